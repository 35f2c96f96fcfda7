/*
 * Plain holder for one geofence announcement reply: result code, description and content, each
 * kept as a string and read or written only through its getter and setter.
 */
package com.belroria.irestarea.bean;

/**
 * 地理围栏播报内容：rc "0" 有内容，"1" 不再播报
 */
public class HighSpeedGeoFenceDetailsEntity {
    /**
     * Null until set, so compare with "0".equals(rc) to avoid a NullPointerException.
     */
    private String rc;
    private String des;
    private String content;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
