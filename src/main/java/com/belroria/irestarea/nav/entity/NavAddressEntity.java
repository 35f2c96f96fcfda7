/*
 * Holds a start point and a destination, each as address, city, city code, latitude and longitude,
 * as a row of the table t_nav_historyaddress_hint, with the columns marked by @Column. One
 * instance can also stand for a single place by using only the start fields, and the two-argument
 * constructor reads two such single-place instances to build one start-to-destination record. The
 * destination fields keep the e prefix, but their getters and setters use End names. gps has no
 * @Column.
 */
package com.belroria.irestarea.nav.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.db.entity.base.Column;
import com.belroria.irestarea.db.entity.base.Table;

/**
 * 起点与目的地
 *
 */
@Table("t_nav_historyaddress_hint")
public class NavAddressEntity extends BaseEntity {

    /**
     * 类型
     */
    @Column
    public int type;

    /**
     * 起点 地址
     */
    @Column
    public String address;

    /**
     * 起点 城市
     */
    @Column
    public String city;

    /**
     * 起点 城市Code
     */
    @Column
    public String cityCode;

    /**
     * 起点 纬度
     */
    @Column
    public double latitude;

    /**
     * 起点 经度
     */
    @Column
    public double longitude;

    /**
     * 目的地 地址
     */
    @Column
    public String eAddress;

    /**
     * 目的地 城市
     */
    @Column
    public String eCity;

    /**
     * 目的地 城市Code
     */
    @Column
    public String eCityCode;

    /**
     * 目的地 纬度
     */
    @Column
    public double eLatitude;

    /**
     * 目的地 经度
     */
    @Column
    public double eLongitude;

    /**
     * GPS字段
     */
    public String gps;

    public NavAddressEntity() {
    }


    /**
     * Copies only the start-side fields of each argument, so both arguments are read as single
     * places: start's fields become this record's start and endTo's fields become its destination.
     * Neither argument may be null. For example, A with address "X" and latitude 30.1 and B with
     * address "Y" and latitude 31.2 give address "X", eAddress "Y", latitude 30.1 and eLatitude
     * 31.2. gps and the arguments' own destination fields are not copied.
     */
    public NavAddressEntity(NavAddressEntity start, NavAddressEntity endTo) {
        this.address = start.getAddress();
        this.city = start.getCity();
        this.cityCode = start.getCityCode();
        this.latitude = start.getLatitude();
        this.longitude = start.getLongitude();

        this.eAddress = endTo.getAddress();
        this.eCity = endTo.getCity();
        this.eCityCode = endTo.getCityCode();
        this.eLatitude = endTo.getLatitude();
        this.eLongitude = endTo.getLongitude();

        // Marks the record as a combined start-and-destination entry; the other two constructors
        // leave type at its default of 0.
        this.type = 2;
    }

    /**
     * Describes a single place by text only; the coordinates stay 0.0 and the destination fields
     * stay null until they are set.
     */
    public NavAddressEntity(String address, String city, String cityCode) {
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEndAddress() {
        return eAddress;
    }

    public void setEndAddress(String eAddress) {
        this.eAddress = eAddress;
    }

    public String getEndCity() {
        return eCity;
    }

    public void setEndCity(String eCity) {
        this.eCity = eCity;
    }

    public String getEndCityCode() {
        return eCityCode;
    }

    public void setEndCityCode(String eCityCode) {
        this.eCityCode = eCityCode;
    }

    public double getEndLatitude() {
        return eLatitude;
    }

    public void setEndLatitude(double eLatitude) {
        this.eLatitude = eLatitude;
    }

    public double getEndLongitude() {
        return eLongitude;
    }

    public void setEndLongitude(double eLongitude) {
        this.eLongitude = eLongitude;
    }

    /**
     * Prints the addresses and coordinates of both ends but leaves out city, city code, type and
     * gps.
     */
    @Override
    public String toString() {
        return "NavAddressEntity{" +
                "address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", eAddress='" + eAddress + '\'' +
                ", eLatitude=" + eLatitude +
                ", eLongitude=" + eLongitude +
                '}';
    }
}
