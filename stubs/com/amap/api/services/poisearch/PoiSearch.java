// Stand-in for the AMap search SDK's PoiSearch: keyword and nearby search over the stand-in's place
// list, answered on the main thread with rCode 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword (matched against name and type), a type and a city; pages count from 1 (0 is also the first). */
    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in instead of the city; results come nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final SearchBound b = bound;
        List<PoiItem> found = new ArrayList<>();
        List<String> otherCities = new ArrayList<>();
        for (PoiItem p : Places.all()) {
            boolean keyword = empty(query.keyword) || p.getTitle().contains(query.keyword) || p.getTypeDes().contains(query.keyword);
            if (!keyword || !empty(query.type) && !p.getTypeDes().contains(query.type)) {
                continue;
            }
            if (b != null ? Places.distance(p, b.center.getLatitude(), b.center.getLongitude()) <= b.radius
                    : GeocodeSearch.inCity(p, query.city)) {
                found.add(p);
            } else if (!otherCities.contains(p.getCityName())) {
                otherCities.add(p.getCityName());
            }
        }
        if (b != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Float.compare(Places.distance(x, b.center.getLatitude(), b.center.getLongitude()),
                            Places.distance(y, b.center.getLatitude(), b.center.getLongitude()));
                }
            });
        }
        int from = Math.max(0, query.pageNum - 1) * query.pageSize;
        final PoiResult result = new PoiResult(query,
                new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + query.pageSize, found.size()))),
                (found.size() + query.pageSize - 1) / query.pageSize, found.isEmpty() ? otherCities : new ArrayList<String>());
        final OnPoiSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
