/*
 * Carries the display values of one planned route as strings: travel time, kilometres, passing
 * points and a traffic rating. It implements Serializable with a fixed serialVersionUID.
 */
package com.belroria.irestarea.nav.entity;

import java.io.Serializable;

/**
 * 描述:路线规划的信息
 */

public class RouteLinePlanBean implements Serializable {

    /**
     * Kept fixed so that instances written earlier stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 2234672039719308745L;
    private String time;        //路线用时
    private String km;          //路程公里数
    /**
     * RoutePlanningUtil.setRouteLineInfo does not fill this, so it stays null unless setByWay is
     * called.
     */
    private String byWay;       //途径点
    private String Congestion;  //路线拥堵评论

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getByWay() {
        return byWay;
    }

    public void setByWay(String byWay) {
        this.byWay = byWay;
    }

    public String getCongestion() {
        return Congestion;
    }

    public void setCongestion(String congestion) {
        Congestion = congestion;
    }

    @Override
    public String toString() {
        return "RouteLinePlanBean{" +
                "time='" + time + '\'' +
                ", km='" + km + '\'' +
                ", byWay='" + byWay + '\'' +
                ", Congestion='" + Congestion + '\'' +
                '}';
    }
}
