/*
 * Parses a detail JSON object through optJson into an image list, text and price fields, two
 * integer flags with a default of 0, and three fields taken from the nested "cmparas" object. Each
 * element of "cmimgs" is turned into a ShopImgEntity by its static getImg, which copies three
 * string keys. The price is stored as the string StringUtils.getMoneyFromDouble returns, not as a
 * number.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopDetailEntity extends BaseEntity {

    //cmimgs
    private List<ShopImgEntity> cmimgs;
    private String cmt;
    private String cmst;
    private String cmcapacity;
    private String cmprice;
    private int cmselfservice;
    private int cmsalesret;
    private String cmdetailds;
    //cmparas
    private String brand;
    private String manufacturer;
    /**
     * Read with optInt, so a missing or non-numeric "wt" in "cmparas" becomes 0.
     */
    private int wt;


    /**
     * Requires both a "cmimgs" array and a "cmparas" object. If either is missing, optJSONArray or
     * optJSONObject returns null and the next call on it throws a NullPointerException.
     */
    public static ShopDetailEntity optJson(JSONObject jsonObject) {
        ShopDetailEntity shopDetailEntity = new ShopDetailEntity();
        // Created before the loop, so an empty "cmimgs" array yields an empty list rather than
        // null.
        shopDetailEntity.cmimgs = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("cmimgs");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // An element that is not an object gives null here, and getImg then throws when it
            // reads from it.
            ShopImgEntity shopImgEntity = ShopImgEntity.getImg(json);
            shopDetailEntity.cmimgs.add(shopImgEntity);
        }
        shopDetailEntity.cmt = jsonObject.optString("cmt");
        shopDetailEntity.cmst = jsonObject.optString("cmst");
        shopDetailEntity.cmcapacity = jsonObject.optString("cmcapacity");
        // A missing "cmprice" reaches getMoneyFromDouble as NaN, because optDouble returns NaN for
        // absent keys.
        shopDetailEntity.cmprice = StringUtils.getMoneyFromDouble(jsonObject.optDouble("cmprice"),2);
        // The explicit 0 default equals optInt's own fallback, so a missing flag and a flag sent
        // as 0 read the same.
        shopDetailEntity.cmselfservice = jsonObject.optInt("cmselfservice", 0);
        shopDetailEntity.cmsalesret = jsonObject.optInt("cmsalesret", 0);
        shopDetailEntity.cmdetailds = jsonObject.optString("cmdetailds");
        JSONObject object = jsonObject.optJSONObject("cmparas");
        shopDetailEntity.brand = object.optString("brand");
        shopDetailEntity.manufacturer = object.optString("manufacturer");
        shopDetailEntity.wt = object.optInt("wt");
        return shopDetailEntity;
    }

    public List<ShopImgEntity> getCmimgs() {
        return cmimgs;
    }

    public void setCmimgs(List<ShopImgEntity> cmimgs) {
        this.cmimgs = cmimgs;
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

    public String getCmcapacity() {
        return cmcapacity;
    }

    public void setCmcapacity(String cmcapacity) {
        this.cmcapacity = cmcapacity;
    }

    public String getCmprice() {
        return cmprice;
    }

    public void setCmprice(String cmprice) {
        this.cmprice = cmprice;
    }

    public int getCmselfservice() {
        return cmselfservice;
    }

    public void setCmselfservice(int cmselfservice) {
        this.cmselfservice = cmselfservice;
    }

    public int getCmsalesret() {
        return cmsalesret;
    }

    public void setCmsalesret(int cmsalesret) {
        this.cmsalesret = cmsalesret;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getWt() {
        return wt;
    }

    public void setWt(int wt) {
        this.wt = wt;
    }

    public String getCmdetailds() {
        return cmdetailds;
    }

    public void setCmdetailds(String cmdetailds) {
        this.cmdetailds = cmdetailds;
    }

    /**
     * Static nested holder with package-private fields, so code in this package can read them
     * directly as well as through the getters.
     */
    public static class ShopImgEntity {

        String timg;
        String simg;
        String sv;

        /**
         * Copies "timg", "simg" and "sv" as strings. Any missing key becomes "" rather than null.
         */
        public static ShopImgEntity getImg(JSONObject jsonObject) {
            ShopImgEntity shopImgEntity = new ShopImgEntity();
            shopImgEntity.timg = jsonObject.optString("timg");
            shopImgEntity.simg = jsonObject.optString("simg");
            shopImgEntity.sv = jsonObject.optString("sv");
            return shopImgEntity;
        }

        public String getTimg() {
            return timg;
        }

        public void setTimg(String timg) {
            this.timg = timg;
        }

        public String getSimg() {
            return simg;
        }

        public void setSimg(String simg) {
            this.simg = simg;
        }

        public String getSv() {
            return sv;
        }

        public void setSv(String sv) {
            this.sv = sv;
        }
    }
}
