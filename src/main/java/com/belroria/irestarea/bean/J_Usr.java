/*
 * Logged-in user profile. It is Serializable so J_SharePreferenceUtil can store the whole object
 * and J_Config can later read its sid back. Every field is a plain getter and setter pair with no
 * checks.
 */
package com.belroria.irestarea.bean;

import java.io.Serializable;

/**
 * 登录用户，由 J_SharePreferenceUtil 以 J_Usr.class.getName() 为键保存；sid 为 J_ 接口的会话
 */
public class J_Usr implements Serializable {
    /**
     * Java serialization compares this id when it reads a saved user. Adding fields keeps older
     * saved users readable, but changing this value makes them fail to deserialise.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String head_img;
    /**
     * Both int codes read 0 until set.
     */
    private int type;
    private int ctrl_type;// 1 管理员
    private String sign;
    private String birthday;
    private String tel;
    private String sex;
    private String infoTitle;
    /**
     * Read by J_Config.getSession; if it is left null, that method returns "".
     */
    private String sid;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCtrl_type() {
        return ctrl_type;
    }

    public void setCtrl_type(int ctrl_type) {
        this.ctrl_type = ctrl_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
