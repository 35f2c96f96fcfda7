/*
 * Holds one small-car position read from JSON, plus the list index the caller passes in.
 */
package com.belroria.irestarea.bean;

import org.json.JSONObject;

/**
 * 地图上的一辆小车（摄像头车）：位置 "lat,lng"；index 是它在回复列表中的位置
 */
public class ItemSmallCM implements Item {
    private String gps;
    private int index;

    public ItemSmallCM(JSONObject json, int index) {
        // A missing gps key yields "" rather than null.
        gps = json.optString("gps");
        this.index = index;
    }
}
