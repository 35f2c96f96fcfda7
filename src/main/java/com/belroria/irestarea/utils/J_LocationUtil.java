/*
 * Runs one AMap location client as a singleton and hands each successful fix to the listeners
 * registered per owner. init must run before start, and repeated init calls do nothing. Listeners
 * live in a WeakHashMap keyed by owner, so an entry also vanishes once its owner is garbage
 * collected. Adding, removing and the dispatch copy all synchronize on the instance.
 */
package com.belroria.irestarea.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 持续定位，把每次的 GCJ-02 坐标交给登记的监听（按 owner 登记，不用时以 removeListener 移除）
 */
public class J_LocationUtil implements AMapLocationListener {
    private static final J_LocationUtil INSTANCE = new J_LocationUtil();
    private AMapLocationClient mClient;
    private final Map<Object, OnLocationListener> mListeners = new WeakHashMap<>();

    public static J_LocationUtil get() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (mClient != null) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A fix is requested every 10,000 ms, which is every 10 seconds.
        option.setInterval(10000);
        // The client gets the application context, not the context that was passed in.
        mClient = new AMapLocationClient(context.getApplicationContext());
        mClient.setLocationOption(option);
        mClient.setLocationListener(this);
    }

    public synchronized void addListener(Object owner, OnLocationListener listener) {
        // Adding again with an equal owner replaces that owner's earlier listener.
        mListeners.put(owner, listener);
    }

    public synchronized void removeListener(Object owner) {
        mListeners.remove(owner);
    }

    public void start() {
        // mClient is only set by init, so start needs init to have run first.
        mClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code is dropped, so listeners see only successful
        // fixes.
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        // Latitude and longitude are passed on exactly as reported, with no conversion.
        LatLng gcj = new LatLng(location.getLatitude(), location.getLongitude());
        ArrayList<OnLocationListener> listeners;
        synchronized (this) {
            // Copying under the lock lets listeners add or remove themselves inside onLocation
            // without a ConcurrentModificationException, and the callbacks run outside the lock.
            listeners = new ArrayList<>(mListeners.values());
        }
        for (OnLocationListener l : listeners) {
            l.onLocation(gcj);
        }
    }

    public interface OnLocationListener {
        void onLocation(LatLng gcj);
    }

    public interface OnLocationChangedListener {
        void onLocationChanged(AMapLocation location);
    }
}
