/*
 * Shows highway service areas and traffic cameras on a map view owned by the host activity, and
 * lets the user open a service area's picture pages or a camera's live stream. On creation the
 * fragment registers on the EventBus, and initData clears the map and sends two network requests.
 * Their results come back as BaseEvent ids in onTrafficCallBack, which draws the camera markers
 * and rebuilds a cluster overlay of service areas. The camera, map-click and marker-click
 * listeners share the isSelect flag, so that a camera move caused by selecting a marker does not
 * re-cluster. Hiding the fragment removes the overlays, and showing it again reloads them.
 */
package com.belroria.irestarea.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.HighPicActivity;
import com.belroria.irestarea.activity.HighSpeedActivity;
import com.belroria.irestarea.activity.RoadLiveActivity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.HighResEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.Cluster;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.map.HighClusterOverlay;
import com.belroria.irestarea.net.HighIndexNet;
import com.belroria.irestarea.net.StreamListNet;
import com.belroria.irestarea.utils.AnimationUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.HighLogoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高速路况
 */
public class HighTrafficFragment extends Fragment implements View.OnClickListener {

    private String TAG = HighTrafficFragment.class.getSimpleName();

    private Context context;
    private User user;
    private TextureMapView mapView;
    private AMap aMap;
    //高速服务区
    private ArrayList<HighResEntity> resEntities;
    private HighClusterOverlay mClusterOverlay;

    /**
     * The service-area marker now drawn with its selected icon; it is paired with highResEntity,
     * whose icon view is used to restore it, and it is cleared on a map click.
     */
    private Marker markerRes;
    private Marker myLocMarker;
    private RelativeLayout rl_bottom;
    private TextView tv_name, tv_info;
    private HighResEntity highResEntity;
    private RotateAnimation rotateAnimation;
    private ImageView iv_refresh;
    //是否正在刷新
    private boolean isFresh;
    private boolean isSelect = false;//在选中地图时，marker回调和camenra回调都会调用，选中地图时不必更新高速logo和marker
    private SimpleDraweeView iv_bg;
    private RelativeLayout ll_high_logo;

    //监控点
    private ArrayList<CityCamEntity> streamList;
    /**
     * Camera markers currently on the map; while this list is non-empty, showStreamMarkers does
     * not draw again.
     */
    private List<Marker> markersStream;
    /**
     * Both are updated in onCameraChangeFinish: radius is in meters, from the camera target to the
     * point that GPSHelper.xy2latlng gives for screen coordinates (0, half the display height);
     * zoom is the last zoom that triggered re-clustering.
     */
    private float radius, zoom;
    /**
     * Stays null until the first camera move finishes, so the refresh button does nothing before
     * then.
     */
    LatLng latLngCenter;
    private LatLng myLocation;//定位地址

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered before initData sends its requests, so that their response events reach
        // onTrafficCallBack; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        context = getActivity();
        // The map view belongs to the activity's layout, not to this fragment, so it can be looked
        // up before this fragment's own view is inflated.
        mapView = (TextureMapView) getActivity().findViewById(R.id.map);
        aMap = mapView.getMap();
        user = RestAreaApplication.getInstance().mUser;

        rotateAnimation = AnimationUtil.rotateAnimation(500, -1);
        // This runs before initView, which is acceptable because the listeners set up here touch
        // the view fields only when they fire.
        initData();

        View view = inflater.inflate(R.layout.fragment_high_traffic, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the bottom info card in this fragment's layout, plus the refresh and location controls
     * that live in the activity's layout.
     */
    void initView(View view) {
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        iv_bg = (SimpleDraweeView) view.findViewById(R.id.iv_bg);
        ll_high_logo = (RelativeLayout) view.findViewById(R.id.ll_high_logo);

        rl_bottom.setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        iv_refresh = (ImageView) getActivity().findViewById(R.id.iv_rotate);
        getActivity().findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.iv_location).setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            // The request is made around the last camera center with the current radius; its
            // result arrives as event 1030.
            case R.id.iv_rotate:
                //更新高速数据
                if (latLngCenter != null)
                    new HighIndexNet(latLngCenter, radius, user.getUid()).execute(true);
                break;
            case R.id.iv_location:
                //地图中心转移到我的位置
                if (user.getSelectedCity() == null || user == null)
                    return;
                //若未开启定位
                if (StringUtils.isEmpty(user.getLocatedCity())) {
                    user.setSelectCityGPS(GPSHelper.getGPSString(user.getSelectCityGPS()));
                } else {
                    user.setSelectCityGPS(GPSHelper.getGPSString(user.getLocatedCityGPS()));
                }
                // The camera moves only if showMyPosition found a located position.
                if (myLocation != null)
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(myLocation));
                break;
            // The bottom card is made visible only by selectMarker, which sets highResEntity. The
            // whole service-area list and that entity's po value are passed to the detail page.
            case R.id.rl_bottom:
                //进入高速路况详情
                Intent intent2 = new Intent(context, HighPicActivity.class);
                intent2.putExtra("resEntity", resEntities);
                intent2.putExtra("pos", highResEntity.getPo());
                startActivity(intent2);
                break;
        }
    }

    /**
     * Keeps a single location marker, moving it rather than adding another; onHiddenChanged resets
     * it to null because clearing the map removes it.
     */
    private void showMyPosition() {
        myLocation = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (myLocation != null) {
            if (myLocMarker == null) {
                myLocMarker = aMap.addMarker(new MarkerOptions().position(myLocation).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.mk_location)));
            } else {
                myLocMarker.setPosition(myLocation);
            }
        }
    }

    private void initData() {
        aMap.clear();
        // Used when no located-city coordinate exists, and always used as the center of the
        // service-area request below.
        LatLng defalutLatlng = new LatLng(36.6666030459, 117.0478122068);
        LatLng latLng = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (latLng == null)
            latLng = defalutLatlng;
        //获取摄像头列表
        if (streamList == null)
            new StreamListNet(user.getUid(), latLng.latitude + "," + latLng.longitude).execute(true);
        else
            showStreamMarkers();
        //获取当前高速列表
        new HighIndexNet(defalutLatlng, 100, user.getUid()).execute(true);

        initClickListener();
        showMyPosition();
    }

    /**
     * 监听网络返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrafficCallBack(BaseEvent baseEvent) {
        // Events that arrive while the fragment is hidden are dropped, so their data is not
        // stored.
        if (isHidden())
            return;
        switch (baseEvent.getEventId()) {
            // Caches the camera list for redraws and for the live-stream intent.
            case 1060:
                //摄像头列表
                streamList = (ArrayList<CityCamEntity>) baseEvent.getObject();
                showStreamMarkers();
                break;
            // The list is refilled in place, so the same object stays referenced; the refresh
            // button is re-enabled.
            case 1030:
                //高速服务区列表
                isFresh = false;
                iv_refresh.clearAnimation();
                iv_refresh.setClickable(true);

                List<HighResEntity> resList = (List<HighResEntity>) baseEvent.getObject();
                if (resEntities == null)
                    resEntities = new ArrayList<>();
                else
                    resEntities.clear();
                resEntities.addAll(resList);
                showResMarkers();
                break;
            // Resets only the refresh state; markers and data stay as they were.
            case 1031:
                isFresh = false;
                iv_refresh.clearAnimation();
                iv_refresh.setClickable(true);
                break;
            // The refresh button stays unclickable until event 1030 or 1031 arrives.
            case 1033:
                //开始刷新
                isFresh = true;
                iv_refresh.setClickable(false);
                break;
        }
    }

    /**
     * 清除地图上所有覆盖物
     */
    public void removeMarkers() {
        // The overlay is destroyed and set to null so that showResMarkers can build a fresh one.
        aMap.clear();
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
    }


    private void initClickListener() {
        getActivity().findViewById(R.id.iv_location).setOnClickListener(this);
        getActivity().findViewById(R.id.iv_rotate).setOnClickListener(this);

        //地图拖动改变事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //正在拖动地图
                if (!isSelect) {
                    // Cluster updates during a drag are forwarded only when the move was not
                    // caused by selecting a marker.
                    if (mClusterOverlay != null)
                        mClusterOverlay.onCameraChange(cameraPosition);
                    isSelect = false;
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The center and radius are recomputed after every move, so the refresh button
                // queries the visible area.
                latLngCenter = cameraPosition.target;
                LatLng topLatLng = GPSHelper.xy2latlng(aMap, 0, RestAreaApplication.displayMetrics.heightPixels / 2);
                radius = AMapUtils.calculateLineDistance(latLngCenter, topLatLng);
                // Re-clustering happens only when the zoom changes. For example, a pan at zoom 10
                // is skipped, while going from zoom 10 to 11 re-clusters.
                if (!isSelect && zoom != cameraPosition.zoom) {//在缩放地图时，地图更新方法会调用改变事件
                    zoom = cameraPosition.zoom;
                    if (mClusterOverlay != null)
                        mClusterOverlay.onCameraChangeFinish(cameraPosition);
                }
                // The flag is reset after the move that a selection caused, so later user moves
                // are handled again.
                isSelect = false;
            }
        });

        //点击空白处，地图幻灯片等视图消失
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Deselects the current service area: its marker gets back the unselected icon of
                // highResEntity, the tab host is shown and the card is hidden.
                isSelect = false;
                if (markerRes != null)
                    markerRes.setIcon(BitmapDescriptorFactory.fromView(highResEntity.getIconView(context, false)));
                markerRes = null;
                ((HighSpeedActivity) getActivity()).setTabHostVisibility(true);
                rl_bottom.setVisibility(View.GONE);
            }
        });

        //地图marker监听，如果是服务区，弹出幻灯片，如果是摄像头，则执行intent
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers with no attached object, such as the location marker, are ignored.
                if (marker.getObject() != null) {
                    // Cluster markers carry a Cluster; camera markers carry the Integer index that
                    // showStreamMarkers set.
                    if (marker.getObject() instanceof Cluster) {
                        Cluster cluster = (Cluster) marker.getObject();
                        List<ClusterItem> clusterItems = cluster.getClusterItems();
                        if (clusterItems.size() > 0) {
                            isSelect = true;

                            // Only the first item of a cluster is selected, and the cast assumes
                            // the overlay holds HighResEntity items.
                            HighResEntity resItem = (HighResEntity) clusterItems.get(0);

                            selectMarker(resItem, marker);
                        }
                    } else {
                        isSelect = true;

                        //点击摄像头跳直播详情
                        int pos = (int) marker.getObject();

                        ((HighSpeedActivity) getActivity()).setTabHostVisibility(true);
                        rl_bottom.setVisibility(View.GONE);

                        Intent intent = new Intent(context, RoadLiveActivity.class);
                        intent.putExtra("list", streamList);
                        intent.putExtra("position", pos);
                        startActivity(intent);
                    }
                }
                // Returning false lets the map also run its default marker-click behavior.
                return false;
            }
        });
    }

    /**
     * Fills the bottom card for the chosen service area, hides the tab host, and swaps the marker
     * icons so that only this marker shows as selected.
     */
    void selectMarker(HighResEntity resItem, Marker marker) {
        rl_bottom.setVisibility(View.VISIBLE);

        ((HighSpeedActivity) getActivity()).setTabHostVisibility(false);

        tv_name.setText(resItem.getRn());
        // Removes the getRn() prefix from getCn(). For example, an rn of "AB" and a cn of "ABxyz"
        // show "xyz".
        String rn = resItem.getCn();
        if (rn.startsWith(resItem.getRn()))
            rn = rn.substring(resItem.getRn().length(), rn.length());
        tv_info.setText(rn);

        // The previous marker must be restored before highResEntity is replaced, because its
        // unselected icon is built from the old entity.
        if (markerRes != null) {
            View view = highResEntity.getIconView(context, false);
            markerRes.setIcon(BitmapDescriptorFactory.fromView(view));
        }
        highResEntity = resItem;
        marker.setIcon(BitmapDescriptorFactory.fromView(resItem.getIconView(context, true)));

        markerRes = marker;

        String routeName = resItem.getRn();
        //路名绘制
        if (routeName.startsWith(resItem.getRc()))
            routeName = routeName.substring(resItem.getRc().length(), routeName.length());

        View logoView = HighLogoView.getView(getActivity(), resItem.getRc().contains("G"), resItem.getRc(), routeName);
        ll_high_logo.removeAllViews();
        ll_high_logo.addView(logoView);

        // The default video drawable is used both while loading and on failure, with center crop
        // throughout.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(R.drawable.ic_video_default)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(R.drawable.ic_video_default)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        iv_bg.setHierarchy(hierarchy);
        iv_bg.setImageURI(resItem.getTu());
    }

    /**
     * 显示高速服务区标签
     */
    private void showResMarkers() {
        // Rebuilds the overlay from the current list; the 35 dp cluster size is converted to
        // pixels.
        if (resEntities != null) {
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy();
                mClusterOverlay = null;
            }
            mClusterOverlay = new HighClusterOverlay(aMap, resEntities,
                    DensityUtil.dip2px(getContext(), 35), getContext());
        }
    }

    /**
     * 显示摄像头列表
     */
    private void showStreamMarkers() {
        // Draws only once; onHiddenChanged clears the list so that markers are drawn again on the
        // next show.
        if (markersStream != null && markersStream.size() > 0)
            return;

        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        if (streamList != null && streamList.size() > 0) {
            markersStream = new ArrayList<>();
            for (int i = 0; i < streamList.size(); i++) {
                View vw = LayoutInflater.from(context).inflate(R.layout.view_mark_high, null);
                ((ImageView) vw.findViewById(R.id.iv_mark)).setImageResource(R.drawable.high_mk_live);

                CityCamEntity camEntity = streamList.get(i);
                // The camera's getG() string is parsed as a comma-separated coordinate.
                LatLng latlng = GPSHelper.getGPSLatLng(camEntity.getG(), ",");
                Marker markerStream = aMap.addMarker(
                        new MarkerOptions()
                                .position(latlng)
                                .anchor(0.5f, 0.9f)
                                .icon(BitmapDescriptorFactory.fromView(vw))
                );
                // The marker's object is its index in streamList, which the marker listener passes
                // on as "position" to RoadLiveActivity.
                markerStream.setObject(i);
                markersStream.add(markerStream);

                latLngBuilder.include(latlng);
            }
            //移动到屏幕内能显示囊括所有监控点的位置坐标
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), 200));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Removes all overlays; the marker references are dropped because the objects they point
        // to are gone from the map.
        if (hidden) {
            removeMarkers();
            myLocMarker = null;
            if (markersStream != null && markersStream.size() > 0)
                markersStream.clear();
        } else {
            // Reloads all data and immediately redraws the service-area clusters from the cached
            // list, before the new response arrives.
            aMap.clear();
            initData();
            showResMarkers();
        }
    }
}
