// Stand-in for the AMap navigation SDK's RouteOverLay: puts a route on an AMap as a polyline with
// start, way point and end markers, and takes it off again.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviException;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private final List<Marker> markers = new ArrayList<>();
    private Bitmap startBitmap, endBitmap, wayBitmap;
    private Polyline line;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayBitmap = bitmap;
    }

    /**
     * This stub ignores the options, so the route line gets none of the per-traffic textures that
     * the SDK's overlay uses to draw it.
     */
    public void setRouteOverlayOptions(RouteOverlayOptions options) {
    }

    public void setTrafficLine(boolean show) {
    }

    /**
     * This stub only rejects a negative width, whereas the SDK's overlay also applies the width to
     * the drawn route line.
     */
    public void setWidth(float width) throws AMapNaviException {
        if (width < 0) {
            throw new AMapNaviException("非法参数-宽度不能小于0");
        }
    }

    public void addToMap() {
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        line = map.addPolyline(new PolylineOptions().addAll(points));
        mark(points.get(0), startBitmap);
        for (NaviLatLng p : path.getWayPoint()) {
            mark(new LatLng(p.getLatitude(), p.getLongitude()), wayBitmap);
        }
        mark(points.get(points.size() - 1), endBitmap);
    }

    private void mark(LatLng position, Bitmap icon) {
        markers.add(map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(icon))));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }
}
