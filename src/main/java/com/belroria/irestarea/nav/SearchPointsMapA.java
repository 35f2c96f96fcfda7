/*
 * Shows a list of points of interest as numbered markers on an AMap map, paired with a
 * FancyCoverFlow gallery of the same items. The list arrives through the intent and is sorted; its
 * order fixes the numbering, so index i in listPoi, markers and the gallery all refer to the same
 * point. Selecting a gallery item recolours the markers and centres the map on that item, and
 * tapping a marker selects the matching gallery item. Clicking an adapter item opens
 * RoutePlanningDialog from the user's location, and a list screen can return a position to jump
 * to. The map view receives the activity's lifecycle calls.
 */
package com.belroria.irestarea.nav;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.db.entity.User;
import com.belroria.irestarea.nav.adapter.SearchPointsAdapter;
import com.belroria.irestarea.nav.entity.NavAddressEntity;
import com.belroria.irestarea.nav.entity.PoiDetailBean;
import com.belroria.irestarea.nav.view.FancyCoverFlow;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPointsMapA extends AppBaseActivity implements  View.OnClickListener ,AdapterView.OnItemSelectedListener
,AMap.OnMapLoadedListener,AMap.OnMarkerClickListener{
    private MapView mapview;
    private AMap aMap;
    private ImageView ib_location,ib_minus,ib_add,iv_back;
    private Marker mGPSMarker;
    private FancyCoverFlow gallery_flow;
    private SearchPointsAdapter adapter;
    private Context context;
    private TextView tv_list;
    private ArrayList<PoiDetailBean> listPoi;
    /**
     * Index of the highlighted point; after onCreate it refers to the sorted list.
     */
    private int selectedPosition;
    private   String TAG=SearchPointsMapA.class.getSimpleName();
   /**
    * Request code for the list screen, which must also answer with result code 100 for its
    * position to be used.
    */
   private static final int  ACTIVITY_LIST=100;
   /**
    * Request code for RoutePlanningDialog, which returns 100 once it has opened the route screen.
    */
   private static final int  NAV=200;
    /**
     * Kept in listPoi order, so markers.get(i) is the marker for listPoi.get(i).
     */
    private List<Marker> markers=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_map);
        context=this;
        listPoi = getIntent().getParcelableArrayListExtra("listInfo");
        selectedPosition=getIntent().getIntExtra("selectedPosition",0);

        // The chosen item is kept before sorting and its new index looked up afterwards. For
        // example, if item 3 of the unsorted list sorts first, selectedPosition becomes 0. The
        // lookup with indexOf relies on PoiDetailBean's equals.
        PoiDetailBean temp= listPoi.get(selectedPosition);
        Collections.sort(listPoi);
        selectedPosition=listPoi.indexOf(temp);
         // The order matters: initMarkers needs aMap from initView, and addListener selects a
         // gallery position, which needs the adapter set up in initData.
         initView(savedInstanceState);
        initMarkers();
        initData();
        addListener();
        // Fitting the camera to all markers waits until onMapLoaded.
        aMap.setOnMapLoadedListener(this);
    }

    public void initData() {
        adapter = new SearchPointsAdapter(listPoi, this);
        gallery_flow.setAdapter(adapter);
        gallery_flow.setSpacing(30);
        gallery_flow.setVisibility(View.VISIBLE);

        adapter.setOnItemSelect(new SearchPointsAdapter.onItemSelect() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context, RoutePlanningDialog.class);
                NavAddressEntity bean = (NavAddressEntity) listPoi.get(position);
                // The start point is the user's last located GPS position, and the end point is
                // the clicked item's coordinates.
                intent.putExtra("start_position", RestAreaApplication.getInstance().mUser.getLocatedCityGPS());
                intent.putExtra("start_address", "我的位置");
                intent.putExtra("end_position", new LatLng(bean.getLatitude(), bean.getLongitude()));
                intent.putExtra("end_address",bean.getAddress());
                startActivityForResult(intent,NAV);
            }
        });
    }


    private void initView(Bundle savedInstanceState) {
        mapview = (MapView) findViewById(R.id.mapview);
        mapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapview.getMap();
        }
        // Zoom buttons and the tilt and rotate gestures are turned off; ib_add and ib_minus zoom
        // instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        ib_location = (ImageView) findViewById(R.id.ib_location);
        ib_minus = (ImageView) findViewById(R.id.ib_minus);
        ib_add= (ImageView) findViewById(R.id.ib_add);
        gallery_flow = (FancyCoverFlow) findViewById(R.id.gallery_flow);
        tv_list= (TextView) findViewById(R.id.tv_list);
        iv_back= (ImageView) findViewById(R.id.iv_back);
    }

    private void initMarkers() {
        for (int i = 0; i < listPoi.size(); i++) {
            // Each icon is drawn from an inflated view with a 1-based number, so listPoi index 0
            // shows "1", while the marker title holds the 0-based index as text.
            View vw = LayoutInflater.from(context).inflate(R.layout.view_mk_red, null);
            TextView tv_num= (TextView) vw.findViewById(R.id.tv_num);
            tv_num.setText(""+(i+1));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(listPoi.get(i).getLatitude(),listPoi.get(i).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromView(vw))
                    .title(""+i);

            Marker marker =mapview.getMap().addMarker(markerOptions);
            markers.add(marker);
        }

        // The GPS marker is added without a position; it is placed when ib_location is clicked.
        mGPSMarker=aMap.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.mk_location))));

    }

    private void addListener() {
        ib_location.setOnClickListener(this);
        ib_add.setOnClickListener(this);
        ib_minus.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        gallery_flow.setOnItemSelectedListener(this);
        // Starts the gallery at the item chosen by the caller, using its index in the sorted list.
        gallery_flow.setSelection(selectedPosition);
        //设置 在地图上点击Marker 切换到相应position
        aMap.setOnMarkerClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_list:
                Intent intent=new Intent(this,SearchPointsListA.class);
                intent.putParcelableArrayListExtra("listInfo",listPoi);
                // The list screen can send a position back, which is handled in onActivityResult.
                startActivityForResult(intent,ACTIVITY_LIST);
                break;
            case R.id.ib_location:
                User user = RestAreaApplication.getInstance().mUser;
                // If no location is known yet, only a toast is shown and the marker stays where it
                // is.
                if (user.getLocatedCityGPS() != null) {
                    mGPSMarker.setPosition(user.getLocatedCityGPS());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(user.getLocatedCityGPS()));
                } else {
                    ToastUtils.showStringToast(context, R.string.location_error);
                }
                break;
            case R.id.ib_minus:
                if (aMap != null)
                    aMap.moveCamera(CameraUpdateFactory.zoomOut());

                break;
            case R.id.ib_add:
                if (aMap != null)
                    aMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's lifecycle calls forwarded to it; the same applies to
        // onPause, onSaveInstanceState and onDestroy below.
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The marker highlight follows the gallery selection.
        changeMarker(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    private void changeMarker(int i) {
        // Every icon is first reset to red, because the previous selection is not tracked; each
        // call inflates listPoi.size() + 1 views.
        for (int j = 0; j < listPoi.size(); j++) {
            View vw = LayoutInflater.from(context).inflate(R.layout.view_mk_red, null);
            TextView tv_num= (TextView) vw.findViewById(R.id.tv_num);
            tv_num.setText(""+(j+1));
            markers.get(j).setIcon(BitmapDescriptorFactory.fromView(vw));
        }
        View vw = LayoutInflater.from(context).inflate(R.layout.view_mk_blue, null);
        TextView tv_num= (TextView) vw.findViewById(R.id.tv_num);
        tv_num.setText(""+(i+1));
        markers.get(i).setIcon(BitmapDescriptorFactory.fromView(vw));
        //把当前坐标置为地图中心点
        markers.get(i).setToTop();
        double latitude=listPoi.get(i).getLatitude();
        double longtude=listPoi.get(i).getLongitude();
        com.amap.api.maps.model.LatLng latLng=new com.amap.api.maps.model.LatLng(latitude,longtude);
        CameraUpdate cameraUpdate=CameraUpdateFactory.changeLatLng(latLng);
        mapview.getMap().moveCamera(cameraUpdate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list screen must return result 100 as well. A position of -1, the default when the
        // extra is missing, means nothing was chosen.
        if (requestCode == ACTIVITY_LIST && resultCode == ACTIVITY_LIST) {
            int position = data.getIntExtra("position", -1);
            if (position!=-1) {//点开  传过来的是position
                // The camera is also moved here directly, not only through the gallery selection.
                gallery_flow.setSelection(position);
                double latitude = listPoi.get(position).getLatitude();
                double longtude = listPoi.get(position).getLongitude();
                com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(latitude, longtude);
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
                mapview.getMap().moveCamera(cameraUpdate);
            }
        }else  if(requestCode == NAV&&resultCode==100) {
            finish();
        }
    }

    @Override
    public void onMapLoaded() {
        // First fits all markers with 50 px of padding, then recentres on the selected marker at
        // that fitted zoom. For example, a selected point at the edge of the cluster becomes the
        // centre, and some other markers may fall off screen.
        LatLngBounds bounds=getLatLngBoundsFromMarkers(markers);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(markers.get(selectedPosition).getPosition()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only list markers map to gallery positions, so the GPS marker is ignored. Returning true
        // marks every marker click as handled.
        if(markers.contains(marker)){
            int position=markers.indexOf(marker);
            gallery_flow.setSelection(position);
        }
        return true;
    }

    /**
     * Builds the smallest bounds that contain every marker position in the given list.
     */
    private LatLngBounds getLatLngBoundsFromMarkers(List<Marker> markers) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (Marker marker : markers) {
            boundsBuilder.include(marker.getPosition());
        }
        return boundsBuilder.build();
    }
}
