/*
 * Describes one saved route search, stored in table t_search: the user, the start and end with
 * names and coordinates, and up to two waypoints. The list-based constructor decides which
 * waypoint slots are filled.
 */
package com.belroria.irestarea.db.entity;

import com.amap.api.navi.model.NaviLatLng;
import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

import java.util.ArrayList;

/***
 * 用于保存用户的搜索记录
 */

@Table("t_search")
public class HistoryEntity extends BaseEntity {

    @Column
    public String uid;//用户id

    @Column
    public String start_address;//起点名称
    @Column
    public String end_address;//终点名称
    @Column
    public double start_lat;//起点纬度
    @Column
    public double start_lon;//起点经度
    @Column
    public double end_lat;//终点纬度
    @Column
    public double end_lon;//终点经度
    @Column
    public double way_lat1;//途经点1纬度
    @Column
    public double way_lon1;//途经点1经度
    @Column
    public String way_one_address;//途经点1address
    @Column
    public double way_lat2;//途经点2纬度
    @Column
    public double way_lon2;//途经点2经度
    @Column
    public String way_two_address;//途经点2address

    public HistoryEntity() {
    }

    /**
     * Waypoints come from wayList in order: the first element fills slot 1 together with
     * way_one_address, the second fills slot 2 with way_two_address, and further elements are
     * ignored. With a null or empty list the waypoint coordinates stay 0 and both addresses stay
     * null even if address arguments are passed; with one point, way_two_address stays null.
     */
    public HistoryEntity(String start, String end, double sLat, double sLon, double eLat, double eLon, ArrayList<NaviLatLng> wayList,
                         String way_one_address, String way_two_address, String uid) {
        this.start_address = start;
        this.end_address = end;
        this.start_lat = sLat;
        this.start_lon = sLon;
        this.end_lat = eLat;
        this.end_lon = eLon;
        this.uid = uid;
        if(wayList!=null&&wayList.size()>0){
            NaviLatLng p1 = wayList.get(0);
            this.way_lat1 = p1.getLatitude();
            this.way_lon1 = p1.getLongitude();
            this.way_one_address = way_one_address;
            if(wayList.size()>=2){
                NaviLatLng p2 = wayList.get(1);
                this.way_lat2 = p2.getLatitude();
                this.way_lon2 = p2.getLongitude();
                this.way_two_address = way_two_address;
            }
        }
    }
}
