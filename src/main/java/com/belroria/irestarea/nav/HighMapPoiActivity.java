/*
 * Chains two asynchronous map-service calls for each camera stop. A reverse geocode of the centre
 * comes first; its callback builds a pseudo-POI and starts a nearby search, and that search's
 * callback fills the list. The field centre carries the geocoded row from the first callback to
 * the second. The map view's lifecycle is forwarded from the activity's.
 */
package com.belroria.irestarea.nav;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.map.GeocodeUtil;
import com.belroria.irestarea.nav.adapter.HighMapPoiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点：拖动地图使中心点落在目标处，逆地理编码得到该点地址，再列出附近 POI。
 * 第一行是中心点本身；点"设为"后以 RESULT_OK 返回 "lat"、"lon"、"address"。
 */
public class HighMapPoiActivity extends AppBaseActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    private ListView listView;
    private LatLonPoint point;
    private PoiItem centre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_map_poi);
        ((TextView) findViewById(R.id.tv_title)).setText("地图选点");
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        User user = RestAreaApplication.getInstance().mUser;
        // The located city's GPS position is used; the user's initial coordinates are the fallback
        // when it is null.
        LatLng latLng = user.getLocatedCityGPS() != null ? user.getLocatedCityGPS() : user.getInitLatLon();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // Searches once at start so the list fills before the user drags the map.
        search(latLng);
    }

    private void search(LatLng latLng) {
        point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The result arrives in onRegeocodeSearched, since this activity is passed as listener.
        GeocodeUtil.getInstance(this).getAddressListener(point, this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the resting target is searched, and onCameraChange does nothing, so a drag causes
        // one lookup rather than one per frame.
        search(cameraPosition.target);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than 1000, or a missing address, drops the reply. centre keeps its
        // previous value and no POI search starts, so the list stays as it was.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        // Takes the point from the reply's own query rather than the field point, so a late reply
        // lists POIs around the place it describes even if the camera has since moved.
        LatLonPoint queryPoint = result.getRegeocodeQuery().getPoint();
        // The formatted address becomes the row's snippet, under a fixed title.
        centre = new PoiItem("", queryPoint, "地图选点位置", result.getRegeocodeAddress().getFormatAddress());
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query("", "", ""));
        // The radius is in metres around the geocoded point.
        poiSearch.setBound(new PoiSearch.SearchBound(queryPoint, 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        List<PoiItem> poiItems = new ArrayList<>();
        // The centre row is always first, even when the POI search fails, so the dragged-to point
        // can still be picked.
        poiItems.add(centre);
        if (rCode == 1000 && result != null && result.getPois() != null) {
            poiItems.addAll(result.getPois());
        }
        // A new adapter replaces the old one on each result, so only the latest search is shown.
        listView.setAdapter(new HighMapPoiAdapter(this, poiItems));
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click closes the screen.
        finish();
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
        // The map view is torn down before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
