/*
 * Fills a home-screen fragment with cameras, road events, shops, headlines and service notices.
 * initData fires network requests, and their results come back as EventBus events that
 * onIndexCallBack handles on the main thread to fill pagers and text views. Headline images sit in
 * a padded pager with an extra wraparound page at each end; a Handler advances it every three
 * seconds, and a hidden second pager drives its dot indicator. Service notices rotate on the same
 * Handler once a minute. Clicks open other screens, some only after login or camera permission,
 * and onDestroy releases the event registration and all pending Handler work.
 */
package com.belroria.irestarea.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppointmentActivity;
import com.belroria.irestarea.activity.HighSpeedNewsActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.NavSelectSiteActivity;
import com.belroria.irestarea.activity.ScannerQrActivity;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.activity.TVLiveActivity;
import com.belroria.irestarea.adapter.IndexHighPagerAdapter;
import com.belroria.irestarea.adapter.IndexShopPagerAdapter;
import com.belroria.irestarea.adapter.ViewPagerAdapter;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.db.entity.TopLineEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.AddToCartProtocol;
import com.belroria.irestarea.net.GetTopLineNet;
import com.belroria.irestarea.net.HighEventNet;
import com.belroria.irestarea.net.StreamListNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.Local;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.recommend_fragment)
public class RecommendFragment extends BaseFragment {
    public static final String TAG = "RecommendFragment";
    @BindView(R.id.vp_camera)
    ViewPager vp_camera;
    @BindView(R.id.vp_highway)
    ViewPager vp_highway;
    @BindView(R.id.vp_shop)
    ViewPager vp_shop;
    @BindView(R.id.vp_headline_gallery)
    ViewPager vp_headline_gallery;
    @BindView(R.id.pager_locus)
    SimpleDraweeView pager_locus;
    @BindView(R.id.tv_voice_des)
    TextView tv_voice_des;
    @BindView(R.id.tv_headline_title)
    TextView tv_headline_title;
    @BindView(R.id.tv_camera_title)
    TextView tv_camera_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ci_headline_position)
    CircleIndicator ci_headline_position;
    @BindView(R.id.ci_camera_live)
    CircleIndicator ci_camera_live;
    @BindView(R.id.ci_shop)
    CircleIndicator ci_shop;
    @BindView(R.id.ci_highway)
    CircleIndicator ci_highway;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.tv_nav)
    TextView tv_nav;
    @BindView(R.id.ll_shop)
    RelativeLayout ll_shop;
    @BindView(R.id.rl_highway)
    RelativeLayout rl_highway;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.iv_recommend_bar_qr)
    ImageView iv_recommend_bar_qr;
    /**
     * Set from getActivity() in initData; the camera adapter, Glide loads, the hidden pager and
     * the permission check all use it, so they depend on initData having run.
     */
    private Context mContext;
    private User user;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Hidden pager built in the 2033 case; it is never shown and only moves the headline dot
     * indicator to the real item index.
     */
    private ViewPager vp;



    /**
     * Headlines behind the padded gallery; both headline adapters read their sizes from this list,
     * so it is replaced only together with a new adapter.
     */
    private List<TopLineEntity> topLineNets = new ArrayList<>();
    private List<TopLineEntity> serviceLineNets = new ArrayList<>();

    /**
     * A single Handler runs both carousels, so one removeCallbacksAndMessages(null) in onDestroy
     * stops both.
     */
    private Handler handler = new Handler();
    private int num = 0;
    private int num2 = 0;
    /**
     * Current page of the padded headline pager. Page 0 and page size+1 are wraparound copies, so
     * 1 is the first real headline.
     */
    private int curPostion = 1;
    /**
     * Auto-advance for the headline gallery; onPageSelected also writes curPostion, so a manual
     * swipe moves the starting point of the next tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (topLineNets == null || topLineNets.size() == 0) {
                handler.removeCallbacks(runnable);
            } else {
                // Resetting to 0 before the increment keeps the timer on real pages. With three
                // headlines the pages go 1→2, 2→3, then 3 resets to 0 and becomes 1, so the
                // trailing copy on page 4 is reached only by swiping.
                if (curPostion >= topLineNets.size()) {
                    curPostion = 0;
                }
                curPostion++;
                vp_headline_gallery.setCurrentItem(curPostion);
                // Re-posting itself makes the loop repeat every 3000 ms until the list is empty or
                // onDestroy clears the Handler.
                handler.postDelayed(runnable, 3000);
            }
        }
    };

    /**
     * Rotates the service notice text once a minute, but only when there are at least two notices.
     * A single notice stays as the 2035 case set it.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            if (serviceLineNets == null || serviceLineNets.size() < 2) {
                handler.removeCallbacks(runnable2);
            } else {
                // The modulo wraps the ever-growing counter. With three notices, num2 = 0, 1, 2, 3
                // shows items 0, 1, 2, 0.
                TopLineEntity tope = serviceLineNets.get(num2 % serviceLineNets.size());
                tv_voice_des.setText(tope.getTitle());
                // Elapsed time is the current time minus the notice's p_time, formatted by
                // DateUtil and followed by the suffix 前 ("ago").
                tv_time.setText(DateUtil.formatChatTime(DateUtil.getNowTime() - DateUtil.getLong(tope.getP_time())) + "前");
                num2++;

                handler.postDelayed(runnable2, 60 * 1000);
            }
        }
    };


    private J_Usr j_usr;

    @Override
    public void initView(View contentView) {
        // Pull-to-refresh and load-more are both switched off. The listeners below only log and
        // close their indicator after 2000 ms.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtils.d(TAG, "onRefresh");
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                LogUtils.d(TAG, "onLoadmore");
                refreshlayout.finishLoadmore(2000);
            }
        });
    }


    @Override
    public void initData() {
        // Must run before any event arrives, because initViewPager, the headline adapter and the
        // click handler use mContext.
        mContext = getActivity();
        //EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        user = RestAreaApplication.getInstance().mUser;
        j_usr = user.getJ_Usr();
        new GetTopLineNet(0).execute(true);
        // Fixed fallback point, used only when the user has no located-city GPS.
        LatLng latLng1 = new LatLng(36.6666030459, 117.0478122068);
        LatLng latLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (latLng == null) {
            latLng = latLng1;
        }
        // Without a logged-in J_Usr the requests go out with an empty user id, and the cart
        // request below is skipped.
        String userid = "";
        if (j_usr != null) {
            userid = j_usr.getId();
        }
        //获取高速路况数据
        new HighEventNet(userid, GPSHelper.getGPSString(latLng), user.getFreshRadius(), 0).execute(true);

        // Camera streams are requested with the position as "latitude,longitude"; the road-event
        // request uses GPSHelper's own format.
        new StreamListNet(userid, latLng.latitude + "," + latLng.longitude).execute(true);
        if (j_usr != null) {
            new AddToCartProtocol(null, 2, userid).execute();
        }
    }

    //用于登录之后返回现实相应界面
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user so that returning from the login screen picks up the new account, or none after a logout.
        user = RestAreaApplication.getInstance().mUser;
        j_usr = user.getJ_Usr();
        // Local.isLogin is cleared after the cart request, so the cart is fetched once per login
        // and not on every resume.
        if (Local.isLogin && j_usr != null) {
            String userid = j_usr.getId();
            new AddToCartProtocol(null, 2, userid).execute();
            Local.isLogin = false;
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexCallBack(BaseEvent baseEvent) {
        // Each event id carries a different payload type, and each case casts getObject() to match
        // it. An id with no case is ignored.
        switch (baseEvent.getEventId()) {
            case 1060:
                ArrayList<CityCamEntity> streamList = (ArrayList<CityCamEntity>) baseEvent.getObject();
                initViewPager(streamList);
                break;
            case 2005:
                List<ShopEntity> cartlist = (List<ShopEntity>) baseEvent.getObject();
                // The stored cart total is the sum of the entries' counts; see getNum.
                ShopEntity.setTotalNum(getNum(cartlist));
                break;
            case 7017:
                List<HighEventEntity> highEntities = (List<HighEventEntity>) baseEvent.getObject();
                HighEventEntity.setAllHighEventList(highEntities);
                // Events are collected, sorted by HighEventEntity's natural order, then cut to the
                // first five. Eight events give five pages, and three give all three.
                List<HighEventEntity> list = getData(highEntities);
                Collections.sort(list);
                List<HighEventEntity> setList = new ArrayList<>();
                if (list.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        setList.add(list.get(i));
                    }
                } else {
                    setList.addAll(list);
                }
                IndexHighPagerAdapter adapter = new IndexHighPagerAdapter(getChildFragmentManager(), setList);
                rl_highway.setVisibility(View.VISIBLE);
                vp_highway.setAdapter(adapter);
                ci_highway.setViewPager(vp_highway);
                break;
            case 2033:
                // The list must hold at least one headline, since its first title is read at once
                // and the adapters read it by index.
                topLineNets = (List<TopLineEntity>) baseEvent.getObject();

                vp_headline_gallery.setAdapter(mPagerAdapter);
                tv_headline_title.setText(topLineNets.get(0).getTitle());
                // Page 1 shows the first real headline, because page 0 is the wraparound copy of
                // the last one.
                vp_headline_gallery.setCurrentItem(curPostion);//初始化currentItem的值
                vp_headline_gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int postion) {
                        curPostion = postion;
                        int index, pageIndex;
                        if (postion == 0) {
                            index = topLineNets.size() - 1;
                            pageIndex = topLineNets.size();
                        } else if (postion == topLineNets.size() + 1) {
                            index = 0;
                            pageIndex = 1;
                        } else {
                            index = postion - 1;
                            pageIndex = postion;
                        }
                        vp.setCurrentItem(index);
                        tv_headline_title.setText(topLineNets.get(index).getTitle());
                        if (index != pageIndex) {
                            vp_headline_gallery.setCurrentItem(pageIndex, false);//false:不显示切换过程动画。
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int postion) {
                    }
                });
                // 不显示的ViewPager，仅用于驱动指示器
                vp = new ViewPager(mContext);
                // This adapter only supplies a count, so the indicator draws one dot per headline.
                vp.setAdapter(pagerAdapter);
                ci_headline_position.setViewPager(vp);
                // The first auto-advance happens two seconds after the headlines arrive; the
                // runnable then repeats every three seconds.
                handler.postDelayed(runnable, 2 * 1000);//两秒后开始轮播
                break;
            case 2035:
                serviceLineNets = (List<TopLineEntity>) baseEvent.getObject();
                // The first notice is shown straight away. The runnable posted right after shows
                // item 0 again, since num2 starts at 0, and then moves on every minute.
                if (serviceLineNets != null && serviceLineNets.size() > 0) {
                    tv_voice_des.setText(serviceLineNets.get(0).getTitle());
                    tv_time.setText(DateUtil.formatChatTime(DateUtil.getNowTime() - DateUtil.getLong(serviceLineNets.get(0).getP_time())) + "前");
                    handler.post(runnable2);
                }
                break;
            case 9031:
                String tv_main_url = (String) baseEvent.getObject();
                // The image is loaded into pager_locus with 20-pixel rounded corners and
                // center-crop scaling, and no placeholder or failure image.
                GenericDraweeHierarchy tvHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(null)
                        .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                        .setFailureImage(null)
                        .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                pager_locus.setHierarchy(tvHierarchy);
                pager_locus.setImageURI(tv_main_url);
                break;
            case 9032:
                ArrayList<ShopEntity> shopEntities = (ArrayList<ShopEntity>) baseEvent.getObject();
                IndexShopPagerAdapter adapter2 = new IndexShopPagerAdapter(getChildFragmentManager(), shopEntities);
                vp_shop.setAdapter(adapter2);

                ci_shop.setViewPager(vp_shop);
                break;
        }
    }

    @OnClick({2131559173, 2131559391, 2131559392, 2131559393, 2131559400, 2131559389, 2131559402, 2131559401,
            2131559386, 2131558969, 2131558968})
    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Dispatches on the clicked view's id. Any id without a case does nothing.
        switch (v.getId()) {
            case R.id.ll_shop:
            case R.id.rl_shop:
                startActivity(ShopListActivity.class);
                break;
            case R.id.ll_live:
                startActivity(TVLiveActivity.class);
                break;
            case R.id.ll_scan:
                // Scanning needs a logged-in user; without one the login screen opens instead.
                if (j_usr == null) {
                    startActivity(LoginActivity.class);
                } else {
                    if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
                        // The camera permission is requested with request code 101. The scanner
                        // opens only when the permission is already held.
                        EasyPermissions.requestPermissions(this, "需要请求camera权限", 101, Manifest.permission.CAMERA);
                    } else {
                        startActivity(ScannerQrActivity.class);
                    }
                }
                break;
            case R.id.tv_nav:
                startActivity(NavSelectSiteActivity.class);
                break;
            case R.id.recommend_news_container:
                bundle = new Bundle();
                // The news screen gets type 0 from this container. A tapped headline image passes
                // type 1.
                bundle.putInt("type", 0);
                startActivity(HighSpeedNewsActivity.class, bundle);
                break;
            case R.id.ll_appointment_guest_room:
                Intent intent1 = new Intent(getActivity(), AppointmentActivity.class);
                // The appointment type extra is 1 here, 2 for the restaurant and 4 for car
                // maintenance.
                intent1.putExtra("type", 1);//客房
                startActivity(intent1);
                break;
            case R.id.ll_appointment_restaurant:
                Intent intent2 = new Intent(getActivity(), AppointmentActivity.class);
                intent2.putExtra("type", 2);//餐厅
                startActivity(intent2);
                break;
            case R.id.ll_appointment_maintenance_car:
                Intent intent4 = new Intent(getActivity(), AppointmentActivity.class);
                intent4.putExtra("type", 4);//保养车
                startActivity(intent4);
                break;

        }
    }

    /**
     * Padded adapter with two more pages than headlines, so swiping past either end lands on a
     * copy that onPageSelected then replaces.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return topLineNets.size() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView view = new ImageView(getActivity());
            int mTagNum;
            // Maps a padded position to a headline. With three headlines, positions 0..4 map to
            // items 2, 0, 1, 2, 0.
            if (position == 0) {
                mTagNum = topLineNets.size() - 1;
            } else if (position == topLineNets.size() + 1) {
                mTagNum = 0;
            } else {
                mTagNum = position - 1;
            }
            TopLineEntity topLineEntity = topLineNets.get(mTagNum);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle_top = new Bundle();
                    bundle_top.putInt("type", 1);
                    startActivity(HighSpeedNewsActivity.class, bundle_top);

                }
            });
            // Glide loads the headline image with center-crop into a fresh ImageView, which is
            // added to the container and returned as this page's key.
            Glide.with(mContext).load(topLineEntity.getImg_url()).centerCrop().into(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }
    };


    /**
     * Adds up getCmnum over all cart entries; a null or empty list gives 0. Entries with counts 2
     * and 3 give 5.
     */
    private int getNum(List<ShopEntity> list) {
        int num = 0;
        if (null == list || list.size() == 0) {
            return num;
        }
        for (int i = 0; i < list.size(); i++) {
            ShopEntity shopEntity = list.get(i);
            num = num + shopEntity.getCmnum();
        }
        return num;
    }

    /**
     * Count-only adapter for the hidden pager behind the headline indicator; it supplies no pages
     * of its own.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return topLineNets.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return false;
        }
    };

    /**
     * Collects HighEventEntity.getEventList(highEntities, i) for i from 0 through 4, in that
     * order; the caller sorts and trims the result.
     */
    List<HighEventEntity> getData(List<HighEventEntity> highEntities) {
        List<HighEventEntity> highEventList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            highEventList.addAll(HighEventEntity.getEventList(highEntities, i));
        }
        return highEventList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so no event reaches this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        // A null token removes every pending callback, which stops both carousels.
        handler.removeCallbacksAndMessages(null);//解决报错：handler leak.
    }

    private void initViewPager(final List<CityCamEntity> cityCamEntityList) {
        // The list must not be empty; the first camera's location becomes the starting title.
        tv_camera_title.setText(cityCamEntityList.get(0).getLoc());
        vp_camera.setCurrentItem(0);
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mContext);
        viewPagerAdapter.setCamData(cityCamEntityList);
        vp_camera.setAdapter(viewPagerAdapter);
        vp_camera.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int postion) {

                // Keeps the title in step with the swiped camera, using the same list that was
                // given to the adapter.
                tv_camera_title.setText(cityCamEntityList.get(postion).getLoc());
            }

            @Override
            public void onPageScrollStateChanged(int postion) {

            }
        });
        ci_camera_live.setViewPager(vp_camera);
    }


}
