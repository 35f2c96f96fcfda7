/*
 * Builds a full news item from a JSONObject in one static call. Absent text keys become empty
 * strings and absent numeric keys become 0. The fields cannot change afterward.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import org.json.JSONObject;

public class TopLineMoreEntity extends BaseEntity {
    public static final int TYPE_TOP = 0;//头条
    public static final int TYPE_MESSAGE = 1;//消息推送
    public static final int TYPE_ACTION = 2;//互动
    public static final int TYPE_ROAD = 3;//路况

    private String p_time;

    private String title;
    private String imgs;
    private int order;
    private int id;
    private int top;
    private String content;
    private int cls;
    private String url;

    /**
     * order, id, top and cls come back as 0 when absent, so a 0 cannot be told apart from a real
     * zero in the response.
     */
    public static TopLineMoreEntity optJson(JSONObject jo) {
        TopLineMoreEntity topLineMoreEntity = new TopLineMoreEntity();
        topLineMoreEntity.p_time = jo.optString("p_time");
        topLineMoreEntity.title = jo.optString("title");
        topLineMoreEntity.imgs = jo.optString("imgs");
        topLineMoreEntity.content = jo.optString("content");
        topLineMoreEntity.cls = jo.optInt("cls");
        topLineMoreEntity.url = jo.optString("url");
        topLineMoreEntity.order = jo.optInt("order");
        topLineMoreEntity.id = jo.optInt("id");
        topLineMoreEntity.top = jo.optInt("top");
        return topLineMoreEntity;
    }

    public String getP_time() {
        return p_time;
    }

    public String getTitle() {
        return title;
    }

    public String getImgs() {
        return imgs;
    }

    public int getOrder() {
        return order;
    }

    public int getId() {
        return id;
    }

    public int getTop() {
        return top;
    }

    public String getContent() {
        return content;
    }

    public int getCls() {
        return cls;
    }

    public String getUrl() {
        return url;
    }
}
