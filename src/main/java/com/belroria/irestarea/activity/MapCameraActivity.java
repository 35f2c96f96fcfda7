/*
 * Shows city and expressway cameras as markers on an AMap MapView, and plays a camera's stream in
 * a VideoPanel when its marker is tapped. onCreate relies on super.onCreate having run initView,
 * which sets mapView and panel. It then registers with EventBus and requests the camera list.
 * Event 1090 reads both camera lists from the cached user, adds one marker per parsable position
 * and fits the camera to them. A sticky JSONObject event can also start playback with a title and
 * full-screen flag. The MapView lifecycle calls are forwarded from the matching activity
 * callbacks.
 */
package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.GetCityCamNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图实况：地图上显示城市与高速摄像头，点击播放。演示指令 17–24 以粘性 JSONObject
 * {isOutdoor, url, isFullScreen} 指定要播放的视频流。
 */
@ContentView(R.layout.activity_map_camera)
public class MapCameraActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private MapView mapView;
    private AMap aMap;
    private VideoPanel panel;
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned in initView, so this call must come after super.onCreate; the map
        // needs its onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        // Registering here delivers any pending sticky play request at once, so panel and aMap
        // must already exist.
        EventBus.getDefault().register(this);
        new GetCityCamNet("citycam").execute(true);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("地图实况");
        mapView = (MapView) findViewById(R.id.mapview);
        panel = new VideoPanel(this, this, mapView);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayStream(JSONObject jsonObject) {
        // Removed first so the same request is not replayed on a later registration, such as when
        // this screen opens again.
        EventBus.getDefault().removeStickyEvent(jsonObject);
        // Streams from this event have no cover image.
        play(jsonObject.getString("url"), jsonObject.getBooleanValue("isOutdoor") ? "室外实况" : "室内实况", null);
        panel.setFullScreen(jsonObject.getBooleanValue("isFullScreen"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 1090:
                User user = RestAreaApplication.getInstance().mUser;
                // Expressway cameras are appended to the list returned for city cameras, so both
                // kinds get markers in one loop.
                List<CityCamEntity> cams = user.getAllCityCameraList(CityCamEntity.CAMERA_FROM_CITY);
                cams.addAll(user.getAllCityCameraList(CityCamEntity.CAMERA_FROM_EXPRESSWAY));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean hasMarker = false;
                for (CityCamEntity cam : cams) {
                    // The position string is parsed with "," as the separator. A null result means
                    // no marker and no bounds entry for that camera.
                    LatLng latLng = GPSHelper.getGPSLatLng(cam.getG(), ",");
                    if (latLng != null) {
                        // The entity is attached to its marker so onMarkerClick can get it back.
                        aMap.addMarker(new MarkerOptions().position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera_blue_small))).setObject(cam);
                        builder.include(latLng);
                        hasMarker = true;
                    }
                }
                // The camera moves only when at least one marker was placed; 100 is the padding
                // around the fitted bounds.
                if (hasMarker) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                }
                break;
            case 1091:
                ToastUtils.showStringToast(this, "获取摄像头失败");
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a CityCamEntity are ignored. Returning true in every case consumes the
        // tap, so the map's default marker handling does not run.
        if (marker.getObject() instanceof CityCamEntity) {
            CityCamEntity cam = (CityCamEntity) marker.getObject();
            play(cam.getU(), cam.getLoc(), cam.getTu());
        }
        return true;
    }

    /**
     * Shows the video area, sets the caption and starts playback. cover is null for sticky-event
     * streams.
     */
    private void play(String url, String title, String cover) {
        panel.rlVideo.setVisibility(View.VISIBLE);
        tvAddress.setText(title);
        panel.play(url, cover);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_fullscreen:
                panel.setFullScreen(!panel.isFullScreen);
                break;
            case R.id.video_back:
                // Stops playback and leaves full screen before hiding, so the next play starts in
                // the normal layout.
                panel.videoView.stopPlayback();
                panel.setFullScreen(false);
                panel.rlVideo.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves full screen, and only a back press outside full screen
        // closes the page.
        if (panel.isFullScreen) {
            panel.setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the video before the map is destroyed, so no late event or
        // playback touches torn-down views.
        EventBus.getDefault().unregister(this);
        panel.videoView.stopPlayback();
        mapView.onDestroy();
        super.onDestroy();
    }
}
