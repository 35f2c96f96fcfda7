/*
 * Hosts the app's bottom navigation and runs app-wide background work while it lives. onStart
 * starts location updates, registers a local broadcast receiver, starts two data services and
 * checks the client version. initData selects the recommend tab, can start and bind the high-speed
 * hint service, and connects IM; onDestroy undoes this and logs out of the socket. Location events
 * reach a sticky EventBus subscriber, which writes them into the User held by the application and,
 * on the first event, picks the selected city from the city list. Tab switches go through
 * onNavBtnClick, and isHigh makes onResume return to the recommend tab after the traffic screen.
 */
package com.belroria.irestarea.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_UpgradeBean;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.dao.CityListDao;
import com.belroria.irestarea.db.entity.CityEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.fragment.MyServiceFragment;
import com.belroria.irestarea.fragment.RecommendFragment;
import com.belroria.irestarea.fragment.ServiceFragment;
import com.belroria.irestarea.fragment.TrafficFragment;
import com.belroria.irestarea.map.AMapLocationUtils;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.map.GeocodeUtil;
import com.belroria.irestarea.receiver.JPushReceiver;
import com.belroria.irestarea.service.ChangeDataService;
import com.belroria.irestarea.service.HighSpeedHintService;
import com.belroria.irestarea.service.BelroriaSocketDataService;
import com.belroria.irestarea.service.democommand.DemoCommandService;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.CommonUtils;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.J_IMUtil;
import com.belroria.irestarea.utils.J_UpgradeUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.network.ConnectivityUtil;
import com.belroria.irestarea.utils.network.NetworkChangedListener;
import com.belroria.sooonersocket.IBelroriaSocketAck;
import com.belroria.sooonersocket.BelroriaSocket;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements J_IMUtil.OnConnectListener, IBelroriaSocketAck, NetworkChangedListener {
    /**
     * 各个Fragment
     */
    private RecommendFragment mRecommendFragment;
    private TrafficFragment mTrafficFragment;
    /**
     * Created the first time their tab is chosen and then kept, shown and hidden rather than
     * replaced; null means the tab has not been opened yet.
     */
    private ServiceFragment mServiceFragment;
    private MyServiceFragment mMyServiceFragment;

    /**
     * ButterKnife-bound views. onNavBtnClick already reaches them from initData, so binding has to
     * be done before initData runs.
     */
    @BindView(R.id.main_container)       LinearLayout vContainer;
    @BindView(R.id.main_recommendIcon)   ImageView     vRecommendIcon;
    @BindView(R.id.main_serviceIcon)     ImageView     vServiceIcon;
    @BindView(R.id.main_myserviceIcon)   ImageView     vMyServiceIcon;
    @BindView(R.id.main_trafficText)     TextView      vTrafficText;
    @BindView(R.id.main_recommendText)   TextView      vRecommendText;
    @BindView(R.id.main_serviceText)     TextView      vServiceText;
    @BindView(R.id.main_myserviceText)   TextView      vMyServiceText;
    @BindView(R.id.main_trafficIcon)     ImageView     vTrafficIcon;
    @BindView(R.id.main_scanCode)        LinearLayout   main_scanCode;

    /**
     * Assigned in initData just before the first onNavBtnClick call; every tab switch and
     * hideAllFragment depend on it being set.
     */
    private FragmentManager mFragmentManager;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Set after the traffic tab launched HighSpeedActivity, so onResume can switch back to the
     * recommend tab instead of leaving traffic selected.
     */
    private boolean isHigh = false;
    /**
     * Null means no logged-in account: the scan and my-service buttons then open LoginActivity,
     * and neither the push alias nor IM registration is set.
     */
    private J_Usr j_user;
    /**
     * Binder received once the bind made in initData connects; it stays null until then, or for
     * good when the hint switch is off.
     */
    private HighSpeedHintService.HighSpeedHintHandler mHighSpeedHintHandler;
    private ServiceConnection mHighSpeedServiceConnection;
    /**
     * Latest position from onLocationChanged; a longitude of 0 or below counts as a failed
     * location throughout this class.
     */
    private LatLng mLocation;
    private User user;
    /**
     * Seeded in onStart from current connectivity, so a connection that already existed does not
     * trigger a reload in onNetworkChanged.
     */
    private boolean hasNewWork = false;//是否上次检测网络为有网状态

    @Override
    protected void onStart() {
        super.onStart();
        AMapLocationUtils.getInstance(this).startLocation();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(J_IMUtil.ACTION_SUL_MSG);
        // A local broadcast with ACTION_SUL_MSG makes the receiver bring the UI back to the
        // recommend tab.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        // Both services are started on each onStart; starting a running service only delivers
        // another start command, and onDestroy stops both.
        startService(new Intent(this, ChangeDataService.class));
        startService(new Intent(this, BelroriaSocketDataService.class));
        // Runs on every onStart, so coming back to this screen sends the version request again.
        checkVersion();
        hasNewWork = CommonUtils.hasNetWork(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the EventBus registration from initView, then the receiver from onStart and the
        // push context set in initData.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        JPushReceiver.setMainContext(null);
        stopService(new Intent(this, ChangeDataService.class));
        stopService(new Intent(this, BelroriaSocketDataService.class));
        // Any binding made in initData is released first; the service is then stopped through
        // the handler when it was bound, otherwise by intent.
        if (mHighSpeedServiceConnection != null) {
            unbindService(mHighSpeedServiceConnection);
        }
        if (SPUtils.getBoolean(this, "HighSpeedHintSwitch", true)) {
            if (mHighSpeedHintHandler != null) {
                mHighSpeedHintHandler.stopService();
                mHighSpeedHintHandler = null;
            } else
                stopService(new Intent(this, HighSpeedHintService.class));
        }
        // Ends analytics collection and closes every activity tracked by the manager, so
        // destroying this screen also closes the other managed screens.
        MobclickAgent.onKillProcess(this); //退出程序时结束日志收集
        AppActivityManager.getInstance().closeAllActivity();//关闭所有可管理页面
        // Logs out of the socket with an empty ack, so the logout result is ignored.
        BelroriaSocket.logout(new IBelroriaSocketAck() {
                                 @Override
                                 public void call(Object... args) {

                                 }
                             }
        );
    }

    @Override
    public void initView() {
        // Must precede any location delivery; because onLocationChanged is sticky, an event posted
        // earlier is delivered right after this registration.
        EventBus.getDefault().register(this);
        setStatusBarColor(0XFFFFFFFF);
    }

    @Override
    public void initData() {
        // The application user must exist here, since getJ_Usr is called on it without a null
        // check.
        user = RestAreaApplication.getInstance().mUser;
        j_user = user.getJ_Usr();
        mFragmentManager = getSupportFragmentManager();
        // Shows the recommend tab first; this needs mFragmentManager from the line above.
        onNavBtnClick(findViewById(R.id.main_recommend));
        MobclickAgent.reportError(this, "Open system gallery exception and mobile model is " + Build.MODEL);
        // The switch defaults to true when never stored. The service is both started and bound, so
        // it keeps running after unbind until onDestroy stops it.
        if (SPUtils.getBoolean(this, "HighSpeedHintSwitch", true)) {
            startService(new Intent(this, HighSpeedHintService.class));
            //绑定服务或启动服务
            mHighSpeedServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // The cast requires the service to hand back a HighSpeedHintHandler from
                    // binding; onDestroy uses it to stop the service.
                    mHighSpeedHintHandler = ((HighSpeedHintService.HighSpeedHintHandler) service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            //Context.BIND_AUTO_CREATE :自动创建当前绑定的service
            bindService(new Intent(this, HighSpeedHintService.class), mHighSpeedServiceConnection, BIND_AUTO_CREATE);
        }

        Log.d(TAG, "initData:");
        // Connects IM with this activity as listener; onConnect then registers j_user when someone
        // is logged in.
        J_IMUtil.connectIM(thisActivity, this);
        JPushReceiver.setMainContext(this);
        // The push alias is the user's id and is set only for a logged-in user.
        if (j_user != null) {
            //注册别名
            JPushInterface.setAlias(thisActivity, 0, j_user.getId());
        }
        //是否演示模式
        if (RestAreaApplication.isDemoMode()) {
            startService(new Intent(thisActivity, DemoCommandService.class));
        }
    }

    @Override
    @OnClick({R.id.main_recommend, R.id.main_service, R.id.main_traffic, R.id.main_scanCode, R.id.main_myservice})
    public void onClick(View view) {
        // Recommend, traffic and service fall through to the same tab switch; scan and my-service
        // first require a login and open LoginActivity when there is none.
        switch (view.getId()) {
            case R.id.main_recommend:
                //推荐
            case R.id.main_traffic:
                //上高速
            case R.id.main_service:
                //服务
                onNavBtnClick(view);
                break;

            case R.id.main_scanCode://扫码
                if (j_user == null) {
                    startActivity(LoginActivity.class);
                    break;
                }

                startActivity(ScanPickActivity.class);
                break;
            case R.id.main_myservice://我的服务
                if (j_user == null) {
                    startActivity(LoginActivity.class);
                    break;
                }
                onNavBtnClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * Used by the local broadcast receiver; it goes through onNavBtnClick, so fragments and bar
     * styles change together.
     */
    public void resetHome() {
        onNavBtnClick(findViewById(R.id.main_recommend));
    }

    /**
     * Clears every bar style, then applies the tapped tab's style and status-bar color. Fragment
     * tabs hide all fragments in one transaction, then add or show theirs in a second;
     * commitAllowingStateLoss lets a switch run even after state would normally have been saved.
     * For example, the first tap on service adds ServiceFragment, a later tap only shows it.
     * Traffic instead opens HighSpeedActivity without hiding the current fragment.
     */
    private void onNavBtnClick(View view) {
        resetAllBtnStyle();
        switch (view.getId()) {
            case R.id.main_recommend:
                //推荐
                hideAllFragment();
                setStatusBarColor(0XFFFFFFFF);
                vRecommendIcon.setSelected(true);
                vRecommendText.setTextColor(getResources().getColor(R.color.textColorRed));
                if (mRecommendFragment == null) {
                    mRecommendFragment = new RecommendFragment();
                    mFragmentManager.beginTransaction().add(R.id.main_container, mRecommendFragment)
                            .commitAllowingStateLoss();
                } else {
                    mFragmentManager.beginTransaction().show(mRecommendFragment).commitAllowingStateLoss();
                }
                isHigh = false;
                break;
            // The current fragment stays visible under the new activity; because isHigh is set,
            // onResume later switches to recommend.
            case R.id.main_traffic:
                //上高速,直接跳转
                setStatusBarColor(0XFFFFFFFF);
                vTrafficIcon.setSelected(true);
                vTrafficText.setTextColor(getResources().getColor(R.color.textColorRed));
                startActivity(new Intent(this, HighSpeedActivity.class));
                isHigh = true;
                break;
            case R.id.main_service:
                //服务
                hideAllFragment();
                setStatusBarColor(Color.parseColor("#F9F9F9"));
                vServiceIcon.setSelected(true);
                vServiceText.setTextColor(getResources().getColor(R.color.textColorRed));
                if (mServiceFragment == null) {
                    mServiceFragment = new ServiceFragment();
                    mFragmentManager.beginTransaction().add(R.id.main_container, mServiceFragment)
                            .commitAllowingStateLoss();
                } else {
                    mFragmentManager.beginTransaction().show(mServiceFragment).commitAllowingStateLoss();
                }
                isHigh = false;
                break;
            case R.id.main_myservice:
                //我的服务
                hideAllFragment();
                setStatusBarColor(0XFFD32E12);
                vMyServiceIcon.setSelected(true);
                vMyServiceText.setTextColor(getResources().getColor(R.color.textColorRed));
                if (mMyServiceFragment == null) {
                    mMyServiceFragment = new MyServiceFragment();
                    mFragmentManager.beginTransaction().add(R.id.main_container, mMyServiceFragment)
                            .commitAllowingStateLoss();
                } else {
                    mFragmentManager.beginTransaction().show(mMyServiceFragment).commitAllowingStateLoss();
                }
                isHigh = false;
                break;
        }
    }

    /**
     * 重置底部按钮颜色和图标
     */
    private void resetAllBtnStyle() {
        vRecommendIcon.setSelected(false);
        vTrafficIcon.setSelected(false);
        vServiceIcon.setSelected(false);
        vMyServiceIcon.setSelected(false);
        vRecommendText.setTextColor(Color.GRAY);
        vTrafficText.setTextColor(Color.GRAY);
        vServiceText.setTextColor(Color.GRAY);
        vMyServiceText.setTextColor(Color.GRAY);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment() {
        // Batches every hide into one transaction; fragments that were never created are null and
        // skipped.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mRecommendFragment != null) {
            transaction.hide(mRecommendFragment);
        }
        if (mTrafficFragment != null) {
            transaction.hide(mTrafficFragment);
        }
        if (mServiceFragment != null) {
            transaction.hide(mServiceFragment);
        }
        if (mMyServiceFragment != null) {
            transaction.hide(mMyServiceFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 监听返回按钮
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows a hint and records the time; a second press within 2000 ms
        // finishes the activity. For example, presses at t=0 and t=1500 ms exit, while t=0 and
        // t=2500 ms show the hint again and restart the window. Since exitTime starts at 0, the
        // first press after launch only shows the hint. Other keys and key-up events go to the
        // base class.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                result = true;
            } else {
                finish();
                result = true;
            }
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Sticky and on the main thread, so the latest posted location is delivered as soon as this
     * activity registers, and later ones as they arrive. A positive longitude counts as success:
     * the position is stored and the city comes from the event, or from an asynchronous reverse
     * geocode when the province is empty. The first event, successful or not, also runs
     * locationFinish, guarded by isLocation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            String log = "getLongitude=" + amapLocation.getLongitude() + ","
                    + "getLatitude=" + amapLocation.getLatitude() + ""
                    + "getCity=" + amapLocation.getCity()
                    + ";"
                    + "getProvince=" + amapLocation.getProvince();
            LogUtils.d(TAG, "onLocationChanged=" + log);
            mLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // A longitude of 0 or below skips every user update in this block.
            if (amapLocation.getLongitude() > 0) {
                //定位成功
                if (user == null) {
                    // Covers an event delivered before user was read from the application.
                    user = RestAreaApplication.getInstance().mUser;
                }
                //当前已定位地址
                user.setLocatedCityGPS(mLocation);
                //最后一次使用的GPS坐标的字符串形式,如: 117.065987,36.650069
                user.setLastGps(mLocation, this);

                String province = amapLocation.getProvince();
                // An empty province sends the position to reverse geocoding, whose callback writes
                // the city later; otherwise the city is written now.
                if (StringUtils.isEmpty(province)) {
                    //状态为未获取到省份信息,需要调用高德的根据经纬度获取地址信息接口
                    getAddress(new LatLonPoint(mLocation.latitude, mLocation.longitude));
                } else {//获取到了省份信息就直接更新用户缓存中的城市信息
                    province = setUserCity(amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getStreet());
                    writeSharedPreferences(mLocation, province);
                }
            }

            // Runs on the first event only; a failed first location still runs locationFinish,
            // which then falls back to the last or initial city. The center is set only for a
            // successful location.
            if (!isLocation) {
                isLocation = true;
                locationFinish();
                if (mLocation.longitude > 0) {
                    user.setCenterLatLng(mLocation);
                }
            }
        }
    }

    /**
     * 缓存用户信息
     *
     * @param latLng
     * @param cityName
     */
    private void writeSharedPreferences(LatLng latLng, String cityName) {
        //当前定位查询到的城市名
        user.setLocatedCity(cityName);
        //最后一次使用的城市的名称
        user.setLastCity(cityName, this);
        //最后一次使用的GPS坐标的字符串形式,如: 117.065987,36.650069
        user.setLastGps(latLng, this);
    }

    /**
     * Reverse-geocodes a point through GeocodeUtil; on result code 1000 it stores province, city
     * and street through setUserCity and caches the city and GPS. Any other code leaves the user
     * unchanged.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        GeocodeUtil geocodeUtil = GeocodeUtil.getInstance(this);
        geocodeUtil.getAddressListener(latLonPoint,
                new GeocodeSearch.OnGeocodeSearchListener() {

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        //1000为查询成功
                        if (rCode == 1000) {
                            RegeocodeAddress streetNumber = result.getRegeocodeAddress();
                            String province = streetNumber.getProvince();
                            String city = streetNumber.getCity();
                            // The street comes from the street-number part of the result;
                            // setUserCity returns the province when the city is empty.
                            city = setUserCity(province, city, streetNumber.getStreetNumber().getStreet());
                            writeSharedPreferences(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), city);
                        }
                    }

                    // Forward geocoding is not used here.
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    }
                });
    }

    /**
     * 设置已定位城市
     *
     * @param province
     * @param city
     * @param street
     */
    private String setUserCity(String province, String city, String street) {
        String cityName = city;
        // For example, an empty city with province "X" stores and returns "X"; when both are
        // empty, the empty city is kept.
        if (StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(province)) {
            cityName = province;
        }
        user.setLocatedCity(cityName);
        user.setLocatedProvince(province);
        user.setLocatedAddress(street);

        return cityName;
    }

    /**
     * Set by the first location event so locationFinish runs once per activity instance.
     */
    private boolean isLocation = false;

    /**
     * Chooses the selected city from the city list. Without a location it looks up the initial
     * city name when no last city or GPS was ever stored, otherwise the last city; with a location
     * it looks up the located city. An entry with a non-empty code fills the selected-city fields
     * and the search position; otherwise the selected code is copied from the located code and the
     * initial position is used.
     */
    private void locationFinish() {
        CityEntity cityEntity = null;
        String lastCity = user.getLastCity();
        String lastGps = user.getLastGps();
        User mUser = RestAreaApplication.getInstance().mUser;
        if (mLocation.longitude == 0) {//初始化或定位失败,根据最后使用城市进行定位
            if (lastCity == null && lastGps == null) {//初始化定位选择城市
                cityEntity = CityListDao.getCityEntity(mUser.getInitCityName());
            } else {//定位失败,使用上次选择城市定位
                cityEntity = CityListDao.getCityEntity(lastCity);
            }
        } else {//定位成功
            if (mUser.getLocatedCityGPS() != null) {
                if (mUser.getLocatedCity() == null) {
                    cityEntity = CityListDao.getCityEntity(mUser.getLocatedCity());
                } else if (mUser.getLocatedCity() != null) {
                    cityEntity = CityListDao.getCityEntity(mUser.getLocatedCity());
                }
            }
        }
        if (cityEntity != null && cityEntity.code.length() > 0) {
            mUser.setSelectedCityCode(cityEntity.code);
            mUser.setSelectCityGPS(cityEntity.gps);
            mUser.setSelectedCity(cityEntity.name);
            mUser.setSelectCityRadius(cityEntity.radius);
            // The entry's gps is a comma-separated pair, parsed here into a LatLng.
            mUser.setSearchGps(GPSHelper.getGPSLatLng(cityEntity.gps, ","));
        } else {
            mUser.setSelectedCityCode(mUser.getLocatedCityCode());
            mUser.setSelectCityGPS(GPSHelper.getGPSString(mUser.getInitLatLon()));
            mUser.setSearchGps(mUser.getInitLatLon());
        }

        // mLocation is always assigned in onLocationChanged before this method runs, so this block
        // always executes; the search GPS is replaced by the current location only when the fix
        // succeeded.
        if (mLocation != null) {
            if (cityEntity != null) {
                mUser.setLocatedCity(cityEntity.name);
                mUser.setLocatedCityCode(cityEntity.code);
            }
            if (mLocation.longitude > 0) {
                mUser.setSearchGps(mLocation);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches back to recommend after HighSpeedActivity, re-reads user and j_user, and
        // subscribes to network changes; onPause unsubscribes, so changes are seen only while the
        // activity is in the foreground.
        if (isHigh) {
            onNavBtnClick(findViewById(R.id.main_recommend));
        }
        //更新用户信息,可能登陆,切换城市等
        user = RestAreaApplication.getInstance().mUser;
        j_user = user.getJ_Usr();

        /** 注册 注册网络状态的观察者 */
        ((RestAreaApplication) getApplication()).getNetworkChangedObserver().registerNetworkChangedObserver(this);
    }

    @Override
    protected void onPause() {
        /** 删除 删除网络状态的观察者 */
        ((RestAreaApplication) getApplication()).getNetworkChangedObserver().deregisterNetworkChangedObserver(this);
        // Deregistering before super mirrors the registration after super in onResume.
        super.onPause();
    }

    /**
     * 检查App版本状态
     */
    void checkVersion() {
        // cv stays null when the package lookup fails, and null is then sent as the version.
        String cv = null;
        try {
            PackageManager manager = thisActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(thisActivity.getPackageName(), 0);
            cv = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject param = new JSONObject();
        param.put("c_s", 1);//平台：1=Android
        param.put("c_v", cv);//客户端版本号
        // Posts the platform and version as a JSON body; only success responses are handled here.
        PostRequest request = (PostRequest) OkGo.post("https://version.host.example/version/version").upJson(param.toJSONString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                J_UpgradeBean bean = JSON.parseObject(body, J_UpgradeBean.class);
                if (bean != null && bean.getRc() != null) {
                    // Any rc other than "0" shows the upgrade chooser. The opay line runs whatever
                    // rc is: "1" enables payment, any other value disables it.
                    if (!"0".equals(bean.getRc()))
                        new J_UpgradeUtil().showChooseUpgrade(thisActivity, bean, new J_UpgradeUtil.OnFailedCallback() {
                            @Override
                            public void onError() {
                                Toast.makeText(thisActivity, "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                            }
                        });
                    RestAreaApplication.setCanPay("1".equals(bean.getOpay()));
                }
            }
        });
    }


    //*************J_IMUtil****************
    @Override
    public void onConnect() {
        // Called once IM connects; only a logged-in user is registered, with this activity as the
        // ack, whose call only logs.
        if (j_user != null) {
            J_IMUtil.Register(j_user, this);
        }
    }

    @Override
    public void onFailed() {

    }

    /**
     * IBelroriaSocketAck callback; this activity is passed as the ack, and it only logs.
     */
    @Override
    public void call(Object... args) {
        Log.d(TAG, "IMUtil.Register Success");
    }

    /**
     * Any ACTION_SUL_MSG broadcast returns the UI to the recommend tab.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetHome();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用super,不保存状态
    }

    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        // The flag is cleared on disconnect, so each change back to connected reloads once.
        if (hasNewWork == false && ConnectivityUtil.isConnected(networkInfo)) {
            hasNewWork = true;
            if (mRecommendFragment != null) {
                mRecommendFragment.initData();
            }
        } else if (!ConnectivityUtil.isConnected(networkInfo)) {
            hasNewWork = false;
        }
    }
}
