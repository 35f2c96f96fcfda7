/*
 * Plots appointment points on an AMap map; tapping a marker shows that point's row in a one-item
 * list over the map, and tapping empty map hides it. Map setup waits for onViewCreated, while
 * setData may come earlier or later: it stores the list and type and redraws only once aMap
 * exists. Each marker carries its bean as its object, which is how a tap finds the row to show.
 * The MapView gets the fragment's resume, pause, save and destroy calls forwarded, as the map view
 * requires.
 */
package com.belroria.irestarea.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.AppointmentAdapter;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.view.AlertIOSDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约页的地图形式：每个预约点一个标记，点击标记在底部显示该点（行为同列表中的一行）。
 */
@ContentView(R.layout.fragment_appointment_map)
public class AppointmentMapFragment extends BaseFragment implements AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /** 按类型 1–4 的标记图标，加油站（3）用默认标记 */
    private static final int[] ICONS = {R.drawable.icon_guest_room_appointment, R.drawable.icon_restaurant_appointment,
            0, R.drawable.icon_auto_repair_appointment};
    private MapView mapView;
    private AMap aMap;
    private ListView vCard;
    /**
     * Last list and type from setData, kept so show can draw them once the map is ready.
     */
    private List<AppointmentInfoBean> data;
    private int type;

    @Override
    public void initView(View contentView) {
        mapView = (MapView) contentView.findViewById(R.id.mapview);
        vCard = (ListView) contentView.findViewById(R.id.listView);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view must be created with the saved state before getMap returns a usable map.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // Draws any data that setData stored before the map existed.
        show();
    }

    @Override
    public void onClick(View v) {
    }

    public void setData(List<AppointmentInfoBean> data, int type) {
        this.data = data;
        this.type = type;
        // Before onViewCreated or after onDestroyView aMap is null, so the data is only stored.
        if (aMap != null) {
            show();
        }
    }

    private void show() {
        // Removes every marker of the previous data and hides the card, so a redraw never keeps a
        // stale selection.
        aMap.clear();
        vCard.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (AppointmentInfoBean bean : data) {
            LatLng latLng = bean.getLatLng();
            // Entries without a location get no marker and are left out of the camera bounds.
            if (latLng == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions().position(latLng).title(bean.getName());
            // type is a 1-based index into ICONS here, e.g. type 2 reads ICONS[1]. Type 3 reads 0,
            // so the map's default marker is kept.
            if (ICONS[type - 1] != 0) {
                options.icon(BitmapDescriptorFactory.fromResource(ICONS[type - 1]));
            }
            // Attaching the bean lets onMarkerClick get it back without searching the list.
            aMap.addMarker(options).setObject(bean);
            builder.include(latLng);
            hasMarker = true;
        }
        // The camera moves only when at least one point was included, so an empty or unlocated
        // list leaves the view as it was. 100 is the padding around the fitted bounds.
        if (hasMarker) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Wraps the tapped bean in a one-item list so the same adapter as the list page draws the
        // card. A new adapter is built on each tap, using the current type.
        List<AppointmentInfoBean> one = new ArrayList<>();
        one.add((AppointmentInfoBean) marker.getObject());
        vCard.setAdapter(new AppointmentAdapter(getActivity(), one, type, new AlertIOSDialog(getActivity()).builder()));
        vCard.setVisibility(View.VISIBLE);
        // Returning true marks the tap as handled by this listener.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        vCard.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can run when no view has been created yet, so mapView may still be null.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the map before the base class unbinds views. Clearing aMap makes later setData
        // calls only store data until a new view is made.
        mapView.onDestroy();
        aMap = null;
        super.onDestroyView();
    }
}
