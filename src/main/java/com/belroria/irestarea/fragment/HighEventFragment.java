/*
 * Shows highway events on an AMap map that the host activity owns, sorting each event into one of
 * seven category marker lists (0 to 6). The checkboxes of a selection popup decide which lists are
 * visible, and categories 5 and 6 also need zoom 9 or above. Data goes from the entity list
 * through addData, which fills the two list-mode collections and their counters, into
 * showMark(int), which clears the map and redraws every marker hidden before revealing the allowed
 * categories. The fragment posts BaseEvents to itself through EventBus and also handles the list
 * result 7017 and failure 7019, so most UI changes pass through the two BaseEvent subscribers. A
 * "type" argument other than -1 opens a focus mode on the nearest event of that category, which
 * lasts until the detail popup is dismissed.
 */
package com.belroria.irestarea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.HighListModeActivity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.db.entity.PopViewCheckEvent;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.HighEventNet;
import com.belroria.irestarea.utils.AnimationUtil;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.HighPopView;
import com.belroria.irestarea.view.HighSelectPopView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighEventFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = HighEventFragment.class.getSimpleName();
    /**
     * Event ids this fragment posts to itself. Both BaseEvent subscribers receive every BaseEvent,
     * and each acts only on the ids it switches on: INDEX and 7017 in dataCallBack, and VIEW,
     * SHOW, STOPROTATE and 7019 in setView.
     */
    private static final int VIEW = 0;
    private static final int INDEX = 1;
    private static final int SHOW = 2;
    private static final int STOPROTATE = 3;
    /**
     * Default camera target, used at zoom 6.8 on a start with no focus category and when the close
     * label is tapped.
     */
    private static final double latitude = 36.713212;//城市中心
    private static final double longitude = 119.168138;

    private Activity mContext;
    private User user;//当前用户
    /**
     * True while a refresh started from the rotate icon is pending. It blocks further refresh taps
     * until STOPROTATE or failure id 7019 clears it.
     */
    private boolean isFresh = false;
    /**
     * Set by disMissDialig, so the next tap on the still-remembered marker reopens the popup
     * instead of counting as a second tap that closes it.
     */
    private boolean isDisMiss = false;
    /**
     * Last settled camera zoom, written only in onCameraChangeFinish. It starts at 0, so
     * categories 5 and 6 stay hidden until the first camera move finishes.
     */
    private float zoom;

    private View view;
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private TextView tv_type;
    private TextView tv_close;
    private LinearLayout ll_right;
    private LinearLayout ll_show_content;
    private LinearLayout ll_tip;
    private ImageView iv_rotate;
    private ImageView iv_location;
    private HighPopView popView;
    private LinearLayout ll_event_run;
    private LinearLayout ll_event_station;
    private TextView tv_event_run;
    private TextView tv_event_station;

    private RotateAnimation rotateAnimation;
    private TranslateAnimation translateAnimation;

    private TextureMapView mapView;
    private AMap aMap;
    private CameraPosition mCameraPositionBackup;

    private List<HighEventEntity> highEntities;//当前加载且显示的所有标记点
    private int typeFlag;
    /**
     * -1 means normal mode, where checkboxes decide visibility. 0 to 6 names the focus category.
     * setViewVisible puts it back to -1.
     */
    private int type;//从附近计算界面传来数据

    /**
     * One marker list per category, 0 through 6 in declaration order. markList replaces each list
     * on every redraw and showMapData fills it. They are null before the first redraw, which
     * hiddenMark and showMark(List) tolerate.
     */
    private List<Marker> markersAccident;
    private List<Marker> markersControl;
    private List<Marker> markersRepair;
    private List<Marker> markersConstruction;
    private List<Marker> markersCongestion;
    private List<Marker> markersTation;
    private List<Marker> markersService;

    /**
     * Both lists are rebuilt by addData and handed to the list screen. The first holds categories
     * 0 to 4; the second holds category 1 minus the traffic-control entries.
     */
    private List<HighEventEntity> highEventList;
    private List<HighEventEntity> highStations;
    private List<HighEventEntity> highNearEventList;
    /**
     * First element of the sorted near list. showMapData draws it selected and posts SHOW for it.
     * It is cleared when the fragment is hidden.
     */
    private HighEventEntity highNearEvent;
    /**
     * Checkbox state from the selection popup. The code assumes entry i holds category i, since
     * onCameraChangeFinish reads positions 5 and 6 directly.
     */
    private List<PopViewCheckEvent> popSelect;

    /**
     * The marker currently drawn with its selected icon, paired with its entity. The click
     * listener and disMissDialig use this pair to restore the normal icon.
     */
    private Marker lastMarker;
    private HighEventEntity lastHighEvent;
    private HighSelectPopView highSelectPopView;
    private LatLng myLocation;
    private Marker myLocMarker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers also run while the
        // fragment is hidden, where the isHidden checks in the handlers filter the work.
        EventBus.getDefault().register(this);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = RestAreaApplication.getInstance().mUser;
        // The map view lives in the activity layout, not in this fragment's layout. Its onCreate
        // must run before initView calls getMap, and the lifecycle methods below forward to it.
        mapView = (TextureMapView) getActivity().findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_high_event, null);
        // initView must run before initListener and before any camera call, because it assigns
        // aMap and the views the listeners use.
        initView();
        initListener();
        Bundle bundle = getArguments();//从Activity传过来的Bundle
        if (bundle != null) {
            // getInt returns -1 when the key is absent, which selects the default city-centre
            // camera below.
            type = bundle.getInt("type", -1);//获取Bundle里面的数据
        }
        if (type != -1) {
            // The shared near list is sorted by the entity's natural order and its first element
            // is taken as the nearest, so the list must hold at least one entry.
            highNearEventList = HighEventEntity.getHighEventEntityList();
            Collections.sort(highNearEventList);
            highNearEvent = highNearEventList.get(0);
            if (type == 5 || type == 6) {
                // Zoom 9 meets the threshold at which category 5 and 6 markers are shown, so they
                // are visible on arrival.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(GPSHelper.getGPSLatLng(highNearEvent.getG(), ","), 9));
            } else {
                // Other categories open at 7.8, below the threshold of 9 that only categories 5
                // and 6 need.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(GPSHelper.getGPSLatLng(highNearEvent.getG(), ","), 7.8f));
            }
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 6.8f));
        }
        // EventBus delivers MAIN-mode events posted from the main thread synchronously. So the
        // INDEX redraw, including its aMap.clear, finishes before showMyPosition adds the location
        // marker, and that marker survives.
        initData();
        showMyPosition();
        return view;
    }

    private void initView() {
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);

        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        ll_show_content = (LinearLayout) view.findViewById(R.id.ll_show_content);
        // These views are looked up in the activity layout rather than in the inflated fragment
        // view, so the host layout must provide them.
        iv_rotate = (ImageView) getActivity().findViewById(R.id.iv_rotate);
        iv_location = (ImageView) getActivity().findViewById(R.id.iv_location);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        popView = (HighPopView) getActivity().findViewById(R.id.pop_view);
        ll_event_run = (LinearLayout) view.findViewById(R.id.ll_event_run);
        ll_event_station = (LinearLayout) view.findViewById(R.id.ll_event_station);
        tv_event_run = (TextView) view.findViewById(R.id.tv_num_run);
        tv_event_station = (TextView) view.findViewById(R.id.tv_num_station);
        ll_tip = (LinearLayout) getActivity().findViewById(R.id.ll_tip);
        tv_type = (TextView) getActivity().findViewById(R.id.tv_type);
        tv_close = (TextView) getActivity().findViewById(R.id.tv_close);
        ll_right = (LinearLayout) view.findViewById(R.id.ll_right);

        highSelectPopView = new HighSelectPopView(mContext);
        // Checkbox state is read from this popup instance. showPopWindow keeps reusing it because
        // it is already non-null.
        popSelect = highSelectPopView.getSelect();
        getActivity().findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);

        // Spinner for the refresh icon, 500 ms per turn. It is started on refresh and cleared by
        // STOPROTATE or 7019.
        rotateAnimation = AnimationUtil.rotateAnimation(500, -1);

        iv_back.setOnClickListener(this);
        ll_show_content.setOnClickListener(this);
        ll_event_run.setOnClickListener(this);
        ll_event_station.setOnClickListener(this);
        tv_close.setOnClickListener(this);

    }

    private void initData() {
        highEntities = HighEventEntity.getAllHighEventList();
        // A null or empty list leaves the map without event markers and the counters unset.
        if (highEntities != null && highEntities.size() > 0) {
            addData();
            BaseEvent baseEvent = new BaseEvent();
            // INDEX makes dataCallBack call showMark(type), so the first redraw already honours
            // the focus category.
            baseEvent.setEventId(INDEX);
            EventBus.getDefault().post(baseEvent);
        }
    }

    private void initListener() {
        iv_rotate.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers with no attached entity, such as the location marker, are left to the
                // map's default handling.
                if (marker.getObject() == null) {
                    return false;
                }
                if (lastMarker != null) {
                    // The previous selection gets its normal icon back before the tap is decided.
                    lastMarker.setIcon(BitmapDescriptorFactory.fromView(lastHighEvent.getIconView(mContext, lastHighEvent.getType(), false, lastHighEvent)));
                }
                // A second tap on the selected marker closes the popup and clears the selection.
                // After disMissDialig has set isDisMiss, the same marker takes the else branch and
                // reopens the popup.
                if (marker.equals(lastMarker) && !isDisMiss) {
                    popView.setVisibility(View.INVISIBLE);
                    setViewVisible();
                    Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
                    popView.setAnimation(scaleAnimation);
                    lastMarker = null;
                } else {
                    // Selecting sets the highlighted icon, raises the marker above overlapping
                    // ones, fills the popup and remembers the pair. Resetting isDisMiss makes the
                    // next tap on this marker close it.
                    HighEventEntity highEventEntity = (HighEventEntity) marker.getObject();
                    marker.setIcon(BitmapDescriptorFactory.fromView(highEventEntity.getIconView(mContext, highEventEntity.getType(), true, highEventEntity)));
                    marker.setToTop();
                    showDialog(highEventEntity);
                    lastMarker = marker;
                    lastHighEvent = highEventEntity;
                    isDisMiss = false;
                }
                // Returning false lets AMap's default marker-click behaviour run as well.
                return false;
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom; // 更新当前地图放大级别
                // The zoom rule is reapplied here. In focus mode only the focused category is shown.
                if (type == -1) {
                    // For example, settling at zoom 8.4 hides checked categories 5 and 6, and
                    // settling at 9.0 shows them. Unchecked categories are left alone, because the
                    // checkbox handler has already hidden them.
                    if (zoom >= 9) {
                        if (popSelect.get(5).isCheck()) {
                            showMark(markersService);
                        }
                        if (popSelect.get(6).isCheck()) {
                            showMark(markersTation);
                        }
                    } else {
                        if (popSelect.get(5).isCheck()) {
                            hiddenMark(markersService);
                        }
                        if (popSelect.get(6).isCheck()) {
                            hiddenMark(markersTation);
                        }
                    }
                } else {
                    // For focus category 5 or 6, showMarks still shows nothing below zoom 9.
                    showMarks(type);
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the popup, and through setViewVisible also ends focus
                // mode.
                disMissDialig();
            }
        });
    }

    private void showMyPosition() {
        // Reads the located position from the application's user rather than the cached field.
        myLocation = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (myLocation != null) {//在固定位置显示一个图标
            // Each call adds a new plain marker with no object attached, which the marker click
            // listener ignores.
            myLocMarker = aMap.addMarker(new MarkerOptions().position(myLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mk_location)));//添加标记
        }
    }

    private void moveMyPosition(boolean isZoom) {
        myLocation = RestAreaApplication.getInstance().mUser.getLocatedCityGPS();
        if (myLocation != null) {//在固定位置显示一个图标
            if (isZoom) {//是加大级别
                // With isZoom true the camera centres at zoom 15; with false it only pans and
                // keeps the current zoom. This file passes only false.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15));
            } else {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(myLocation));
            }
        }
        // Runs even when no located position exists; showMyPosition then adds nothing.
        showMyPosition();
    }


    /**
     * @param highEntities 所有高速事件列表数据
     * @param type         事件类型
     * @function 显示数据
     */
    private void showMapData(List<HighEventEntity> highEntities, int type) {
        // While hidden, no markers are created, so the category lists stay empty after markList.
        if (!isHidden()) {
            if (highEntities != null && highEntities.size() > 0) {
                LogUtils.d(TAG, "size: " + highEntities.size());
                for (int i = 0; i < highEntities.size(); i++) {
                    HighEventEntity highEntity = highEntities.get(i);
                    // Entries without coordinates in getG get no marker and are absent from the
                    // category lists.
                    if (!GPSHelper.hasGps(highEntity.getG(), ",")) {//判断是否带坐标
                        continue;
                    }
                    LatLng latLng = GPSHelper.getGPSLatLng(highEntity.getG(), ",");//获得当前的坐标
                    Marker marker;
                    // The nearest event is drawn selected and becomes the current selection. Every
                    // redraw that meets it while highNearEvent is set posts SHOW again, and SHOW
                    // is handled immediately.
                    if (highNearEvent != null && highNearEvent.equals(highEntity)) {
                        // An anchor of 0.5, 0.9 puts the coordinate at the icon's horizontal
                        // centre, 90% of the way down.
                        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                                .anchor(0.5f, 0.9f)
                                .icon(BitmapDescriptorFactory.fromView(highEntity.getIconView(mContext, type, true, highEntity))));
                        marker.setToTop();
                        lastMarker = marker;
                        lastHighEvent = highNearEvent;
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setEventId(SHOW);
                        EventBus.getDefault().post(baseEvent);//计算最近点
                    } else {
                        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                                .anchor(0.5f, 0.9f)
                                .icon(BitmapDescriptorFactory.fromView(highEntity.getIconView(mContext, type, false, highEntity))));
                    }
                    marker.setObject(highEntity);
                    // Every marker starts hidden; showMarks or showMark(List) decide visibility
                    // afterwards. The entity keeps a back reference to its marker.
                    marker.setVisible(false);
                    highEntity.setMarker(marker);
                    // The category's list must already exist, as markList creates it just before
                    // in showMark(int). Types outside 0 to 6 are drawn but kept in no list, so
                    // checkbox toggles never reach them.
                    switch (type) {
                        case 0:
                            markersAccident.add(marker);
                            break;
                        case 1:
                            markersControl.add(marker);
                            break;
                        case 2:
                            markersRepair.add(marker);
                            break;
                        case 3:
                            markersConstruction.add(marker);
                            break;
                        case 4:
                            markersCongestion.add(marker);
                            break;
                        case 5:
                            markersService.add(marker);
                            break;
                        case 6:
                            markersTation.add(marker);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes an open popup first and only finishes the activity when none is
                // shown.
                if (popView.getVisibility() == View.VISIBLE) {
                    disMissDialig();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.tv_close:
                // Resets the camera to the default centre. disMissDialig also leaves focus mode.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 6.8f));
                disMissDialig();
                break;
            case R.id.iv_rotate:
                // The isFresh guard stops overlapping requests. The popup is closed first, and the
                // request sends the uid, the located position as a string, the refresh radius and
                // 0.
                if (!isFresh) {
                    isFresh = true;
                    disMissDialig();
                    iv_rotate.startAnimation(rotateAnimation);
                    HighEventNet net = new HighEventNet(user.getUid(), GPSHelper.getGPSString(user.getLocatedCityGPS()), user.getFreshRadius(), 0);
                    net.execute(true);
                }
                break;
            case R.id.iv_location:
                if (user != null) {
                    if (user.getSelectedCity() != null) {
                        // With no located city, the selected GPS string is rewritten from its own
                        // value; otherwise it is copied from the located position. The camera then
                        // pans to the located position if one exists.
                        if (StringUtils.isEmpty(user.getLocatedCity())) {//未定位到
                            user.setSelectCityGPS(GPSHelper.getGPSString(user.getSelectCityGPS()));
                        } else {
                            user.setSelectCityGPS(GPSHelper.getGPSString(user.getLocatedCityGPS()));
                        }
                        moveMyPosition(false);
                    }
                }
                break;
            case R.id.ll_show_content:
                showPopWindow();
                break;
            case R.id.ll_event_run:
                // The list reaches HighListModeActivity through HighEventEntity's static holder.
                // Type 1 opens the event list and type 2 opens the station list.
                HighEventEntity.setHighEventEntityList(highEventList);
                Intent intentEvent = new Intent(mContext, HighListModeActivity.class);
                intentEvent.putExtra("type", 1);
                startActivity(intentEvent);
                break;
            case R.id.ll_event_station:
                HighEventEntity.setHighEventEntityList(highStations);
                Intent intentStation = new Intent(mContext, HighListModeActivity.class);
                intentStation.putExtra("type", 2);
                startActivity(intentStation);
                break;

        }
    }

    private void showPopWindow() {
        if (highSelectPopView == null) {
            highSelectPopView = new HighSelectPopView(mContext);
        }
        // Toggles the selection popup. It is anchored top-right, 10 dp from the right edge and 10
        // dp below the title bar bottom that getY reports.
        if (!highSelectPopView.isShowing()) {
            highSelectPopView.showAtLocation(view, Gravity.RIGHT + Gravity.TOP, DensityUtil.dip2px(mContext, 10), getY() + DensityUtil.dip2px(mContext, 10));
        } else {
            highSelectPopView.dismiss();
        }
    }

    private void showDialog(HighEventEntity highEventEntity) {
        // Content is always replaced, but the slide-in runs only when the popup becomes visible,
        // so choosing another marker while it is open just swaps the content.
        popView.setData(highEventEntity);
        if (popView.getVisibility() != View.VISIBLE) {
            // Hides the category button while the popup is shown; setViewVisible restores it.
            ll_show_content.setVisibility(View.GONE);
            popView.setVisibility(View.VISIBLE);
            Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
            popView.setAnimation(scaleAnimation);
        }
    }

    private void disMissDialig() {
        // Runs even when the popup is already hidden, so close, back and map taps always restore
        // the side panel and end focus mode.
        setViewVisible();
        if (popView.getVisibility() == View.VISIBLE) {
            isDisMiss = true;
            popView.setVisibility(View.INVISIBLE);
            Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
            popView.setAnimation(scaleAnimation);
            if (lastMarker != null) {
                // lastMarker is kept here, and isDisMiss decides how the next tap on it is read.
                lastMarker.setIcon(BitmapDescriptorFactory.fromView(lastHighEvent.getIconView(mContext, lastHighEvent.getType(), false, lastHighEvent)));
            }
        }
    }

    private void setViewVisible() {
        // Restores the views that SHOW and showDialog hid.
        if (ll_right.getVisibility() == View.GONE) {
            ll_right.setVisibility(View.VISIBLE);
        }
        if (ll_tip.getVisibility() == View.VISIBLE) {
            ll_tip.setVisibility(View.GONE);
            Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
            ll_tip.setAnimation(scaleAnimation);
        }
        if (ll_show_content.getVisibility() == View.GONE) {
            ll_show_content.setVisibility(View.VISIBLE);
        }
        // Leaving focus mode shows all seven categories regardless of checkboxes, with 5 and 6
        // still needing zoom 9. It then switches to normal mode so later camera moves follow the
        // checkboxes.
        if (type != -1) {
            for (int i = 0; i < 7; i++) {
                showMarks(i);
            }
            type = -1;
        }
    }

    private int getY() {
        // The top of the visible frame, below the status bar, plus the title height gives a y just
        // under the title. For example, 72 + 144 = 216 px.
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int y = frame.top + rl_title.getHeight();
        return y;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataCallBack(BaseEvent baseEvent) {
        // Events arriving while hidden are dropped. onHiddenChanged reposts 7017 with the current
        // list when the fragment is shown.
        if (!isHidden()) {
            switch (baseEvent.getEventId()) {
                case 7017://高速事件列表回调
                    // The spinner is stopped first, even when the result is empty.
                    BaseEvent stop = new BaseEvent();
                    stop.setEventId(STOPROTATE);
                    EventBus.getDefault().post(stop);

                    // The list is replaced even when null or empty, but only a non-empty list
                    // redraws the map and updates the counters.
                    highEntities = (List<HighEventEntity>) baseEvent.getObject();
                    if (highEntities != null && highEntities.size() > 0) {
                        addData();
                        // -1 redraws showing only the checked categories.
                        showMark(-1);
                    }
                    break;
                case INDEX:
                    // Uses the field: -1 shows the checked categories, and 0 to 6 shows the focus
                    // category.
                    showMark(type);
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void popSelect(PopViewCheckEvent popViewCheckEvent) {
        if (popViewCheckEvent.isCheck()) {
            showMarks(popViewCheckEvent.getType());
        } else {
            switch (popViewCheckEvent.getType()) {
                case 0:
                    hiddenMark(markersAccident);
                    break;
                case 1:
                    hiddenMark(markersControl);
                    break;
                case 2:
                    hiddenMark(markersRepair);
                    break;
                case 3:
                    hiddenMark(markersConstruction);
                    break;
                case 4:
                    hiddenMark(markersCongestion);
                    break;
                case 5:
                    hiddenMark(markersService);
                    break;
                case 6:
                    hiddenMark(markersTation);
                    break;
            }
        }
    }

    private void hiddenMark(List<Marker> markers) {
        // A null or empty list does nothing. Unlike showMark(List), this has no isHidden check.
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).setVisible(false);
            }
        }
    }

    private void showMark(List<Marker> markers) {
        // A hidden fragment shows nothing; an empty or null list is a no-op.
        if (!isHidden()) {
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(true);
                }
            }
        }
    }

    private void showMarks(int type) {
        // 服务区和加油站类标记只在放大到9级及以上时显示
        if ((type == 5 || type == 6) && zoom < 9) {
        } else {
            // Types outside 0 to 6 do nothing. For example, type 6 at zoom 8.6 does nothing, while
            // at zoom 9 it shows the station markers.
            switch (type) {
                case 0:
                    showMark(markersAccident);
                    break;
                case 1:
                    showMark(markersControl);
                    break;
                case 2:
                    showMark(markersRepair);
                    break;
                case 3:
                    showMark(markersConstruction);
                    break;
                case 4:
                    showMark(markersCongestion);
                    break;
                case 5:
                    showMark(markersService);
                    break;
                case 6:
                    showMark(markersTation);
                    break;
            }
        }
    }

    private void markList(int type) {
        // The fresh empty list drops the previous markers, which aMap.clear has already removed
        // from the map.
        switch (type) {
            case 0:
                markersAccident = new ArrayList<>();
                break;
            case 1:
                markersControl = new ArrayList<>();
                break;
            case 2:
                markersRepair = new ArrayList<>();
                break;
            case 3:
                markersConstruction = new ArrayList<>();
                break;
            case 4:
                markersCongestion = new ArrayList<>();
                break;
            case 5:
                markersService = new ArrayList<>();
                break;
            case 6:
                markersTation = new ArrayList<>();
                break;
        }
    }

    private void addData() {
        // Categories 0 to 4 are all appended to the event list, including every category 1 entry.
        highEventList = new ArrayList<>();
        highStations = new ArrayList<>();
        List<HighEventEntity> highEventControl = new ArrayList<>();
        for (int i = 0; i < 5; i++) {//前5种
            highEventList.addAll(HighEventEntity.getEventList(highEntities, i));//获取高速路事件列表
            if (i == 1) {
                // Category 1 is read again for the station list, and entries whose getEt equals
                // 交通管制 (traffic control) are removed. For example, 10 category 1 entries with 3
                // control ones give a station count of 7, while all 10 add to the event count.
                highStations = HighEventEntity.getEventList(highEntities, i);//获取服务区列表
                for (int j = 0; j < highStations.size(); j++) {
                    HighEventEntity highEventEntity = highStations.get(j);
                    if ((highEventEntity.getEt().equals("交通管制"))) {
                        highEventControl.add(highEventEntity);
                    }
                }
                highStations.removeAll(highEventControl);
            }
        }
        BaseEvent baseEvent = new BaseEvent();
        // VIEW refreshes the two counters shown on the side panel.
        baseEvent.setEventId(VIEW);
        EventBus.getDefault().post(baseEvent);//计算列表
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setView(BaseEvent baseEvent) {
        if (!isHidden()) {
            switch (baseEvent.getEventId()) {
                case VIEW:
                    // highEventList and highStations are set by addData before VIEW is posted.
                    tv_event_run.setText(highEventList.size() + "");
                    tv_event_station.setText(highStations.size() + "");
                    break;
                case SHOW:
                    // Shows the popup for the nearest event, hides the right panel and slides in
                    // the tip. Its label is chosen by focus category, and types 1, 2 and 3 leave
                    // the text unchanged.
                    showDialog(highNearEvent);
                    ll_right.setVisibility(View.GONE);
                    ll_tip.setVisibility(View.VISIBLE);
                    Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
                    ll_tip.setAnimation(scaleAnimation);
                    switch (type) {
                        case 0:
                            tv_type.setText(mContext.getString(R.string.tv_near_traffic));
                            break;
                        case 4:
                            tv_type.setText(mContext.getString(R.string.tv_near_congestion));
                            break;
                        case 5:
                            tv_type.setText(mContext.getString(R.string.tv_near_service));
                            break;
                        case 6:
                            tv_type.setText(mContext.getString(R.string.tv_near_station));
                            break;
                    }
                    break;
                case STOPROTATE:
                    // Only clears a spin that a refresh started; 7017 posts STOPROTATE every time.
                    if (isFresh) {
                        iv_rotate.clearAnimation();
                        isFresh = false;
                    }
                    break;
                case 7019://高速事件列表获取失败
                    if (isFresh) {
                        iv_rotate.clearAnimation();
                        isFresh = false;
                    }
                    // The failure toast appears whether or not a refresh was pending.
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.toast_get_data_fail));
                    break;
            }
        }
    }

    private void showMark(int type) {
        if (!isHidden()) {
            // Clearing removes every marker, including the location marker and the previously
            // selected one.
            aMap.clear();
            for (int i = 0; i < popSelect.size(); i++) {
                PopViewCheckEvent pop = popSelect.get(i);
                // Every category in popSelect is drawn, checked or not, so unchecking later just
                // hides markers that already exist.
                List<HighEventEntity> highEvents = HighEventEntity.getEventList(highEntities, pop.getType());
                markList(pop.getType());
                showMapData(highEvents, pop.getType());
                // In normal mode only checked categories are revealed. In focus mode the focus
                // category is shown on every pass, which takes effect once that category's own
                // pass has filled its list.
                if (type == -1) {
                    if (pop.isCheck()) {
                        showMarks(pop.getType());
                    }
                } else {
                    if (lastMarker != null) {
                        lastMarker.setToTop();
                    }
                    showMarks(type);
                }
            }
        }
    }

    /**
     * @function 设置隐藏或者显示
     * @param： 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The camera is saved so showing again returns to the same view. The nearest event is
            // dropped so later redraws do not reselect it.
            mCameraPositionBackup = aMap.getCameraPosition();
            highNearEvent = null;
            aMap.clear();
        } else {
            aMap.clear();
            // mCameraPositionBackup is set only by an earlier hide.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPositionBackup));
            // Listeners are set again. Posting 7017 with the current list reuses the refresh path
            // to redraw the markers and counters.
            initListener();

            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(highEntities);
            baseEvent.setEventId(7017);
            EventBus.getDefault().post(baseEvent);
        }
    }

    @Override
    public void onResume() {
        // The map view needs the host lifecycle forwarded to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        // Closes both popups. disMissDialig also ends focus mode, so returning shows the normal
        // checkbox-driven view.
        highSelectPopView.dismiss();
        disMissDialig();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
