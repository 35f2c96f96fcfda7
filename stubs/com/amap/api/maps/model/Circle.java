// Stand-in for the AMap SDK's Circle: a round area on the map that knows which points it holds.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final LatLng center;
    private final double radius;

    /** owner is the map's circle list; remove() takes the circle off it. */
    public Circle(List<Circle> owner, CircleOptions o) {
        this.owner = owner;
        center = o.center;
        radius = o.radius;
    }

    public boolean contains(LatLng p) {
        return AMapUtils.calculateLineDistance(center, p) <= radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
