/*
 * Friend or streamer profile from the J_ server. Most fields are strings with public setters, and
 * only a few have getters. The address and both lists start non-null, so callers can read them
 * without null checks. The getters return these same instances, so changes made through them alter
 * this object.
 */
package com.belroria.irestarea.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * J_ 服务器的好友/主播信息
 */
public class J_Friend {
    private String id;
    private String name;
    private String head_img;
    private String car_img;
    private String index_img;
    private String age;
    private String is_gz;
    /**
     * An int that stays 0 until setStatus is called.
     */
    private int status;
    private String room_id;
    private String car_name;
    private String zjb_id;
    private String sign;
    private String sex;
    private String yhs;
    private String title;
    /**
     * Text, not a number; callers parse it if they need to compare distances.
     */
    private String jl;// 距离 km
    private String dlsj;
    /**
     * Created eagerly, and getJAddress returns this same object, so callers fill it in place
     * instead of replacing it.
     */
    private J_Address jAddress = new J_Address();
    /**
     * Returned directly by getAddrlist; adding to that result changes this friend's list.
     */
    private List<J_Address> addrlist = new ArrayList<>();
    /**
     * Shared the same way as addrlist: getFrequentlist returns the live list.
     */
    private List<String> frequentlist = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIs_gz(String is_gz) {
        this.is_gz = is_gz;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setZjb_id(String zjb_id) {
        this.zjb_id = zjb_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setYhs(String yhs) {
        this.yhs = yhs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public void setDlsj(String dlsj) {
        this.dlsj = dlsj;
    }

    public J_Address getJAddress() {
        return jAddress;
    }

    public List<J_Address> getAddrlist() {
        return addrlist;
    }

    public List<String> getFrequentlist() {
        return frequentlist;
    }
}
