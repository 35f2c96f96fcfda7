/*
 * Turns one order JSON object into an entity with its header fields and a list of ShopEntity lines
 * taken from the "glist" array. optJson fills everything it reads in one pass. headerId is not
 * read from the JSON and stays 0 until setHeaderId is called.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusOrderEntity extends BaseEntity {
    private String cmtime;
    private int status;
    private String name;
    private long headerId;
    private List<ShopEntity> shopEntityList;
    private String paytime;
    private int prepay_id;//----支付方式
    private String ser_name;
    public static BusOrderEntity optJson(JSONObject jsonObject) {
        BusOrderEntity orderEntity = new BusOrderEntity();
        orderEntity.setCmtime(jsonObject.optString("cmtime"));
        orderEntity.setPaytime(jsonObject.optString("paytime"));
        orderEntity.setSer_name(jsonObject.optString("ser_name"));
        orderEntity.setName(jsonObject.optString("name"));
        // status and prepay_id become 0 when their keys are absent.
        orderEntity.setStatus(jsonObject.optInt("status"));
        orderEntity.setPrepay_id(jsonObject.optInt("prepay_id"));
        // The list is created before the loop because each line is appended through
        // getShopEntityList. It stays empty, not null, when "glist" is missing.
        orderEntity.setShopEntityList(new ArrayList<ShopEntity>());

        JSONArray array = jsonObject.optJSONArray("glist");
        // The null check sits in the loop condition, so an absent array just skips the loop.
        for (int i = 0; array != null && i < array.length(); i++) {
            ShopEntity shopEntity = new ShopEntity();
            JSONObject obj = array.optJSONObject(i);
            // optDouble yields NaN for a missing price. Whatever value it returns goes through
            // getMoneyFromDouble with 2 decimal places before being stored.
            shopEntity.setCmprice(StringUtils.getMoneyFromDouble(obj.optDouble("cmprice"), 2));
            // A missing quantity becomes 0 through the explicit fallback.
            shopEntity.setCmnum(obj.optInt("cmnum", 0));
            shopEntity.setCmt(obj.optString("cmt"));
            shopEntity.setCmst(obj.optString("cmst"));//商品规格
            // The JSON key is "cmother" but the value is stored in cmotherdes; in the same way,
            // "cmimage" fills thumb.
            shopEntity.setCmotherdes(obj.optString("cmother"));//说明
            shopEntity.setThumb(obj.optString("cmimage"));//商品图片
            orderEntity.getShopEntityList().add(shopEntity);
        }
        return orderEntity;
    }

    public String getCmtime() {
        return cmtime;
    }

    public void setCmtime(String cmtime) {
        this.cmtime = cmtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ShopEntity> getShopEntityList() {
        return shopEntityList;
    }

    public void setShopEntityList(List<ShopEntity> shopEntityList) {
        this.shopEntityList = shopEntityList;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public int getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(int prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSer_name() {
        return ser_name;
    }

    public void setSer_name(String ser_name) {
        this.ser_name = ser_name;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }
}
