/*
 * Holds five values, url, LoginID, door_id, openOrClose and time, behind plain getters and setters
 * with no validation or conversion.
 */
package com.belroria.irestarea.bean;

public class OpenDoorQrEntity {

    private String url;
    private String LoginID;
    private String door_id;
    /**
     * openOrClose and time are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int openOrClose;
    private int time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getDoor_id() {
        return door_id;
    }

    public void setDoor_id(String door_id) {
        this.door_id = door_id;
    }

    public int getOpenOrClose() {
        return openOrClose;
    }

    public void setOpenOrClose(int openOrClose) {
        this.openOrClose = openOrClose;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
