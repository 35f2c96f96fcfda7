/*
 * Holds one intercom message: who sent it, read and playing state, type code, timestamp, text,
 * local media path, duration, image scale, sender profile and an optional position. Every member
 * is a plain accessor except setLatLng, which turns a "longitude,latitude" string into a LatLng or
 * leaves the position null.
 */
package com.belroria.irestarea.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 对讲机消息：0 图片，1 语音，3 文字，11 位置，12 直播开/关
 */
public class J_AudioMessage {
    private String id;
    private boolean fromSelf;
    private boolean isRead;
    private int messageType;
    private long timestamp;
    private String content;
    private String url;// 语音的本地路径
    private int time;// 语音秒数
    private float imageScale;
    private J_Friend friend;
    private LatLng latLng;
    private boolean isPlaying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public J_Friend getFriend() {
        return friend;
    }

    public void setFriend(J_Friend friend) {
        this.friend = friend;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * 消息的 coordinate 为 "经度,纬度"（发送方先写经度）；格式不对时为 null
     */
    public void setLatLng(String coordinate) {
        // Reset first, so a failed parse leaves null instead of the previous position.
        latLng = null;
        try {
            // The order is swapped: "120.1,30.2" splits into ["120.1","30.2"] and gives
            // LatLng(30.2, 120.1). Parts after the second are ignored, so "1,2,3" gives LatLng(2,
            // 1). A null string, a single part or non-numeric text throws, and the catch below
            // handles it.
            String[] parts = coordinate.split(",");
            latLng = new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
        } catch (Exception e) {
            // Errors are only printed, so callers must check getLatLng for null.
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
