/*
 * Holds one product, parsed from a JSONObject either as a catalog listing (optJson) or as a cart
 * listing (getCart). Both parsers use opt* getters, so absent keys give "" or 0 instead of
 * throwing. The two parsers read different key sets, so which fields are filled depends on which
 * one built the object, and the rest keep Java defaults. totalNum is one static count shared by
 * every instance. isCheck is a per-item selection flag that neither parser sets.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import org.json.JSONObject;

/***
 * 商品常量
 *
 */
public class ShopEntity extends BaseEntity {
    /**
     * Category codes are strings, from "0" for ALL through "5" for OTHER.
     */
    public final static String ALL = "0";
    public final static String DRINK = "1";
    public final static String LOCAL = "2";
    public final static String OUTDOOR = "3";
    public final static String CAR = "4";
    public final static String OTHER = "5";
    /**
     * Static, so there is one value for the whole process, not one per product.
     */
    public static int totalNum;
    private String cmid;
    private String cmt;
    private String cmst;
    private String cmprice;
    private String cmotherdes;
    private int wt;//商品克重

    private int cmnum;
    private String thumb;
    private int lib;
    /**
     * Starts false for every parsed item; only setCheck changes it.
     */
    private boolean isCheck = false;

    public ShopEntity() {

    }

    /**
     * Leaves lib at 0 and isCheck false.
     */
    public ShopEntity(int cmnum, String cmotherdes, String thumb, String cmid, String cmt, String cmst, String cmprice, int wt) {
        super();
        this.cmnum = cmnum;
        this.cmotherdes = cmotherdes;
        this.thumb = thumb;
        this.cmid = cmid;
        this.cmt = cmt;
        this.cmst = cmst;
        this.cmprice = cmprice;
        this.wt = wt;
    }

    /**
     * Catalog parse. The price is read as a double, 0 when absent, then formatted by
     * StringUtils.getMoneyFromDouble with 2 as its second argument, so cmprice holds text rather
     * than a number. wt and cmnum stay 0 here.
     */
    public static ShopEntity optJson(JSONObject jo) {
        ShopEntity shopEntity = new ShopEntity();
        shopEntity.cmid = jo.optString("cmid");
        shopEntity.cmst = jo.optString("cmst");
        shopEntity.cmt = jo.optString("cmt");

        shopEntity.cmprice = StringUtils.getMoneyFromDouble(jo.optDouble("cmprice", 0), 2);
        shopEntity.cmotherdes = jo.optString("cmotherdes");
        // The lib field is filled from the "lid" key.
        shopEntity.lib = jo.optInt("lid");
        shopEntity.thumb = jo.optString("thumb");
        return shopEntity;
    }

    /**
     * Cart parse. The "cmotherdes" number is read twice: once into wt and once as text with a "g"
     * suffix. So 250 gives wt 250 and cmotherdes "250g", and an absent key gives 0 and "0g". The
     * image comes from "cmimage" rather than "thumb".
     */
    public static ShopEntity getCart(JSONObject jo) {
        ShopEntity shopEntity = new ShopEntity();
        shopEntity.cmid = jo.optString("cmid");
        shopEntity.cmt = jo.optString("cmt");

        shopEntity.cmprice = StringUtils.getMoneyFromDouble(jo.optDouble("cmprice", 0), 2);
        shopEntity.wt = jo.optInt("cmotherdes");
        // Quantity defaults to 0 when the key is absent.
        shopEntity.cmnum = jo.optInt("cmnum", 0);
        shopEntity.thumb = jo.optString("cmimage");
        shopEntity.cmst = jo.optString("cmst");
        shopEntity.cmotherdes = jo.optInt("cmotherdes") + "g";
        return shopEntity;
    }

    public static int getTotalNum() {
        return totalNum;
    }

    public static void setTotalNum(int totalNum) {
        ShopEntity.totalNum = totalNum;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getCmst() {
        return cmst;
    }

    public void setCmst(String cmst) {
        this.cmst = cmst;
    }

    public String getCmprice() {
        return cmprice;
    }

    public void setCmprice(String cmprice) {
        this.cmprice = cmprice;
    }

    public String getCmotherdes() {
        return cmotherdes;
    }

    public void setCmotherdes(String cmotherdes) {
        this.cmotherdes = cmotherdes;
    }

    public int getCmnum() {
        return cmnum;
    }

    public void setCmnum(int cmnum) {
        this.cmnum = cmnum;
    }

    public int getLib() {
        return lib;
    }

    public void setLib(int lib) {
        this.lib = lib;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getWt() {
        return wt;
    }

    public void setWt(int wt) {
        this.wt = wt;
    }
}
