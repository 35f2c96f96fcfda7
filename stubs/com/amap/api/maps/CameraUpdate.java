// Stand-in for the AMap SDK's CameraUpdate: a camera move, worked out against the map's size when
// the map applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int left, right, top, bottom;

    /** target null keeps the target, zoom NaN keeps the zoom; bounds, when set, decide both. */
    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    CameraPosition apply(CameraPosition cur, int width, int height) {
        if (bounds == null) {
            float z = Float.isNaN(zoom) ? cur.zoom + zoomBy : zoom;
            return new CameraPosition(target == null ? cur.target : target, Projection.clampZoom(z));
        }
        int w = Math.max(1, width - left - right), h = Math.max(1, height - top - bottom);
        double x0 = Projection.x(bounds.southwest.longitude), x1 = Projection.x(bounds.northeast.longitude);
        double y0 = Projection.y(bounds.northeast.latitude), y1 = Projection.y(bounds.southwest.latitude);
        double z = Math.min(log2(w / (256 * (x1 - x0))), log2(h / (256 * (y1 - y0))));
        float zf = Projection.clampZoom((float) z);
        double world = Projection.worldSize(zf);
        double cx = (x0 + x1) / 2 * world - (left + w / 2.0 - width / 2.0);
        double cy = (y0 + y1) / 2 * world - (top + h / 2.0 - height / 2.0);
        return new CameraPosition(Projection.latLng(cx / world, cy / world), zf);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
