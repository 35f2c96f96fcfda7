// Stand-in for the AMap SDK's Circle: a round area on the map that knows which points it holds.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

public final class Circle {
    private final LatLng center;
    private final double radius;

    public Circle(CircleOptions o) {
        center = o.center;
        radius = o.radius;
    }

    public boolean contains(LatLng p) {
        return AMapUtils.calculateLineDistance(center, p) <= radius;
    }
}
