/*
 * Holds one saved place for a user as a row of t_poi_collection: city, city code, address,
 * coordinates and user id. Its second constructor turns a search history entry into such a row.
 */
package com.belroria.irestarea.nav.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

/**
 * 收藏列表实体
 *
 */
@Table("t_poi_collection")
public class PoiCollectionEntity extends BaseEntity {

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
     * 收藏的搜索详细地址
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

    /**
     * 用户Id
     */
    @Column
    public String uid;

    public PoiCollectionEntity() {
    }

    /**
     * Copies the place fields one to one and takes the user id from the argument, ignoring the
     * entry's own uid and collection flag; searchPoiItem must not be null.
     */
    public PoiCollectionEntity(PoiHistoryEvent searchPoiItem, String uid) {
        this.city = searchPoiItem.city;
        this.cityCode = searchPoiItem.cityCode;
        this.address = searchPoiItem.address;
        this.lat = searchPoiItem.lat;
        this.lon = searchPoiItem.lon;
        this.uid = uid;
    }
}
