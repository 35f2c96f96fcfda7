/*
 * Mutable location record that keeps every value as a string, numbers included; J_Friend and
 * J_Room each start with an empty instance.
 */
package com.belroria.irestarea.bean;

/**
 * 位置：经纬度、速度、时间与距离（km）
 */
public class J_Address {
    /**
     * Stored as text, so callers must parse it before doing arithmetic; a null or malformed value
     * fails at that point.
     */
    private String latitude;
    private String longitude;
    private String speed;
    private String time;
    /**
     * Exposed only through getDistance; nothing in this class assigns it.
     */
    private String distance;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }
}
