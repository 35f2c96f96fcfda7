/*
 * Holds one searched place as a row of t_poi_search, with city, city code, address or title,
 * coordinates, a saved flag and the user id. It can be built from raw values or from an AMap
 * PoiItem.
 */
package com.belroria.irestarea.nav.entity;

import com.amap.api.services.core.PoiItem;
import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

/**
 * 搜索Poi历史记录
 *
 */
@Table("t_poi_search")
public class PoiHistoryEvent extends BaseEntity {

    /**
     * 收藏
     */
    @Column
    public boolean collection;

    /**
     * 城市
     */
    @Column
    public String city;

    /**
     * 城市Code
     */
    @Column
    public String cityCode;

    /**
     * 搜索的详细地址 或者 title
     */
    @Column
    public String address;

    /**
     * 纬度
     */
    @Column
    public double lat;

    /**
     * 经度
     */
    @Column
    public double lon;

    @Column
    public String uid;

    /**
     * Presets the address to a fixed label text, so an entry built this way shows that label
     * instead of a place. Every other field keeps its default.
     */
    public PoiHistoryEvent() {
        this.address = "清除历史记录";
    }

    public PoiHistoryEvent(String city, String cityCode, String address, double lat, double lon, String uid) {
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.uid = uid;
    }

    /**
     * Uses the item's title as the address. Reads getLatLonPoint twice, so the item must carry a
     * point. collection stays false.
     */
    public PoiHistoryEvent(PoiItem item, String uid) {
        this.city = item.getCityName();
        this.cityCode = item.getCityCode();
        this.address = item.getTitle();
        this.lat = item.getLatLonPoint().getLatitude();
        this.lon = item.getLatLonPoint().getLongitude();
        this.uid = uid;
    }
}
