/*
 * Implements the navigation and map-loaded callbacks with empty or minimal bodies, so subclasses
 * override only what they need. A subclass sets its layout first, then calls initMap or
 * initMapNav. The lifecycle overrides check mapView for null because initMapNav alone leaves it
 * unset.
 */
package com.belroria.irestarea.nav;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviLocation;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.AppBaseActivity;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.LoadingDialog;

/**
 * Base of the map and navigation screens. initMap binds the layout's R.id.mapview and the
 * navigation engine; initMapNav binds the engine alone. The engine is a shared singleton, so only
 * this screen's listener is removed on destroy. A loading dialog shows until the engine is ready.
 */
public class NavBaseActivity extends AppBaseActivity implements AMapNaviListener, AMapNaviViewListener,
        AMap.OnMapLoadedListener {

    private static final String TAG = NavBaseActivity.class.getSimpleName();
    protected Context context;
    protected AMap aMap;
    protected AMapNavi aMapNavi;
    protected MapView mapView;
    /**
     * Created anew on each initMapNav call. It is hidden when the engine reports init success or
     * when the screen is destroyed.
     */
    private LoadingDialog mProgressDialog;

    public void initMap(Bundle savedInstanceState) {
        // Needs the current layout to contain R.id.mapview, so setContentView must run first.
        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView must get its own onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        // Map screens also get the navigation engine and the loading dialog.
        initMapNav();
    }

    public void initMapNav() {
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
        // The application context keeps the shared engine from holding this activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The listener is added rather than set, so several screens may listen at once; onDestroy
        // removes only this one.
        aMapNavi.addAMapNaviListener(this);
    }

    /**
     * A marker with the given drawable as icon; the caller places it.
     */
    public Marker addMaker(int resId) {
        // Needs initMap to have run, because aMap is null otherwise.
        return aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    public void progressDialogHide() {
        // Skips a dialog that is missing or already dismissed, so both init success and onDestroy
        // may call this method.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onInitNaviSuccess() {
        progressDialogHide();
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        LogUtils.e(TAG, "onCalculateRouteFailure:" + errorCode);
        // Only route failure is shown to the user; success is left to subclasses.
        ToastUtils.showStringToast(this, R.string.nav_plan_error);
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before teardown so it does not outlive the window.
        progressDialogHide();
        if (aMapNavi != null) {
            aMapNavi.removeAMapNaviListener(this);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
