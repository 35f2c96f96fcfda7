// Stand-in for the AMap SDK's Polyline: a line on the map, kept in memory by its AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;

    /** owner is the map's polyline list; remove() takes the line off it. */
    public Polyline(List<Polyline> owner, PolylineOptions o) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
