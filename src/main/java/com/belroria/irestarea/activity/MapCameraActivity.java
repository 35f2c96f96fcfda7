package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.CityCamEntity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.net.GetCityCamNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DensityUtil;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.VideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 地图实况：地图上显示城市与高速摄像头，点击播放。演示指令 17–24 以粘性 JSONObject
 * {isOutdoor, url, isFullScreen} 指定要播放的视频流。
 */
@ContentView(R.layout.activity_map_camera)
public class MapCameraActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private MapView mapView;
    private AMap aMap;
    private View rlVideo, pbLoading, tvInfo;
    private SimpleDraweeView ivBg;
    private VideoView videoView;
    private TextView tvAddress;
    private ImageView ivFullscreen;
    private boolean isFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        EventBus.getDefault().register(this);
        new GetCityCamNet("citycam").execute(true);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("地图实况");
        mapView = (MapView) findViewById(R.id.mapview);
        rlVideo = findViewById(R.id.rl_video);
        pbLoading = findViewById(R.id.pb_loading);
        tvInfo = findViewById(R.id.tv_info);
        ivBg = (SimpleDraweeView) findViewById(R.id.iv_bg);
        videoView = (VideoView) findViewById(R.id.video);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivFullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        ivFullscreen.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    ivBg.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                pbLoading.setVisibility(View.GONE);
                tvInfo.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayStream(JSONObject jsonObject) {
        EventBus.getDefault().removeStickyEvent(jsonObject);
        play(jsonObject.getString("url"), jsonObject.getBooleanValue("isOutdoor") ? "室外实况" : "室内实况", null);
        setFullScreen(jsonObject.getBooleanValue("isFullScreen"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 1090:
                User user = RestAreaApplication.getInstance().mUser;
                List<CityCamEntity> cams = user.getAllCityCameraList(CityCamEntity.CAMERA_FROM_CITY);
                cams.addAll(user.getAllCityCameraList(CityCamEntity.CAMERA_FROM_EXPRESSWAY));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                boolean hasMarker = false;
                for (CityCamEntity cam : cams) {
                    LatLng latLng = GPSHelper.getGPSLatLng(cam.getG(), ",");
                    if (latLng != null) {
                        aMap.addMarker(new MarkerOptions().position(latLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera_blue_small))).setObject(cam);
                        builder.include(latLng);
                        hasMarker = true;
                    }
                }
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
        if (marker.getObject() instanceof CityCamEntity) {
            CityCamEntity cam = (CityCamEntity) marker.getObject();
            play(cam.getU(), cam.getLoc(), cam.getTu());
        }
        return true;
    }

    private void play(String url, String title, String cover) {
        rlVideo.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        ivBg.setImageURI(cover);
        tvInfo.setVisibility(View.GONE);
        tvAddress.setText(title);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    private void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        findViewById(R.id.rl_top).setVisibility(visibility);
        mapView.setVisibility(visibility);
        rlVideo.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(this, 200);
        rlVideo.requestLayout();
        ivFullscreen.setImageResource(fullScreen ? R.drawable.traffic_ic_small : R.drawable.traffic_ic_fullscreen);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_fullscreen:
                setFullScreen(!isFullScreen);
                break;
            case R.id.video_back:
                videoView.stopPlayback();
                setFullScreen(false);
                rlVideo.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setFullScreen(false);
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
        EventBus.getDefault().unregister(this);
        videoView.stopPlayback();
        mapView.onDestroy();
        super.onDestroy();
    }
}
