// Not an SDK class: the place list (places.json beside the services package) that the search,
// location and navigation stand-ins answer from.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public final class Places {
    private static List<PoiItem> all;

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            Scanner in = new Scanner(Places.class.getResourceAsStream("/com/amap/api/services/places.json"), "UTF-8");
            JSONArray array = JSON.parseArray(in.useDelimiter("\\A").next());
            in.close();
            List<PoiItem> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(new PoiItem(array.getJSONObject(i)));
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    public static float distance(PoiItem place, double latitude, double longitude) {
        return AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                new LatLng(place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude()));
    }

    /** The place nearest to the point and at most maxMetres away, or null. */
    public static PoiItem nearest(double latitude, double longitude, double maxMetres) {
        PoiItem best = null;
        double bestDistance = maxMetres;
        for (PoiItem p : all()) {
            double d = distance(p, latitude, longitude);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
