/*
 * Shows the road event currently held by HighEventEntity.getCurHighEventEntity(): a road logo,
 * type icon, title, content, a multi-line location and impact summary, and a marker on an AMap
 * map. The text views are filled in initData, which BaseActivity runs inside super.onCreate. The
 * map is set up afterwards in onCreate. Each lifecycle call forwarded to mapView checks for null,
 * because no map is created when there is no event.
 */
package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.view.HighLogoView;

/**
 * 高速事件详情，显示 HighEventEntity.getCurHighEventEntity()。
 */
@ContentView(R.layout.activity_event_details)
public class EventDetailsActivity extends BaseActivity {
    private MapView mapView;
    private HighEventEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData already ran during super.onCreate and set entity; null means finish was called
        // there, so map setup is skipped.
        if (entity == null) {
            return;
        }
        mapView = (MapView) findViewById(R.id.mapview);
        // MapView needs the activity's lifecycle calls forwarded to it, starting with onCreate,
        // which is why onResume, onPause, onSaveInstanceState and onDestroy below pass them on.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // GPSHelper parses the event's position string with "," as the separator; when no LatLng
        // comes back, no marker is added and the camera keeps its default.
        LatLng latLng = GPSHelper.getGPSLatLng(entity.getG(), ",");
        if (latLng != null) {
            aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(
                    entity.getIconView(this, entity.getType(), true, entity))));
            // Centers the camera on the marker at zoom level 14.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("事件详情");
    }

    @Override
    public void initData() {
        entity = HighEventEntity.getCurHighEventEntity();
        if (entity == null) {
            finish();
            return;
        }
        ((RelativeLayout) findViewById(R.id.ll_high_logo)).addView(HighLogoView.getView(this,
                "country".equals(entity.getAdminType()), entity.getRc(), entity.getRn()));
        if (entity.getTypeResId() != 0) {
            ((ImageView) findViewById(R.id.iv_type)).setImageResource(entity.getTypeResId());
        }
        ((TextView) findViewById(R.id.tv_name)).setText(entity.getT());
        ((TextView) findViewById(R.id.tv_content)).setText(entity.getC());

        // The info text is built line by line, and each optional part is appended only when its
        // value is present. For example, the affected section appears only when the end pile
        // number is above 0, giving "K12 - K18" for piles 12 and 18.
        StringBuilder sb = new StringBuilder("位置：").append(entity.getRn()).append(' ').append(entity.getPn());
        if (StringUtils.isValid(entity.getDn())) {
            sb.append(' ').append(entity.getDn());
        }
        if (StringUtils.isValid(entity.getPt())) {
            sb.append("\n开始时间：").append(entity.getPt()).append("\n已持续：").append(entity.getKeepDate());
        }
        HighEventEntity.Box box = entity.getBox();
        if (box != null) {
            if (box.getEndPileNo() > 0) {
                sb.append("\n影响路段：K").append(box.getStartPileNo()).append(" - K").append(box.getEndPileNo());
            }
            if (box.getJamDist() > 0) {
                sb.append("\n拥堵长度：").append(box.getJamDist()).append("米，平均车速：").append(box.getJamSpeed()).append("公里/小时");
            }
            if (StringUtils.isValid(box.getD1_c())) {
                sb.append('\n').append(box.getD1()).append(' ').append(box.getD1_c());
            }
            if (StringUtils.isValid(box.getD2_c())) {
                sb.append('\n').append(box.getD2()).append(' ').append(box.getD2_c());
            }
            if (StringUtils.isValid(box.getSaTel())) {
                sb.append("\n电话：").append(box.getSaTel());
            }
        }
        ((TextView) findViewById(R.id.tv_info)).setText(sb);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroy();
    }
}
