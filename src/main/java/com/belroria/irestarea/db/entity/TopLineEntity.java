/*
 * Builds a headline item (time, title and image URL) from a JSONObject in one static call.
 * optString turns each absent key into an empty string, and the fields cannot change after
 * parsing.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import org.json.JSONObject;

public class TopLineEntity extends BaseEntity {
    private String p_time;
    private String title;
    private String img_url;

    public static TopLineEntity optJson(JSONObject jo) {
        TopLineEntity topLineEntity = new TopLineEntity();
        topLineEntity.p_time = jo.optString("p_time");
        topLineEntity.title = jo.optString("title");
        topLineEntity.img_url = jo.optString("img_url");

        return topLineEntity;
    }

    public String getP_time() {
        return p_time;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }
}
