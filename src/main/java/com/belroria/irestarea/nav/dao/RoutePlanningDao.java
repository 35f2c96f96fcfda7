/*
 * Holds the latest route-planning results in static fields shared across the app: the computed
 * navigation paths, their guide lists, and the start and end points. The constructor and
 * setaMapNaviPathList write these statics, so every instance and every static getter sees the same
 * data until clearData resets it.
 */
package com.belroria.irestarea.nav.dao;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;

import java.util.List;

public class RoutePlanningDao {

    private static List<AMapNaviPath> aMapNaviPathList;
    private static LatLng startLatLng;
    private static LatLng endLatLng;

    private static List<List<AMapNaviGuide>> guides;

    public RoutePlanningDao(LatLng startLatLng, LatLng endLatLng) {
        RoutePlanningDao.startLatLng = startLatLng;
        RoutePlanningDao.endLatLng = endLatLng;
    }

    public static List<AMapNaviPath> getaMapNaviPathList() {
        return aMapNaviPathList;
    }

    public void setaMapNaviPathList(List<AMapNaviPath> aMapNaviPathList) {
        RoutePlanningDao.aMapNaviPathList = aMapNaviPathList;
    }

    public static LatLng getStartLatLng() {
        return startLatLng;
    }

    public static LatLng getEndLatLng() {
        return endLatLng;
    }

    public static List<List<AMapNaviGuide>> getGuides() {
        return guides;
    }

    public static void setGuides(List<List<AMapNaviGuide>> guides) {
        RoutePlanningDao.guides = guides;
    }



    /**
     * The lists are emptied in place before the fields are nulled, so any caller still holding one
     * of the same list references also sees it empty.
     */
    public static void clearData() {
        if (aMapNaviPathList != null) {
            aMapNaviPathList.clear();
            aMapNaviPathList = null;
        }
        if (guides != null) {
            guides.clear();
            guides = null;
        }
        startLatLng = null;
        endLatLng = null;
    }
}
