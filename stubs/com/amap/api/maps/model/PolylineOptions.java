// Stand-in for the AMap SDK's PolylineOptions: the points of a new Polyline (width and colour only
// matter to a renderer).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    /** Straight and geodesic lines are the same to a map that draws nothing. */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }
}
