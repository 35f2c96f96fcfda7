/*
 * Shows one service area: its description, a single camera image that opens a live view, pagers
 * for hotels, restaurants, fuel stations and repair shops, and one recommended shop item. initView
 * registers on EventBus and initData fires the network requests. Their results come back as
 * BaseEvent posts, which onDataCallback handles on the main thread by filling fields and views,
 * while onDataDelivered stops selected events from reaching other subscribers. The area comes from
 * a JSON intent extra or, without one, from the area list by picking id 131, and refreshView then
 * binds it and requests its details. Taps go to onClick, which routes to route planning, the shop
 * screens or finish.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ServiceDetailsPagerAdapter;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.bean.ServiceAreaEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.nav.RoutePlanningDialog;
import com.belroria.irestarea.net.GetTopLineNet;
import com.belroria.irestarea.net.ServiceAreaDetailsNet;
import com.belroria.irestarea.net.ServiceAreaListNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务区详情页，展示服务区的图片，饭店，宾馆，修理部，汽车油站<br>
 * 以及服务区商城推荐商品等信息<br>
 */
@ContentView(R.layout.activity_service_details)
public class ServiceDetailsActivity extends BaseActivity implements OnRefreshListener {
    //TAG名称
    public static final String TAG = ServiceDetailsActivity.class.getSimpleName();

    //服务区介绍
    @BindView(R.id.serviceDetails_serviceRecommend)
    ExpandableTextView vServiceRecommend;

    //顶部的摄像头viewPager
    @BindView(R.id.vp_camera)
    ViewPager vCameraViewPager;

    //头部的VR全景的View
    @BindView(R.id.vp_vr_rest_area)
    ViewPager vHeadViewPager;

    //下拉刷新控件
    @BindView(R.id.serviceDetails_refresh)
    SmartRefreshLayout vRefreshLayout;

    //饭店ViewPager控件
    @BindView(R.id.serviceDetails_restaurantViewPager)
    ViewPager vRestaurantViewPager;

    //加油站ViewPager控件
    @BindView(R.id.serviceDetails_gasStationViewPager)
    ViewPager vGasStationViewPager;

    //修理部ViewPager控件
    @BindView(R.id.serviceDetails_repairViewPager)
    ViewPager vRepairViewPager;

    //宾馆ViewPager控件
    @BindView(R.id.serviceDetails_hotelViewPager)
    ViewPager vHotelViewPager;

    //饭店布局
    @BindView(R.id.serviceDetails_restaurantContainer)
    LinearLayout vRestaurantContainer;

    //加油站布局
    @BindView(R.id.serviceDetails_gasolineStationContainer)
    LinearLayout vGasolineContainer;

    //修理部布局
    @BindView(R.id.serviceDetails_repairStationContainer)
    LinearLayout vRepairContainer;

    //宾馆布局
    @BindView(R.id.serviceDetails_hotelContainer)
    LinearLayout vHotelContainer;

    //商品标题
    @BindView(R.id.tv_title)
    TextView tv_title;

    //商品其他描述
    @BindView(R.id.tv_size)
    TextView tv_size;

    //价格
    @BindView(R.id.tv_price)
    TextView tv_price;

    //商品图标
    @BindView(R.id.iv_hot_active_logo)
    SimpleDraweeView iv_hot_active_logo;

    /**
     * 服务区详情数据
     */
    private ServiceAreaDetailsEntity mDetailsEntity;

    /**
     * 饭店集合
     */
    private List<ServiceAreaDetailsEntity.ListBean> mRestaurantBeans;

    /**
     * 加油站集合
     */
    private List<ServiceAreaDetailsEntity.ListBean> mGasStationBeans;

    /**
     * 修理站集合
     */
    private List<ServiceAreaDetailsEntity.ListBean> mRepairBeans;

    /**
     * 酒店集合
     */
    private List<ServiceAreaDetailsEntity.ListBean> mHotelBeans;

    /**
     * 当前页面的服务区
     */
    private ServiceAreaEntity.ListBean mBean;


    /**
     * 起点位置
     */
    private LatLng mStartPosition;

    /**
     * 终点位置
     */
    private LatLng mEndPosition = new LatLng(new Double(36.202514), new Double(116.999277));

    /**
     * 途经站点
     */
    private ArrayList<NaviLatLng> mWayList = new ArrayList<>();

    /**
     * 终点地址
     */
    private String mEndAddress = "泰安服务区";

    /**
     * 起始点地址
     */
    private String mStartAddress = "我的位置";
    /**
     * Recommended item set by event 2048. It stays null until that event arrives, so a tap on
     * iv_detail does nothing before then.
     */
    private ShopEntity shopEntity;

    @Override
    public void initView() {
        setStatusBarColor(getResources().getColor(R.color.statusBar_color_gray));
        // Read once here. If it is null, a tap on the map only shows a toast through isConfirm.
        mStartPosition = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        // Must happen before any result event is posted, or that event is missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        vRefreshLayout.setOnRefreshListener(this);
        vRefreshLayout.setEnableLoadmore(false);
        // Both pull gestures are turned off, so onRefresh is not reached by pulling.
        vRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        //获取头部消息
        GetTopLineNet topLineNet = new GetTopLineNet(0);
        topLineNet.execute(true);
        String json = getIntent().getStringExtra("json");
        // Without a JSON extra, the area list is fetched and the area is chosen when event 8011
        // arrives. With one, the area is parsed here and shown at once.
        if (StringUtils.isEmpty(json)) {
            new ServiceAreaListNet(0).execute();
        } else {
            mBean = JSON.parseObject(json, ServiceAreaEntity.ListBean.class);
            new ServiceAreaDetailsNet(mBean.getSa_id()).execute();
            refreshView();
        }

    }

    /**
     * 得到服务区数据后刷新界面
     */
    private void refreshView() {
        // The gps string is parsed with a comma separator into the navigation end point, so route
        // planning targets this area rather than the field's initial coordinates.
        mEndPosition = GPSHelper.getGPSLatLng(mBean.getGps(), ",");
        mEndAddress = mBean.getSa_name();
        vServiceRecommend.setText(mBean.getRemark());
        // The camera pager has exactly one page: the area's image, which opens the live view when
        // tapped.
        vCameraViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(thisActivity);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(thisActivity).load(mBean.getImages()).into(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityCamEntity entity = new CityCamEntity();
                        entity.setC(mBean.getSa_name());
                        entity.setLoc(mBean.getSa_name());
                        entity.setG(mBean.getGps());
                        entity.setU(mBean.getLiveUrl());
                        entity.setTu(mBean.getImages());
                        // setV receives a random number from 0 to 19999 as a string.
                        entity.setV(String.valueOf(new Random().nextInt(20000)));
                        ArrayList<CityCamEntity> list = new ArrayList<>();
                        list.add(entity);
                        // The live screen receives a one-entry list and starts at index 0.
                        startActivity(new Intent(thisActivity, RoadLiveActivity.class)
                                .putExtra("list", list).putExtra("position", 0));
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a reference
                // comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // The details result is handled in onDataCallback, which fills the four category pagers.
        new ServiceAreaDetailsNet(mBean.getSa_id()).execute();//请求服务区详情
    }

    @OnClick({R.id.serviceDetails_back, R.id.rl_service_map, R.id.iv_detail, R.id.ll_shop, R.id.rl_shop})
    @Override
    public void onClick(View v) {
        // The ids are the ones listed in @OnClick and wired by the view binder; any other id falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.serviceDetails_back:
                finish();
                break;

            case R.id.rl_service_map:
                // Route planning needs a start point; the end point and end address are the shown
                // area's, and the way list is a fixed field of this class.
                if (isConfirm()) {
                    Intent intent = new Intent(this, RoutePlanningDialog.class);
                    intent.putExtra("start_position", mStartPosition);
                    intent.putExtra("end_position", mEndPosition);
                    intent.putExtra("start_address", mStartAddress);
                    intent.putExtra("end_address", mEndAddress);
                    intent.putParcelableArrayListExtra("way_list", mWayList);
                    startActivity(intent);
                }
                break;
            case R.id.ll_shop:
            // Both shop views open the same shop list.
            case R.id.rl_shop:
                startActivity(ShopListActivity.class);
                break;
            case R.id.iv_detail:
                // Before the recommended item arrives, shopEntity is null and the tap is ignored.
                if (shopEntity != null) {
                    Bundle bun = new Bundle();
                    bun.putString("id", shopEntity.getCmid());
                    startActivity(ShopDetailActivity.class, bun);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows a toast when initView obtained no start position, which keeps the
     * route planning screen from opening.
     */
    private boolean isConfirm() {
        if (mStartPosition == null) {
            ToastUtils.showLongToast(this, "获取定位信息失败");
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reads the area id from mBean, so mBean must already be set.
        new ServiceAreaDetailsNet(mBean.getSa_id()).execute();
    }

    /**
     * Priority 100 makes this run before onDataDelivered, which has priority 99, for the same
     * event. MAIN delivery puts it on the UI thread, so views can be changed directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onDataCallback(BaseEvent baseEvent) {
        // Every event ends the refresh indicator, including events whose ids this method ignores.
        vRefreshLayout.finishRefresh();
        switch (baseEvent.getEventId()) {
            case 8011://请求服务区数据成功
                ServiceAreaEntity entity = (ServiceAreaEntity) baseEvent.getObject();
                List<ServiceAreaEntity.ListBean> listBeens = entity.getList();
                //未传入服务区时使用编号为131的服务区
                for (ServiceAreaEntity.ListBean bean : listBeens
                        ) {
                    // If several entries have id 131, the last one wins. If none matches, mBean
                    // keeps its earlier value, possibly null, and the view is refreshed only when
                    // that value is non-null.
                    if (bean.getSa_id() == 131) {
                        mBean = bean;
                    }
                }
                if (mBean != null) {
                    refreshView();
                }
                break;
            case 8012://请求服务区数据失败
                ToastUtils.showStringToast(this, "请求服务区数据失败");
                break;
            case 8013:// 请求服务区信息成功
                mDetailsEntity = (ServiceAreaDetailsEntity) baseEvent.getObject();
                // A missing or empty list leaves the containers and pagers as they were.
                if (mDetailsEntity == null || mDetailsEntity.getList() == null || mDetailsEntity.getList().size() == 0) {

                } else {
                    // New lists are built for each event, so earlier results are not mixed in.
                    mRestaurantBeans = new ArrayList<>();
                    mGasStationBeans = new ArrayList<>();
                    mRepairBeans = new ArrayList<>();
                    mHotelBeans = new ArrayList<>();
                    for (ServiceAreaDetailsEntity.ListBean bean : mDetailsEntity.getList()) {
                        // cls values 1 to 4 select hotel, restaurant, fuel station and repair, and
                        // any other value is dropped. The same number is passed to the adapter.
                        // For example, cls values 2, 2, 3 give two restaurant pages and one fuel
                        // page, and the hotel and repair containers are hidden.
                        switch (bean.getCls()) {
                            case 1:
                                mHotelBeans.add(bean);
                                break;
                            case 2:
                                mRestaurantBeans.add(bean);
                                break;
                            case 3:
                                mGasStationBeans.add(bean);
                                break;
                            case 4:
                                mRepairBeans.add(bean);
                                break;
                        }
                    }
                    // All four containers are made visible first and then hidden one by one when
                    // their list is empty. A container hidden by an earlier event therefore
                    // reappears when new data has entries for it.
                    vHotelContainer.setVisibility(View.VISIBLE);
                    vRestaurantContainer.setVisibility(View.VISIBLE);
                    vGasolineContainer.setVisibility(View.VISIBLE);
                    vRepairContainer.setVisibility(View.VISIBLE);
                    if (mHotelBeans.size() > 0) {
                        vHotelViewPager.setAdapter(new ServiceDetailsPagerAdapter(thisActivity, mHotelBeans, 1));
                    } else {
                        vHotelContainer.setVisibility(View.GONE);
                    }

                    if (mRestaurantBeans.size() > 0) {
                        vRestaurantViewPager.setAdapter(new ServiceDetailsPagerAdapter(thisActivity, mRestaurantBeans, 2));
                    } else {
                        vRestaurantContainer.setVisibility(View.GONE);
                    }

                    if (mGasStationBeans.size() > 0) {
                        vGasStationViewPager.setAdapter(new ServiceDetailsPagerAdapter(thisActivity, mGasStationBeans, 3));
                    } else {
                        vGasolineContainer.setVisibility(View.GONE);
                    }

                    if (mRepairBeans.size() > 0) {
                        vRepairViewPager.setAdapter(new ServiceDetailsPagerAdapter(thisActivity, mRepairBeans, 4));
                    } else {
                        vRepairContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 2048://推荐商品
                // The hierarchy is rebuilt for each event and centre-crops the thumbnail to fill
                // the view.
                GenericDraweeHierarchyBuilder builder =
                        new GenericDraweeHierarchyBuilder(getResources());
                GenericDraweeHierarchy hierarchy = builder
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                shopEntity = (ShopEntity) baseEvent.getObject();
                iv_hot_active_logo.setHierarchy(hierarchy);
                iv_hot_active_logo.setImageURI(shopEntity.getThumb());
                tv_title.setText(shopEntity.getCmt());
                tv_size.setText(shopEntity.getCmotherdes());
                tv_price.setText(shopEntity.getCmprice());
                break;
            default:
                break;
        }
    }

    /**
     * Stops these events from reaching lower-priority subscribers; runs on the posting thread,
     * after onDataCallback, as the bus requires for cancelling.
     */
    @Subscribe(priority = 99, threadMode = ThreadMode.POSTING)
    public void onDataDelivered(BaseEvent baseEvent) {
        // Of the cancelled ids, 8011 and 2048 are handled in onDataCallback, while 2033 and 2035
        // are not handled in this class and are only swallowed. Other ids, such as 8013 and 8012,
        // still reach lower-priority subscribers.
        switch (baseEvent.getEventId()) {
            case 2033:
            case 2035:
            case 8011:
            case 2048:
                EventBus.getDefault().cancelEventDelivery(baseEvent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, the bus would keep a reference to
        // this activity and keep delivering events to its views after destruction.
        EventBus.getDefault().unregister(this);
    }
}
