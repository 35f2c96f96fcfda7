/*
 * Shows the planned driving routes held by RoutePlanningDao on an AMap map, lets the user switch
 * between them in a cover-flow gallery, and marks highway events that lie along the selected
 * route. onCreate reads the routes and endpoints, starts a HighEventNet request and builds one
 * RouteLinePlanBean per path for the gallery. The event list arrives through EventBus as event
 * 7018 and triggers drawing of the selected route. Each route selection redraws the RouteOverLay
 * and runs filterData, which finds nearby events on a background thread and hands them to a
 * main-thread Handler; that handler creates markers once per route index, and later selections
 * only toggle them. Tapping a marker fills the event panel via setData, and the gallery buttons
 * start navigation or open route details.
 */
package com.belroria.irestarea.nav;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNaviException;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.EventDetailsActivity;
import com.belroria.irestarea.activity.ServiceDetailsActivity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.nav.adapter.RoutePlanningAdapter;
import com.belroria.irestarea.nav.dao.RoutePlanningDao;
import com.belroria.irestarea.nav.entity.RouteLinePlanBean;
import com.belroria.irestarea.nav.utlis.RoutePlanningUtil;
import com.belroria.irestarea.nav.view.FancyCoverFlow;
import com.belroria.irestarea.net.HighEventNet;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.HighLogoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 路径规划以及轨迹路线图绘制
 */

public class HighNavRouteOverLayActivity extends NavBaseActivity implements View.OnClickListener {

    private static final String TAG = HighNavRouteOverLayActivity.class.getSimpleName();




    /**
     * Destination and start of the route, read from RoutePlanningDao in getData and passed on as
     * coordinates to navigation and route details.
     */
    private LatLng myEndLocation;
    private LatLng myLocation;


    private Context mContext;

    private Marker mGPSMarker;// 代表用户位置的点
    /**
     * Set in onMapLoaded; dataCallBack moves the camera only once this is true.
     */
    private boolean isMapLoad = false;
    /**
     * Created lazily in filterData on the main thread and set to null in onDestroy, so worker
     * results that arrive later are dropped.
     */
    Handler handler;
    /**
     * Routes computed before this screen opened, taken from RoutePlanningDao; a path's index is
     * also its gallery position and its driverMode index.
     */
    private List<AMapNaviPath> aMapNaviPaths;

    /**
     * Single marker reused for the selected route: it is moved to the point one third along that
     * route's coordinate list and given the route-1 or route-2 icon.
     */
    private Marker planMarker;

    private FancyCoverFlow gallery_flow;

    private View rl_event;
    private ImageView iv_back;


    private TextView tv_title;


    private TextView tv_describe;


    private TextView tv_time;


    private TextView tv_high_pn;

    private ImageView iv_type;

    private LinearLayout ll_right;

    RelativeLayout ll_high_logo;
    /**
     * Index of the currently selected route, starting at 0; read by RoutePlan, the camera listener
     * and dataCallBack.
     */
    private int po;

    /**
     * Event and marker last highlighted by a marker tap, kept so the next marker tap or map tap
     * can restore its unselected icon.
     */
    private HighEventEntity lastHighEvent;

    private Marker lastMarker;
    /**
     * Overlay of the route currently drawn; it is removed before another is added, so only one
     * route line is on the map.
     */
    private RouteOverLay mRouteOverLay;

    /**
     * All events returned for the request; filterData does nothing while this is null.
     */
    List<HighEventEntity> highEventEntityList;

    /**
     * Per route index: events whose position falls inside the route's bounding box, computed once
     * on the worker thread and reused as candidates for the distance checks.
     */
    private List<HighEventEntity>[] highEntities;
    /**
     * Per route index: events close to the route; non-null once that route's filtering has
     * started, so later selections only toggle visibility.
     */
    private List<HighEventEntity>[] trueList;
    private ImageView ib_minus;


    private ImageView ib_location;

    private ImageView ib_add;

    /**
     * Last zoom recorded by onCameraChangeFinish; it stays 0 until the first camera change
     * finishes.
     */
    private float zoom;
    private String endAddressName;
    /**
     * Box covering start and end, built in onMapLoaded only when aMapNavi exists; otherwise it
     * stays null.
     */
    private LatLngBounds bounds;

    private String startAddressName;
    private LatLngBounds boundsForPath;
    private RoutePlanningAdapter mRoutePlanAdapter;

    /**
     * Holds two modes by default; getData replaces it from the intent.
     */
    private int[] driverMode ={4,2};
    /**
     * Sized from the default driverMode, because field initialisers run before onCreate; only its
     * length is read here.
     */
    private Polyline[] polyLines = new Polyline[driverMode.length];
    private List<RouteLinePlanBean> routeLinePlanBeansList = new ArrayList<RouteLinePlanBean>();
    /**
     * Previously selected gallery position, -1 before any selection; used to skip repeated
     * selections and to hide the old route's markers.
     */
    private int olderPosition = -1;
    /**
     * Gallery height in pixels (120 dp), reused as extra bottom padding when framing a route so
     * the line stays above the gallery.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_map);
        // Registered here and unregistered in onDestroy; this registration is how the 7018/7019
        // results reach dataCallBack.
        EventBus.getDefault().register(this);
        mContext = this;
        // getData must run first because it fills the endpoints, routes and driverMode that
        // initView's adapter and initMapAndNavi read.
        getData();
        initMap(savedInstanceState);
        // initView attaches listeners to aMap, so aMap must already be available when it runs.
        initView();
        initMapAndNavi();
    }

    private void getData() {
        myEndLocation = RoutePlanningDao.getEndLatLng();
        myLocation = RoutePlanningDao.getStartLatLng();
        endAddressName = getIntent().getStringExtra("endAddress");
        startAddressName = getIntent().getStringExtra("startAddress");
        mWayPoints = getIntent().getParcelableArrayListExtra("way_list");
        aMapNaviPaths = RoutePlanningDao.getaMapNaviPathList();
        List<String> list = getIntent().getStringArrayListExtra("list");
        driverMode = getIntent().getIntArrayExtra("driverMode");
        // An empty user id is sent as "0" so that the request still goes out.
        String param = RestAreaApplication.getInstance().mUser.getUid();
        if (StringUtils.isEmpty(param)) {
            param = "0";
        }
        // No result is read here; highEventEntityList is filled only when dataCallBack receives
        // event 7018.
        HighEventNet highEventNet = new HighEventNet(param, list, 0);
        highEventNet.execute(true);
    }

    public void initView() {

        ib_minus = (ImageView) findViewById(R.id.ib_minus);
        ib_location = (ImageView) findViewById(R.id.ib_location);
        ib_add = (ImageView) findViewById(R.id.ib_add);

        gallery_flow = (FancyCoverFlow) findViewById(R.id.gallery_flow);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_event = findViewById(R.id.rl_event);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pn = (TextView) findViewById(R.id.tv_high_pn);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_high_logo = (RelativeLayout) findViewById(R.id.ll_high_logo);

        findViewById(R.id.tv_list).setVisibility(View.GONE);


        // The gallery is fixed at 120 dp, and the same pixel height later pads the bottom of route
        // framing.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gallery_flow.getLayoutParams();
        height = DensityUtil.dip2px(this, 120);
        params.height = height;
        gallery_flow.setLayoutParams(params);

        gallery_flow.setSpacing(30);
        // Kept invisible until initMapAndNavi has route data to show in it.
        gallery_flow.setVisibility(View.INVISIBLE);


        iv_back.setOnClickListener(this);
        ib_add.setOnClickListener(this);
        ib_location.setOnClickListener(this);
        ib_minus.setOnClickListener(this);

        mRoutePlanAdapter = new RoutePlanningAdapter(driverMode, this);
        gallery_flow.setAdapter(mRoutePlanAdapter);

        gallery_flow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //切换选中的路线
                if (position != olderPosition) {

                    po = position;
                    selectPolyLine(position);
                    if (bounds != null) {
                        // This move to the start/end box follows the path fit made in RoutePlan,
                        // so when bounds exists the endpoint framing is what stays on screen.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                    }
                        olderPosition = position;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mRoutePlanAdapter.setOnClickListener(new RoutePlanningAdapter.OnClickListener() {
            @Override
            public void onClick(int i, int position) {
                // i is the action reported by the adapter (1 starts navigation, 2 opens route
                // details); position is the route index.
                switch (i) {

                    case 1:
                        //开始导航
                        if (aMapNavi != null) {
                            // This screen's navigator is stopped and destroyed before NavigationA
                            // starts, and the activity then finishes, so it does not keep running
                            // alongside navigation.
                            aMapNavi.stopNavi();
                            aMapNavi.stopGPS();
                            aMapNavi.destroy();
                        }
                        Intent intent = new Intent(mContext, NavigationA.class);
                        intent.putExtra("driver_type", driverMode[position]);
                        intent.putExtra("start_latitude", myLocation.latitude);
                        intent.putExtra("start_longitude", myLocation.longitude);
                        intent.putExtra("end_latitude", myEndLocation.latitude);
                        intent.putExtra("end_longitude", myEndLocation.longitude);
                        intent.putParcelableArrayListExtra("way_list", mWayPoints);
                        startActivity(intent);
                        finish();//去掉高速导航页面

                        break;
                    case 2:
                        //路线详情
                        if (null == routeLinePlanBeansList || routeLinePlanBeansList.size() <= 0) {
                            return;
                        }
                        RouteLinePlanBean bean = routeLinePlanBeansList.get(position);

                        Intent intent2 = new Intent(mContext, HighNavInfoActivity.class);
                        intent2.putExtra("bean", bean);

                        // Position 0 gets the events gathered for route 0, and every other
                        // position gets those of route 1. These lists fill only as the marker
                        // handler runs, so they can still be empty.
                        if (position == 0) {
                            intent2.putParcelableArrayListExtra("data", highEventList1);
                        } else {
                            intent2.putParcelableArrayListExtra("data", highEventList2);

                        }
                        intent2.putExtra("position", position);
                        intent2.putExtra("end_address", endAddressName);
                        intent2.putExtra("start_address", startAddressName);
                        intent2.putExtra("driver_type", driverMode[position]);
                        intent2.putExtra("start_latitude", myLocation.latitude);
                        intent2.putExtra("start_longitude", myLocation.longitude);
                        intent2.putExtra("end_latitude", myEndLocation.latitude);
                        intent2.putExtra("end_longitude", myEndLocation.longitude);
                        intent2.putExtra("type", driverMode[position]);
                        intent2.putExtra("driverMode", driverMode);
                        intent2.putParcelableArrayListExtra("way_list", mWayPoints);
                        startActivity(intent2);


                        break;
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Closes the event panel and brings back the gallery; the last tapped marker
                // returns to its normal icon.
                rl_event.setVisibility(View.GONE);
                gallery_flow.setVisibility(View.VISIBLE);
                if (lastMarker != null) {

                    lastMarker.setIcon(BitmapDescriptorFactory.fromView(lastHighEvent.getIconView(mContext, lastHighEvent.getType(), false, lastHighEvent)));
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Any previously highlighted marker is reset first.
                if (lastMarker != null) {
                    lastMarker.setIcon(BitmapDescriptorFactory.fromView(lastHighEvent.getIconView(mContext, lastHighEvent.getType(), false, lastHighEvent)));
                }

                Object object = marker.getObject();
                // Only markers carrying a HighEventEntity open the panel; other markers leave it
                // as it is.
                if (object != null) {
                    HighEventEntity highEventEntity = (HighEventEntity) object;
                    rl_event.setVisibility(View.VISIBLE);
                    gallery_flow.setVisibility(View.GONE);
                    setData(highEventEntity);
                    marker.setIcon(BitmapDescriptorFactory.fromView(highEventEntity.getIconView(mContext, highEventEntity.getType(), true, highEventEntity)));
                    // Raises the highlighted marker above any overlapping ones.
                    marker.setToTop();
                    lastMarker = marker;
                    lastHighEvent = highEventEntity;
                }

                // Returning false leaves the click to the map's default marker handling as well.
                return false;
            }
        });




        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                // Type-6 markers of the selected route show from zoom 9 up and hide below it; the
                // other route's markers and non-type-6 markers are not touched. Example: zooming
                // from 10 to 8 with route 1 selected hides every marker in otherList2.
                if (zoom >= 9) {
                    if (po == 0) {
                        for (Marker marker : otherList1) {
                            marker.setVisible(true);
                        }
                    } else if (po == 1) {
                        for (Marker marker : otherList2) {
                            marker.setVisible(true);
                        }
                    }
                } else {
                    if (po == 0) {
                        for (Marker marker : otherList1) {
                            marker.setVisible(false);
                        }
                    } else if (po == 1) {
                        for (Marker marker : otherList2) {
                            marker.setVisible(false);
                        }
                    }

                }
            }
        });


    }

    /**
     * Event currently shown in the panel; onClick reads it when the panel is tapped.
     */
    HighEventEntity selectEvent;
    public void setData(HighEventEntity highEventEntity) {

        selectEvent = highEventEntity;
        tv_title.setText(highEventEntity.getT());
        tv_describe.setText(highEventEntity.getC());
        tv_describe.setTextColor(getResources().getColor(R.color.popview_gray));
        // The road logo is built from the road code and name; a code containing "G" selects one
        // logo style.
        View view = HighLogoView.getView(this, highEventEntity.getRc().contains("G"), highEventEntity.getRc(), highEventEntity.getRn());
        ll_high_logo.removeAllViews();
        ll_high_logo.addView(view);
        iv_type.setImageResource(highEventEntity.getTypeResId());

        int type = highEventEntity.getType();
        // Types 5, 6 and 1 show the right-hand column; every other type hides it.
        if (type == 5 || type == 6 || type == 1) {
            ll_right.setVisibility(View.VISIBLE);
            tv_high_pn.setText(highEventEntity.getPn());
            if (type == 5) {
                // Distance from the user's located city GPS position to the event position, which
                // is parsed from its comma-separated coordinate string.
                tv_time.setText("距您" + GPSHelper.getDis(RestAreaApplication.getInstance().mUser.getLocatedCityGPS(), GPSHelper.getGPSLatLng(highEventEntity.getG(), ",")) + "公里");
            } else {
                HighEventEntity.Box box = highEventEntity.getBox();
                // Without a box, the column is hidden and the method returns before the panel
                // click listener below is set.
                if (box == null) {
                    ll_right.setVisibility(View.GONE);
                    return;
                }
                tv_describe.setText(box.getD1_c());
                String a_type = box.getA_type();


                // A box whose status equals the normal-status text is shown in green with the
                // distance. Any other status is shown in red with the time elapsed since the box's
                // pt time; for example, a pt one hour ago gives c = 3,600,000 ms.
                if (StringUtils.isValid(a_type) && a_type.equals("正常")) {
                    tv_describe.setTextColor(getResources().getColor(R.color.green));
                    tv_time.setText("距您" + GPSHelper.getDis(RestAreaApplication.getInstance().mUser.getLocatedCityGPS(), GPSHelper.getGPSLatLng(highEventEntity.getG(), ",")) + "公里");
                } else {
                    long c = System.currentTimeMillis() - DateUtil.getLong(box.getPt());

                    tv_time.setText("已持续" + DateUtil.formatCarLocuStopTime(c));
                    tv_describe.setTextColor(getResources().getColor(R.color.popview_red));
                }
            }


        } else {
            ll_right.setVisibility(View.GONE);
        }
        // Tapping the panel itself opens the details screen through onClick.
        rl_event.setOnClickListener(this);

    }

    /**
     * 初始化地图设置及各条规划路线的信息
     */
    private void initMapAndNavi() {

        // Rotation and tilt are turned off, keeping the map flat and unrotated.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);


        // Both markers are created once here and only repositioned later; the GPS marker starts at
        // the route start.
        mGPSMarker = addMaker(R.drawable.mk_location);
        planMarker = addMaker(R.drawable.navi_new_1_selected);
        mGPSMarker.setPosition(myLocation);//初始位置
        if (null != aMapNaviPaths) {
            // One RouteLinePlanBean is built per path, in path order, so a bean's index equals the
            // route index used by the gallery and the details screen.
            for (int i = 0; i < aMapNaviPaths.size(); i++) {
                //设置每一条规划好的路的信息
                double routeTraffic = RoutePlanningUtil.getRouteTraffic(aMapNaviPaths.get(i));
                RouteLinePlanBean routeLinePlanBean = RoutePlanningUtil.setRouteLineInfo(aMapNaviPaths.get(i), routeTraffic);

                String passingPoint = RoutePlanningUtil.getPassingPoint(aMapNaviPaths.get(i));
                routeLinePlanBean.setByWay(passingPoint);

                routeLinePlanBeansList.add(routeLinePlanBean);

                // polyLines has length 2, so the gallery is shown and the list handed to the
                // adapter when index 1 is processed, after both beans exist.
                if (i == polyLines.length - 1) {
                    gallery_flow.setVisibility(View.VISIBLE);
                    if (routeLinePlanBeansList.size() > 0 && mRoutePlanAdapter != null) {
                        mRoutePlanAdapter.setListInfo(routeLinePlanBeansList);
                    }
                }


            }

        }


    }


    /**
     * Via points, passed through unchanged to navigation and route details.
     */
    private ArrayList<NaviLatLng> mWayPoints = new ArrayList<NaviLatLng>();

    private void selectPolyLine(int position) {
        RoutePlan(position);

    }


    private void RoutePlan(int i) {
        // Only one route overlay exists at a time.
        if (null != mRouteOverLay) {
            mRouteOverLay.removeFromMap();
        }
        AMapNaviPath aMapNaviPath = aMapNaviPaths.get(i);
        if (null == aMapNaviPath) {

            return;

        } else {
            //标出导航路线
            List<NaviLatLng> coordList = aMapNaviPath.getCoordList();
            // The marker point lies one third of the way along the coordinate list by index; for
            // example, 301 points gives index 100.
            int pos = coordList.size() / 3;
            NaviLatLng naviLatLng = coordList.get(pos);
            LatLng latLng = RoutePlanningUtil.NaviLatLngToLatLng(naviLatLng);
            // Route 0 uses the first route icon, and every other index uses the second.
            if (i == 0) {
                planMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.navi_new_1_selected)));

            } else {
                planMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.navi_new_2_selected)));

            }

            planMarker.setPosition(latLng);

            mRouteOverLay = new RouteOverLay(aMap, aMapNaviPath, this);
            // Traffic colouring is switched off while the overlay is configured and switched on
            // only after addToMap. Unknown and smooth traffic share the green texture, and jam and
            // very-jam share red.
            mRouteOverLay.setTrafficLine(false);
            RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
            routeOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.nav_line_green));
            routeOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.nav_line_green));
            routeOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.nav_line_yellow));
            routeOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.nav_line_red));
            routeOverlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.nav_line_red));
            mRouteOverLay.setRouteOverlayOptions(routeOverlayOptions);
            // A width failure is only printed, and the overlay is still added.
            try {
                mRouteOverLay.setWidth(20f);
            } catch (AMapNaviException e) {
                e.printStackTrace();
            }
            mRouteOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_mk_start));
            mRouteOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.nav_mk_end));
            mRouteOverLay.addToMap();
            mRouteOverLay.setTrafficLine(true);
            // Fits the path with 150 px margins and a bottom margin of the gallery height plus 100
            // px, keeping the line above the gallery.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(aMapNaviPath.getBoundsForPath(), 150, 150, 150, height + 100));
            boundsForPath = aMapNaviPath.getBoundsForPath();
            // Filtering uses po, which the gallery listener and dataCallBack set to the same index
            // before calling in.
            filterData(coordList, po, boundsForPath);
        }

    }


    /**
     * Shows the events near route selectPosition. The previously selected route's markers are
     * hidden first. A route already filtered just has its markers shown again; otherwise the
     * nearby events are computed off the main thread and posted to handler, which creates the
     * markers. trueList[selectPosition] is set to an empty list before the thread starts, so
     * selecting the route again while it runs takes the show branch instead of starting a second
     * computation.
     */
    void filterData(final List<NaviLatLng> coordList, final int selectPosition, final LatLngBounds latLngBounds) {
        if (highEventEntityList == null) {
            return;
        }

        if (olderPosition >= 0) {
            showMarker(olderPosition, false);
        }

        if (trueList[selectPosition] != null) {
            showMarker(selectPosition, true);
        } else {

            Thread thread = new Thread() {

                @Override
                public void run() {
                    super.run();


                    // First pass: bounding-box filter over all events, cached per route. Events
                    // whose parsed latitude or longitude is 0 are skipped.
                    if (highEntities[selectPosition] == null) {
                        List<HighEventEntity> list = new ArrayList<>();
                        for (int i = 0; i < highEventEntityList.size(); i++) {
                            LatLng gpsLatLng = GPSHelper.getGPSLatLng(highEventEntityList.get(i).getG(), ",");
                            if (gpsLatLng.latitude != 0 && gpsLatLng.longitude != 0) {
                                if (latLngBounds.contains(gpsLatLng)) {
                                    list.add(highEventEntityList.get(i));
                                }
                            }
                        }
                        highEntities[selectPosition] = list;
                    }

                    // Second pass samples the route. A coordinate becomes the new sample once it
                    // is more than 4000 m in a straight line from the previous sample, and every
                    // candidate within 3000 m of a sample is kept; the first coordinate serves
                    // only as the starting reference. Example: points 0, 2500, 4200 and 7000 m
                    // along a straight road give one sample at 4200 m, since 7000 is only 2800 m
                    // beyond it. An event 2000 m from that sample is kept.
                    List<HighEventEntity> list = highEntities[selectPosition];
                    List<HighEventEntity> listTrue = new ArrayList<>();
                    LatLng last = new LatLng(coordList.get(0).getLatitude(), coordList.get(0).getLongitude());
                    for (int i = 1; i < coordList.size(); i++) {
                        LatLng latLng = new LatLng(coordList.get(i).getLatitude(), coordList.get(i).getLongitude());
                        float l = AMapUtils.calculateLineDistance(last, latLng);

                        if (l > 4000) {
                            last = latLng;
                            for (int j = 0; j < list.size(); j++) {
                                LatLng gpsLatLng = GPSHelper.getGPSLatLng(list.get(j).getG(), ",");
                                l = AMapUtils.calculateLineDistance(gpsLatLng, last);
                                // An event within 3000 m of several samples is added only once.
                                if (l < 3000 && !listTrue.contains(list.get(j))) {
                                    listTrue.add(list.get(j));
                                }
                            }
                        }
                    }
                    // The result goes back to the main thread with the route index in arg1.
                    // handler is copied to a local and checked because onDestroy may have set it
                    // to null.
                    Message message = new Message();
                    message.obj = listTrue;
                    message.arg1 = selectPosition;
                    Handler h = handler;
                    if (h != null) {
                        h.sendMessage(message);
                    }

                }
            };

            if (handler == null) {
                // The no-argument Handler binds to the calling main thread, so handleMessage runs
                // there and can change the map.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The handler == this check ignores messages once handler has been cleared
                        // in onDestroy.
                        if (msg.obj != null && handler == this) {

                            List<HighEventEntity> listTrue = (List<HighEventEntity>) msg.obj;
                            // Replaces the empty placeholder with the result, marking route arg1
                            // as filtered.
                            trueList[msg.arg1] = listTrue;

                            for (HighEventEntity highEventEntity : listTrue) {
                                // The anchor sits near the bottom centre so the icon's tip points
                                // at the event. The entity is attached to the marker for the
                                // marker-click listener.
                                final Marker mNavarkMaker = aMap.addMarker(new MarkerOptions().position(GPSHelper.getGPSLatLng(highEventEntity.getG(), ",")).anchor(0.5f, 0.9f).icon(BitmapDescriptorFactory.fromView(highEventEntity.getIconView(mContext, highEventEntity.getType(), false, highEventEntity))));
                                mNavarkMaker.setObject(highEventEntity);

                                // Index 0 fills the route-1 lists, and any other index fills the
                                // route-2 lists.
                                if (msg.arg1 == 0) {
                                    // New type-6 markers are hidden below zoom 9, the same
                                    // threshold as onCameraChangeFinish() and showMarker().
                                    // zoom stays 0 until the first camera change
                                    // finishes.
                                    if (highEventEntity.getType() == 6) {
                                        if (zoom < 9) {
                                            mNavarkMaker.setVisible(false);
                                        }
                                        otherList1.add(mNavarkMaker);
                                    } else {
                                        eventList1.add(mNavarkMaker);
                                    }
                                    // Entities are also kept per route for the route details
                                    // screen.
                                    highEventList1.add(highEventEntity);
                                } else {
                                    if (highEventEntity.getType() == 6) {
                                        if (zoom < 9) {
                                            mNavarkMaker.setVisible(false);
                                        }
                                        otherList2.add(mNavarkMaker);
                                    } else {
                                        eventList2.add(mNavarkMaker);
                                    }
                                    highEventList2.add(highEventEntity);
                                }
                            }
                        }
                    }
                };
            }

            trueList[selectPosition] = new ArrayList<>();
            thread.start();
        }
    }

    /**
     * Markers per route: eventList holds non-type-6 markers, and otherList holds type-6 markers,
     * whose visibility also depends on zoom.
     */
    List<Marker> eventList1 = new ArrayList<>();
    List<Marker> eventList2 = new ArrayList<>();
    List<Marker> otherList1 = new ArrayList<>();
    List<Marker> otherList2 = new ArrayList<>();

    /**
     * Events per route, handed to HighNavInfoActivity as its data list.
     */
    private ArrayList<HighEventEntity> highEventList1 = new ArrayList<>();
    private ArrayList<HighEventEntity> highEventList2 = new ArrayList<>();

    /**
     * Toggles the markers of route 0 or 1; any other position does nothing. Type-6 markers are
     * toggled only at zoom 9 or more, and below that they are left unchanged.
     */
    void showMarker(int position, boolean show) {
        if (position == 0) {
            if (otherList1.size() > 0 && zoom >= 9) {

                for (Marker marker : otherList1) {
                    marker.setVisible(show);
                }
            }
            if (eventList1.size() > 0) {

                for (Marker marker : eventList1) {
                    marker.setVisible(show);
                }
            }
        }

        if (position == 1) {
            if (otherList2.size() > 0 && zoom >= 9) {
                for (Marker marker : otherList2) {
                    marker.setVisible(show);
                }
            }
            if (eventList2.size() > 0) {
                for (Marker marker : eventList2) {
                    marker.setVisible(show);
                }

            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back clears the route data stored in RoutePlanningDao before closing.
                RoutePlanningDao.clearData();
                finish();

                break;
            case R.id.rl_event:
                // The selected event reaches the details screen through a static setter rather
                // than the intent.
                HighEventEntity.setCurHighEventEntity(selectEvent);
                Intent intent;
                // One service-area title opens the service details screen; all other events open
                // event details.
                if (selectEvent.getT().equals("泰安服务区")) {
                    intent = new Intent(mContext, ServiceDetailsActivity.class);
                } else {
                    intent = new Intent(mContext, EventDetailsActivity.class);
                }

                startActivity(intent);

                break;

            case R.id.ib_location:
                centerToMyLocation();
                break;
            case R.id.ib_minus:
                // Zoom button changes end in onCameraChangeFinish, which applies the type-6
                // visibility rule.
                if (aMap != null)
                    aMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.ib_add:
                if (aMap != null)
                    aMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
        }
    }

    //移动到我的位置
    private void centerToMyLocation() {

        // Re-centres without changing zoom; myLocation is the route start from getData, not a live
        // position.
        if (null != myLocation) {

            mGPSMarker.setPosition(myLocation);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog from the base class when the screen is paused.
        progressDialogHide();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending results are removed and handler is cleared, so a worker thread that finishes
        // later adds no markers.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    @Override
    public void onMapLoaded() {
        // The start/end box is built only when a navigator is present; otherwise bounds stays
        // null, which the gallery listener checks.
        if (aMapNavi != null) {
            bounds = new LatLngBounds.Builder().include(myEndLocation).include(myLocation).build();
        }
        this.isMapLoad = true;
        //显示第一条线路

        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(aMapNaviPaths.get(0).getBoundsForPath(), 150, 150, 150, height + 50));

    }


    /**
     * Priority 100 together with cancelEventDelivery means lower-priority subscribers never
     * receive these events. 7018 carries the event list and 7019 reports a failure.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void dataCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 7018:
                highEventEntityList = (List<HighEventEntity>) baseEvent.getObject();
                // Per-route caches of size 2 are reset with each new event list, and the current
                // route is then redrawn so that its events get filtered.
                highEntities = new List[2];//初始化分段数据
                trueList = new List[2];
                selectPolyLine(po);
                // Before the map has loaded, the camera is left to onMapLoaded.
                if (isMapLoad) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
                }

                EventBus.getDefault().cancelEventDelivery(baseEvent);
                break;
            case 7019:
                ToastUtils.showLongToast(mContext, mContext.getString(R.string.toast_get_data_fail));
                EventBus.getDefault().cancelEventDelivery(baseEvent);
                break;

        }
    }

}
