// Stand-in for the AMap navigation SDK's AMapNaviPath: a drive route computed from its points as
// straight lines with a point about every km, driven at 80 km/h. It is split into guides at the way
// points and where the road changes: the road of the nearest place (within 5 km) in the stand-in's
// place list; a highway goes on until another place is near, other roads end where no place is.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords = new ArrayList<>();
    private final List<NaviLatLng> wayPoints;
    private final List<AMapNaviGuide> guides = new ArrayList<>();
    private final LatLngBounds bounds;
    private int allLength;

    /** points: start, way points, end (at least two). */
    public AMapNaviPath(List<NaviLatLng> points) {
        wayPoints = new ArrayList<>(points.subList(1, points.size() - 1));
        List<Integer> keys = new ArrayList<>();
        for (int k = 0; k + 1 < points.size(); k++) {
            NaviLatLng a = points.get(k), b = points.get(k + 1);
            keys.add(coords.size());
            int n = Math.max(1, (int) Math.ceil(distance(a, b) / 1000));
            for (int i = 0; i < n; i++) {
                coords.add(new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * i / n,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * i / n));
            }
        }
        NaviLatLng end = points.get(points.size() - 1);
        coords.add(new NaviLatLng(end.getLatitude(), end.getLongitude()));
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        String road = "无名道路";
        AMapNaviGuide guide = null;
        double lastBearing = 0;
        for (int i = 0; i < coords.size(); i++) {
            NaviLatLng c = coords.get(i);
            builder.include(new LatLng(c.getLatitude(), c.getLongitude()));
            if (i + 1 < coords.size()) {
                NaviLatLng d = coords.get(i + 1);
                PoiItem near = Places.nearest((c.getLatitude() + d.getLatitude()) / 2, (c.getLongitude() + d.getLongitude()) / 2, 5000);
                road = near != null ? near.getSnippet() : road.contains("高速") ? road : "无名道路";
                double bearing = Math.toDegrees(Math.atan2((d.getLongitude() - c.getLongitude())
                        * Math.cos(Math.toRadians(c.getLatitude())), d.getLatitude() - c.getLatitude()));
                if (guide == null || !guide.getName().equals(road) || keys.contains(i)) {
                    if (guide != null) {
                        guide.iconType = turn(bearing - lastBearing);
                    }
                    guide = new AMapNaviGuide(road, c);
                    guides.add(guide);
                }
                int length = Math.round(distance(c, d));
                guide.length += length;
                allLength += length;
                lastBearing = bearing;
            }
        }
        guide.iconType = AMapNaviGuide.IconTypeArrivedDestination;
        bounds = builder.build();
    }

    private static float distance(NaviLatLng a, NaviLatLng b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
    }

    private static int turn(double delta) {
        delta = (delta % 360 + 540) % 360 - 180;
        double a = Math.abs(delta);
        boolean left = delta < 0;
        return a < 20 ? AMapNaviGuide.IconTypeStraight
                : a < 60 ? left ? AMapNaviGuide.IconTypeLeftFront : AMapNaviGuide.IconTypeRightFront
                : a < 120 ? left ? AMapNaviGuide.IconTypeLeft : AMapNaviGuide.IconTypeRight
                : a < 170 ? left ? AMapNaviGuide.IconTypeLeftBack : AMapNaviGuide.IconTypeRightBack
                : AMapNaviGuide.IconTypeLeftAndAround;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds at 80 km/h. */
    public int getAllTime() {
        return (int) (allLength * 3.6 / 80);
    }

    public LatLngBounds getBoundsForPath() {
        return bounds;
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return guides;
    }

    /** The whole route in 1 km stretches, all smooth: there is no traffic data. */
    public List<AMapTrafficStatus> getTrafficStatuses() {
        List<AMapTrafficStatus> list = new ArrayList<>();
        for (int pos = 0; pos < allLength; pos += 1000) {
            list.add(new AMapTrafficStatus(Math.min(1000, allLength - pos), 1));
        }
        return list;
    }
}
