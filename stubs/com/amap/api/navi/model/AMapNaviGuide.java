// Stand-in for the AMap navigation SDK's AMapNaviGuide: one stretch of a route on one road, with
// the turn at its end.
package com.amap.api.navi.model;

public class AMapNaviGuide {
    public static final int IconTypeLeft = 2;
    public static final int IconTypeRight = 3;
    public static final int IconTypeLeftFront = 4;
    public static final int IconTypeRightFront = 5;
    public static final int IconTypeLeftBack = 6;
    public static final int IconTypeRightBack = 7;
    public static final int IconTypeLeftAndAround = 8;
    public static final int IconTypeStraight = 9;
    public static final int IconTypeArrivedDestination = 15;

    private final String name;
    private final NaviLatLng coord;
    int length;
    int iconType;

    AMapNaviGuide(String name, NaviLatLng coord) {
        this.name = name;
        this.coord = coord;
    }

    public String getName() {
        return name;
    }

    /** Where the stretch starts (a point of the path's coordinate list). */
    public NaviLatLng getCoord() {
        return coord;
    }

    public int getLength() {
        return length;
    }

    public int getIconType() {
        return iconType;
    }
}
