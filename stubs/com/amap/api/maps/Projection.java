// Stand-in for the AMap SDK's Projection: converts between map points and screen pixels with the
// Web Mercator projection at the camera's zoom (256 px tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final double world, cx, cy;
    private final int centerX, centerY;

    /** (centerX, centerY) is the screen pixel where the camera target is shown. */
    Projection(CameraPosition camera, int centerX, int centerY) {
        world = worldSize(camera.zoom);
        cx = x(camera.target.longitude) * world;
        cy = y(camera.target.latitude) * world;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(x(p.longitude) * world - cx + centerX),
                (int) Math.round(y(p.latitude) * world - cy + centerY));
    }

    public LatLng fromScreenLocation(Point p) {
        return latLng((p.x - centerX + cx) / world, (p.y - centerY + cy) / world);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static float clampZoom(float zoom) {
        return Float.isNaN(zoom) ? 20 : Math.max(3, Math.min(20, zoom));
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }
}
