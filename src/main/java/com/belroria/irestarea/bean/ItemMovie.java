/*
 * Wraps one map entry built from a JSON object. The constructor reads gps, url and type; the map
 * code later attaches the Marker it placed through setMarker.
 */
package com.belroria.irestarea.bean;

import com.amap.api.maps.model.Marker;

import org.json.JSONObject;

/**
 * 地图上的一条图片/路况信息（gps 为 "lat,lng"，url 为图片或视频）；dataType 3 为可选中的条目，marker 由地图放置后设置
 */
public class ItemMovie implements Item {
    private String gps;
    private String url;
    private int dataType;
    private Marker marker;

    /**
     * optString and optInt never throw here: a missing gps or url becomes "" and a missing type
     * becomes 0.
     */
    public ItemMovie(JSONObject json) {
        gps = json.optString("gps");
        url = json.optString("url");
        dataType = json.optInt("type");
    }

    public String getGps() {
        return gps;
    }

    public int getDataType() {
        return dataType;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
