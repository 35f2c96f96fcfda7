/*
 * Static helpers that turn an AMap navigation route into what the screen shows: converted
 * coordinates, a drawn polyline, up to three passing road names and a summary of time, distance
 * and traffic. getRouteTraffic computes a length-weighted traffic value, and setRouteLineInfo
 * turns that value into a rating text. getPassingPoint can supply the via text that
 * setRouteLineInfo leaves unset. The two coordinate helpers only hand off to GPSHelper.
 */
package com.belroria.irestarea.nav.utlis;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.map.GPSHelper;
import com.belroria.irestarea.nav.entity.RouteLinePlanBean;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

/**
 * 描述:路线规划的工具方法
 */

public class RoutePlanningUtil {

    /**
     * NaviLatLng 与 LatLng 转换
     */
    public static LatLng NaviLatLngToLatLng(NaviLatLng naviLatLng) {
        return GPSHelper.NaviLatLngToLatLng(naviLatLng);
    }

    /**
     * 将地图路线线路列表转为 LatLng list
     */
    public static List<LatLng> getNavList2LanLngList(List<NaviLatLng> naviLatLngList) {
        return GPSHelper.getNavList2LanLngList(naviLatLngList);
    }

    /**
     * 路线规划的一些信息：总时间，总里程
     * 拥堵情况说明
     */
    public static RouteLinePlanBean setRouteLineInfo(AMapNaviPath naviPath, double congestion) {

        // Converts seconds to whole minutes, rounding up: 3601 s gives (3601 + 59) / 60 = 61.
        int time = (naviPath.getAllTime() + 59) / 60;                   //路线用时
        // Converts metres to kilometres, cut to one decimal: 12345 m gives 12.345, times 10 is
        // 123.45, cast to 123, divided by 10 is 12.3.
        double disdance = (int) ((naviPath.getAllLength() / 1000.0) * 10) / 10.0;    //路线长度

        String Congestion = "";             //路线拥堵评价
        // Maps the weighted value to a rating: below 1.5 smooth, 1.5 up to 2.5 mostly smooth, 2.5
        // up to 3.5 light congestion, 3.5 and above heavy. For example, 2.0 gives mostly smooth.
        // Negative or NaN values fail every test and land in the last branch, which also reads
        // smooth.
        if (congestion >= 0 && congestion < 1.5) {
            Congestion = "畅通";
        } else if (congestion >= 1.5 && congestion < 2.5) {
            Congestion = "基本畅通";
        } else if (congestion >= 2.5 && congestion < 3.5) {
            Congestion = "轻度拥堵";

        } else if (congestion >= 3.5) {
            Congestion = "严重拥堵";
        } else {
            Congestion = "畅通";
        }
        RouteLinePlanBean bean = new RouteLinePlanBean();
        bean.setKm(disdance + "");
        bean.setTime(time + "");
        bean.setCongestion(Congestion);
        return bean;
    }

    /**
     * 途经
     */
    public static String getPassingPoint(AMapNaviPath path) {
        String way = "";
        List<AMapNaviGuide> guideList = path.getNaviGuideList();
        if (guideList == null) {
            return way;
        }

        int count = 0;
        // Takes at most three non-empty guide names in route order. The contains test works on the
        // whole text, so a name that already appears inside an earlier name is skipped too.
        for (int i = 0; i < guideList.size() && count < 3; i++) {
            if (guideList.get(i).getName() != null && guideList.get(i).getName().length() > 0 && !way.contains(guideList.get(i).getName())) {
                way += guideList.get(i).getName() + ",";
                count++;
            }
        }
        // Drops the trailing comma, so roads A and B give "A,B," and then "A,B". With no names,
        // way stays empty.
        if (way.length() - 1 > 0) {
            way = way.substring(0, way.length() - 1);
        }
        return way;
    }

    /**
     * 获取路况统计信息
     */
    public static double getRouteTraffic(AMapNaviPath path) {
        double state = 0;
        //总长度
        int pathDisance = path.getAllLength();
        List<AMapTrafficStatus> list = path.getTrafficStatuses();
        double sta = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                //单段长度
                AMapTrafficStatus trafficStatus = list.get(i);
                int length = trafficStatus.getLength();
                // Sums status times segment length. Dividing by the total length then gives a
                // length-weighted mean: 1000 m at status 1 and 1000 m at status 3, over 2000 m,
                // give 2.0.
                sta += trafficStatus.getStatus() * length * 1.0;
            }
        }
        // With no statuses the sum is 0. A total length of 0 makes this double division yield NaN
        // or infinity, not an exception.
        state = sta / pathDisance;
        LogUtils.d("TAG", "state: " + state);
        return state;
    }

    /**
     * 描述:绘制路线
     */
    public static Polyline getPolyline(AMap aMap, List<NaviLatLng> naviLatLngList, int color) {
        // Converts the points, adds a geodesic line of width 20 in the given color to the map, and
        // returns the Polyline the map gives back.
        PolylineOptions poly;
        poly = new PolylineOptions();
        List<LatLng> listLatLng = getNavList2LanLngList(naviLatLngList);
        poly.addAll(listLatLng);
        poly.width(20).geodesic(true).color(color);
        return aMap.addPolyline(poly);
    }

}
