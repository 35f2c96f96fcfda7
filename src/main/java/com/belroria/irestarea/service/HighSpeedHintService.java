/*
 * Gives spoken highway reminders when the device enters circular geofences supplied by the server
 * and its heading matches the fence's direction. A Handler loop runs a one-shot location fix every
 * ten minutes, and that fix requests the fence list on first run or after moving more than 30 km.
 * EventBus events then deliver the list, which is registered with GeoFenceClient, along with list
 * failures that are retried and fence detail results. A geofence entry broadcast selects
 * mCurrentGeoFence and starts continuous location. onLocationChanged checks the bearing against
 * the fence direction and requests details. startHighSpeedHintActivity saves the fences to
 * SPUtils, launches the reminder activity and stops location.
 */
package com.belroria.irestarea.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.activity.HighSpeedVoiceRemindActivity;
import com.belroria.irestarea.bean.HighSpeedGeoFenceDetailsEntity;
import com.belroria.irestarea.bean.HighSpeedGeoFenceEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.HighSpeedGeoFenceDetailsNet;
import com.belroria.irestarea.net.HighSpeedGeoFenceNet;
import com.belroria.irestarea.utils.J_LocationUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.SPUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighSpeedHintService extends Service implements GeoFenceListener, J_LocationUtil.OnLocationChangedListener, AMapLocationListener {
    /**
     * The same action string is used for the PendingIntent created by GeoFenceClient and for the
     * receiver's filter, so fence events reach mGeoFenceReceiver only while both match.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.belroria.roadleader.geofence.broadcast";
    /**
     * Created lazily in onBind and reused for every later bind.
     */
    private HighSpeedHintHandler mHighSpeedHintHandler;

    private GeoFenceClient mGeoFenceClient;

    //连续定位5次无法拿到方向角的，则不再定位
    public static final int MAX_LOCAIONT_NUM = 5;

    //位置变化的时间间隔毫秒数
    private static final int LOCATION_INTERVAL = 1000;
    //每10分钟请求一次
    public static final int WHAT_REQUEST_INTERVAL = 10 * 60 * 1000;

    // 判断GPS方向角的次数
    private int mLocationCount = 0;

    // 请求地理围栏列表的重试次数
    private int mRequestCount = 0;
    //连续定位 用来获取航向
    public AMapLocationClient mLocationClient = null;
    //一次性定位
    public AMapLocationClient mLocationClientStartOnce = null;

    /**
     * This is the position of the last fence-list request. It is the anchor for the 30 km check
     * and supplies the coordinates for retries.
     */
    private LatLng mPreLatLng;
    private LatLng mCurrentLatLng;
    /**
     * Bearing in degrees from the last continuous fix; a value of 0 is treated as having no
     * heading.
     */
    private float mBearing;

    //所有的地理围栏点
    private List<HighSpeedGeoFenceEntity.IbDataBean> mIbDataBeans;
    //当前的地理围栏点
    private HighSpeedGeoFenceEntity.IbDataBean mCurrentGeoFence;

    //上一次的地理围栏点
    private HighSpeedGeoFenceEntity.IbDataBean mPreviousGeoFence;

    /**
     * The bound clients get two actions from this binder: showing a test reminder card and
     * stopping the service.
     */
    public class HighSpeedHintHandler extends Binder {
        public void showHighSpeedHintCard() {
            Intent intent = new Intent(HighSpeedHintService.this, HighSpeedVoiceRemindActivity.class);
            // The card uses fixed text and type 0 rather than a fence's content and type.
            intent.putExtra("voiceContent", "示例测试工位");
            intent.putExtra("type", 0);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        public void stopService() {
            HighSpeedHintService.this.stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        showToast("绑定HighSpeedHintService");
        if (mHighSpeedHintHandler == null) {
            mHighSpeedHintHandler = new HighSpeedHintHandler();
        }
        return mHighSpeedHintHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens before initData starts the location loop, so the subscriber exists
        // before any network result is posted.
        EventBus.getDefault().register(this);
        showToast("HighSpeedHintService已启动");
        initData();
    }

    private void initData() {
        //初始化地理围栏
        String preGeoJson = SPUtils.getString(this, "preGeoJson");
        if (StringUtils.isNotEmpty(preGeoJson)) {
            mPreviousGeoFence = JSON.parseObject(preGeoJson, HighSpeedGeoFenceEntity.IbDataBean.class);
        }

        String currentGeoJson = SPUtils.getString(this, "currentGeoJson");
        if (StringUtils.isNotEmpty(currentGeoJson)) {
            mCurrentGeoFence = JSON.parseObject(currentGeoJson, HighSpeedGeoFenceEntity.IbDataBean.class);
        }
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        //进入和离开地理围栏时触发
        mGeoFenceClient.setActivateAction(3);
        mGeoFenceClient.setGeoFenceListener(this);
        // Fence events are delivered as broadcasts with GEOFENCE_BROADCAST_ACTION, which the
        // receiver registered below handles.
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        IntentFilter filter = new IntentFilter();
        // The connectivity action is registered too, but the receiver acts only on the geofence
        // action.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, filter);

        //连续定位 获取航向
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);

        //一次性找位置 找数据的
        mLocationClientStartOnce = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位client设置定位参数
        mLocationClientStartOnce.setLocationOption(mLocationOption);
        mLocationClientStartOnce.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix or a non-zero error code is ignored, so no request is made for that
                // cycle.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                mCurrentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                if (mPreLatLng != null) {
                    //和上次间隔30公里才请求
                    float distance = AMapUtils.calculateLineDistance(mPreLatLng, mCurrentLatLng);
                    // The distance is measured from the last request point, because mPreLatLng
                    // moves only when a request is sent. For example, at 25,000 m no request is
                    // made and the anchor stays put; at 31,000 m a request is sent and the anchor
                    // is reset.
                    if (distance > 30000) {
                        mPreLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // The result arrives later as a BaseEvent handled by
                        // onGeoFenceDataCallback.
                        new HighSpeedGeoFenceNet(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed()).execute(true);
                    }
                } else {
                    //第一次请求
                    mPreLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    new HighSpeedGeoFenceNet(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed()).execute(true);
                }
            }
        });
        //十分钟定位一次
        mHandler.sendEmptyMessage(0);
    }

    /**
     * MAIN thread mode runs this handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeoFenceDataCallback(BaseEvent baseEvent) {
        if (baseEvent.getEventId() == 7050) {
            //拉取地理围栏列表成功
            showToast("拉取地理围栏数据成功");
            // A successful list response resets the retry counter; nothing else resets it.
            mRequestCount = 0;
            HighSpeedGeoFenceEntity highSpeedGeoFenceEntity = (HighSpeedGeoFenceEntity) baseEvent.getObject();
            mIbDataBeans = highSpeedGeoFenceEntity.getIbData();
            if (mIbDataBeans != null) {

                // All registered fences are removed before the new list is added, so the client
                // mirrors the latest list. A null list leaves the old fences in place.
                mGeoFenceClient.removeGeoFence();
                //循环拿到地理围栏列表
                for (HighSpeedGeoFenceEntity.IbDataBean ibDataBean : mIbDataBeans) {
                    LatLng latLng = ibDataBean.getLatLng();
                    DPoint centerPoint = new DPoint(latLng.latitude, latLng.longitude);
                    // Each fence's code becomes the customId, which the receiver uses to map an
                    // event back to its bean.
                    mGeoFenceClient.addGeoFence(centerPoint, ibDataBean.getScope(), ibDataBean.getCode());
                }
            }
        } else if (baseEvent.getEventId() == 7051) {
            //重试 失败的话 隔5秒后 重试  重试不超过5次 则不再重试
            if (TextUtils.isEmpty(baseEvent.getMsg())) {
                // Only failures with an empty message are retried. Counts 1 to 5 each schedule a
                // retry, and from the sixth failure on nothing is retried until a success resets
                // the counter.
                mRequestCount++;
                if (mRequestCount <= MAX_LOCAIONT_NUM) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The five-second wait runs on a new thread so the main thread is
                                // not blocked. The retry reuses mPreLatLng with speed 0.
                                Thread.sleep(5000);
                                LogUtils.i("-->", "重试请求" + mRequestCount);
                                new HighSpeedGeoFenceNet(mPreLatLng.latitude, mPreLatLng.longitude, 0.0F).execute(true);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } else if (baseEvent.getEventId() == 7054) {
            //获取详细的地理围栏成功
            HighSpeedGeoFenceDetailsEntity highSpeedGeoFenceDetailsEntity = (HighSpeedGeoFenceDetailsEntity) baseEvent.getObject();
            // Detail results are dropped when mCurrentGeoFence is null, for example after
            // startHighSpeedHintActivity has already cleared it.
            if (highSpeedGeoFenceDetailsEntity != null && mCurrentGeoFence != null && !TextUtils.isEmpty(highSpeedGeoFenceDetailsEntity.getRc())) {
                // If rc is "0", the fetched content is stored and then played. If rc is "1", the
                // fence is removed from the list and location stops with no playback. Any other rc
                // plays the fence's existing content.
                if (highSpeedGeoFenceDetailsEntity.getRc().equals("0")) {
                    showToast("获取地理围栏详情成功");
                    mCurrentGeoFence.setContent(highSpeedGeoFenceDetailsEntity.getContent());
                    startHighSpeedHintActivity();
                } else if (highSpeedGeoFenceDetailsEntity.getRc().equals("1")) {
                    //服务器要求不再播报
                    mIbDataBeans.remove(mCurrentGeoFence);
                    mLocationClient.stopLocation();
                } else {
                    startHighSpeedHintActivity();
                }
            }
        } else if (baseEvent.getEventId() == 7055) {
            //获取详细的地理围栏失败 就先播报出来
            startHighSpeedHintActivity();
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
        if (errorCode == 0) {
            LogUtils.i("-->", "添加地理围栏成功，当前地理围栏数量：" + list.size());
        } else {
            LogUtils.i("-->", "添加地理围栏失败，当前地理围栏数量：" + list.size());
        }
    }

    //地理围栏广播
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the geofence action is handled; connectivity broadcasts fall through with no
            // effect.
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt("event");
                String customId = bundle.getString("customId");
                bundle.getString("fenceid");
                //可以收到一个Parcelable类型的GeoFence对象，它包含了围栏的id,经纬度，半径等信息。
                GeoFence fence = bundle.getParcelable("fence");

                // Only status 1 acts; statuses 2 and 4 are just logged.
                switch (status) {
                    case 1:
                        //进入地理围栏
                        showToast("进入地理围栏");
                        LogUtils.i("-->", "进入地理围栏");
                        if (TextUtils.isEmpty(customId)) {
                            LogUtils.i("-->", "注意，地理围栏的自定义ID为空");
                        } else {
                            //找到当前对应的地理围栏
                            mCurrentGeoFence = null;
                            // A linear search by code; the first matching bean becomes the current
                            // fence, and it stays null if none matches.
                            for (HighSpeedGeoFenceEntity.IbDataBean ibDataBean : mIbDataBeans) {
                                if (customId.equals(ibDataBean.getCode())) {
                                    mCurrentGeoFence = ibDataBean;
                                    break;
                                }
                            }
                            // The reminder is skipped when the fence has the same code as the
                            // previous one and that fence played less than two hours ago. For
                            // example, re-entering 90 minutes after playback gives 5,400,000 ms,
                            // which is under 7,200,000 ms, so it is skipped; after three hours
                            // location starts. A previous fence with no recorded play time never
                            // blocks.
                            if (mCurrentGeoFence != null) {
                                //相同的地理围栏播报了一次，2个小时内不再播报
                                if (mPreviousGeoFence != null && mCurrentGeoFence.getCode().equals(mPreviousGeoFence.getCode())
                                        && mPreviousGeoFence.getPreviousPlayedTime() > 0 &&
                                        (System.currentTimeMillis() - mPreviousGeoFence.getPreviousPlayedTime()) < 2 * 60 * 60 * 1000) {
                                    showToast("重复触发，并且距离上次触发小于2h,直接返回不做处理");
                                } else {
                                    //记录最后一次播报的地理围栏 2个小时才进行下次播报
                                    mPreviousGeoFence = mCurrentGeoFence;

                                    showToast("开始定位");
                                    // Continuous location is started only from here, after a fence
                                    // entry that passed the repeat check.
                                    LogUtils.i("-->", "开始定位");
                                    //进入了地理围栏后 马上定位
                                    mLocationClient.startLocation();
                                }
                            } else {
                                LogUtils.i("-->", "没有找到对应的地理围栏");
                            }
                        }
                        break;
                    case 2:
                        LogUtils.i("-->", "退出地理围栏");
                        break;
                    case 4:
                        LogUtils.i("-->", "停留在地理围栏内10分钟");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        showToast("定位成功");
        LogUtils.i("-->", "定位成功");
        // A null fix is ignored; unlike the one-shot listener, the error code is not checked here.
        if (amapLocation != null) {
            mBearing = amapLocation.getBearing();
            mCurrentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // A bearing of exactly 0 falls to the no-heading branch, so fences with a direction
            // other than "all" count it toward the five-fix limit.
            if (mBearing > 0 && mCurrentGeoFence != null) {
                showToast("航向有数据");
                LogUtils.i("-->", "航向有数据");
                //判断当前是什么地理围栏  高速当前地理围栏的方向 和当前的GPS在哪个角度
                if (mCurrentGeoFence.getDirection().equals("east")) {
                    //东的情况 只在0-180角度内有效
                    if (mBearing > 0 && mBearing < 180) {
                        // East accepts bearings strictly between 0 and 180. The request does not
                        // stop location, so further matching fixes can send more detail requests
                        // until startHighSpeedHintActivity or a non-zero rc stops it.
                        new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);
                    } else {
                        //东的情况 角度不在0-180角度内 则停止定位
                        mLocationClient.stopLocation();
                    }
                } else if (mCurrentGeoFence.getDirection().equals("west")) {
                    // For example, a bearing of 200 passes for west and south but stops location
                    // for east.
                    if (mBearing > 180) {
                        //西 角度大于180
                        new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);

                    } else {
                        //西 角度不大于180 则停止定位
                        mLocationClient.stopLocation();
                    }
                } else if (mCurrentGeoFence.getDirection().equals("south")) {
                    // South accepts bearings strictly between 90 and 270; exactly 90 or 270 stops
                    // location.
                    if (mBearing > 90 && mBearing < 270) {
                        //南 角度大于90 小于270
                        new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);
                    } else {
                        //南 角度不在要求范围内 则停止定位
                        mLocationClient.stopLocation();
                    }
                } else if (mCurrentGeoFence.getDirection().equals("north")) {
                    // North excludes exactly 90 and 270, so a bearing on either boundary stops
                    // location.
                    if (((mBearing > 0 && mBearing < 90) || (mBearing > 270 && mBearing < 360))) {
                        //北 0-90或270-360
                        new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);
                    } else {
                        mLocationClient.stopLocation();
                    }

                } else if (mCurrentGeoFence.getDirection().equals("all")) {
                    // "all" requests details for any positive bearing.
                    new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);
                }
            } else {
                //判断没有方向的角度 地理围栏方向为全向的 则不用考虑角度问题
                if (mCurrentGeoFence != null && mCurrentGeoFence.getDirection().equals("all")) {
                    // Without a usable heading, only "all" fences proceed to the detail request.
                    new HighSpeedGeoFenceDetailsNet(mCurrentGeoFence.getCode()).execute(true);
                } else {
                    //不是全向的地理围栏 连续5次没有方向角 则停止定位
                    mLocationCount++;
                    // On the fifth counted fix, location stops and the counter resets to 0; the
                    // counter is reset only here.
                    if (mLocationCount == MAX_LOCAIONT_NUM) {
                        showToast("一直没有方位角，已停止继续定位");
                        mLocationClient.stopLocation();
                        mLocationCount = 0;
                    }
                }
            }
        }
    }


    private void showToast(String message) {
    }

    private void startHighSpeedHintActivity() {
        // This guard makes the call a no-op once the current fence has been cleared, so a later
        // failure event cannot replay it.
        if (mCurrentGeoFence == null) {
            return;
        }
        // mPreviousGeoFence was assigned this same object on fence entry, so this timestamp also
        // becomes the previous fence's play time used by the two-hour check.
        mCurrentGeoFence.setPreviousPlayedTime(System.currentTimeMillis());
        if (mPreviousGeoFence != null) {
            // Both fences are saved as JSON under the keys that initData reads back.
            SPUtils.putString(this, "preGeoJson", JSON.toJSONString(mPreviousGeoFence));
        }
        if (mCurrentGeoFence != null) {
            SPUtils.putString(this, "currentGeoJson", JSON.toJSONString(mCurrentGeoFence));
        }
        showToast("启动语音提示");
        Intent intent = new Intent(this, HighSpeedVoiceRemindActivity.class);
        intent.putExtra("voiceContent", mCurrentGeoFence.getContent());
        intent.putExtra("type", mCurrentGeoFence.getType());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // Clearing the current fence makes later detail events for this entry be ignored, and
        // stopping location ends the bearing checks until the next fence entry.
        mCurrentGeoFence = null;
        mLocationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        showToast("HighSpeedHintService onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mGeoFenceReceiver);

        // Pending loop messages are removed so no one-shot location starts after the clients below
        // are destroyed.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mLocationClientStartOnce.stopLocation();
        mLocationClientStartOnce.onDestroy();

        //删除所有的地理围栏
        mGeoFenceClient.removeGeoFence();
        mGeoFenceClient = null;
    }

    //10分钟定位一次
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //延时10分钟继续获取新的位置点
                    mLocationClientStartOnce.startLocation();
                    // Any pending message 0 is removed before rescheduling, so at most one is
                    // queued. Each run starts one fix and schedules the next for 600,000 ms later.
                    if (mHandler.hasMessages(0)) {
                        mHandler.removeMessages(0);
                    }
                    mHandler.sendEmptyMessageDelayed(0, WHAT_REQUEST_INTERVAL);
                    break;
            }
        }
    };
}
