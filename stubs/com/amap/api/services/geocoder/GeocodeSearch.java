// Stand-in for the AMap search SDK's GeocodeSearch: geocoding and reverse geocoding over the
// stand-in's place list, answered on the main thread with rCode 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The area comes from the nearest place within 100 km, the street and POI from the nearest one within the query radius. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        double lat = query.getPoint().getLatitude(), lon = query.getPoint().getLongitude();
        final RegeocodeAddress address = new RegeocodeAddress(Places.nearest(lat, lon, 100000),
                Places.nearest(lat, lon, query.getRadius()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }

    /** Places whose name holds the query or whose name or street the query holds, in the query's city. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        String q = query.getLocationName();
        final List<GeocodeAddress> list = new ArrayList<>();
        for (PoiItem p : Places.all()) {
            if (q != null && (p.getTitle().contains(q) || q.contains(p.getTitle()) || q.contains(p.getSnippet()))
                    && inCity(p, query.getCity())) {
                list.add(new GeocodeAddress(p));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onGeocodeSearched(new GeocodeResult(list), 1000);
                }
            }
        });
    }

    /** An empty city means the whole country; a city is given by name (with or without 市), city code or adcode. */
    public static boolean inCity(PoiItem p, String city) {
        return city == null || city.isEmpty() || city.equals(p.getCityCode()) || city.equals(p.getAdCode())
                || p.getCityName().contains(city) || city.contains(p.getCityName().replace("市", ""));
    }
}
