/*
 * Holds one marker's group of items and the marker drawn for it. The center is set once in the
 * constructor and does not move as items are added.
 */
package com.belroria.irestarea.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Items drawn as one marker, placed at the position of the first item.
 */
public class Cluster {

    private final LatLng mCenter;
    /**
     * Kept in insertion order, so index 0 is the item whose position seeded the cluster in
     * ClusterOverlay.
     */
    private final List<ClusterItem> mItems = new ArrayList<>();
    /**
     * Null until setMarker runs; ClusterOverlay sets it right after adding the marker to the map.
     */
    private Marker mMarker;

    public Cluster(LatLng center) {
        mCenter = center;
    }

    void addClusterItem(ClusterItem item) {
        mItems.add(item);
    }

    int getClusterCount() {
        return mItems.size();
    }

    LatLng getCenterLatLng() {
        return mCenter;
    }

    void setMarker(Marker marker) {
        mMarker = marker;
    }

    Marker getMarker() {
        return mMarker;
    }

    /**
     * Returns the live list, not a copy, so caller changes alter the count.
     */
    public List<ClusterItem> getClusterItems() {
        return mItems;
    }
}
