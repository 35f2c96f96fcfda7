/*
 * Mutable live-room record. Title and is_viraddress have only getters; live_url and gift have only
 * setters.
 */
package com.belroria.irestarea.bean;

/**
 * 直播间：标题、是否视频（默认 "0"）、位置，以及发布后服务器给的 id、直播地址与积分
 */
public class J_Room {
    private String id;
    private String title;
    /**
     * The "0" default means the field is never null, even when it is sent without being set.
     */
    private String is_video = "0";
    private String is_viraddress;
    private String live_url;
    private String gift;
    /**
     * Created eagerly, so getJ_address never returns null and callers fill it in place.
     */
    private J_Address j_address = new J_Address();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_video() {
        return is_video;
    }

    public String getIs_viraddress() {
        return is_viraddress;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public J_Address getJ_address() {
        return j_address;
    }
}
