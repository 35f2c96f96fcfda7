/*
 * Holds one order's details, which optJson parses from a JSON object. It builds a list of
 * ShopEntity line items from "list", takes contact and address fields from the nested "addinfo"
 * object, and reads status, money and method from the top level. The payment id and timestamps
 * come from the nested "orderInfo" object. Money values are read as doubles and stored as the
 * strings StringUtils.getMoneyFromDouble returns. Everything else is plain getters and setters, so
 * nothing recomputes these strings if the list or totals change after parsing.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailEntity extends BaseEntity {

    /**
     * Filled only by optJson, in the order the items appear in the "list" array. It is null on an
     * instance made with new until setShopEntityList runs.
     */
    private List<ShopEntity> shopEntityList;
    private String mobile;
    private String name;
    /**
     * Set from the "address" key of "addinfo". The field and its accessors are spelled addrss.
     */
    private String addrss;
    private String operating_time;
    private String operating_mobile;
    private int addrID;
    private int status;
    private int prepay_id;
    private String gen_time;
    private String pay_time;
    private String confirm_time;
    private String deal_time;
    /**
     * price, freight and totalFee are kept as formatted strings rather than numbers, so any
     * arithmetic on them needs parsing back first.
     */
    private String price;
    private String freight;
    private String totalFee;
    private int cg_method;
    private String send_time;


    /**
     * Builds a fresh entity from an order JSON object. The input must contain a "list" array and
     * "addinfo" and "orderInfo" objects. For absent keys optJSONArray and optJSONObject return
     * null, and the next call on that result throws a NullPointerException. Absent scalar keys
     * fall back to the org.json defaults: "" for strings and 0 for ints.
     */
    public static OrderDetailEntity optJson(JSONObject jsonObject) {
        OrderDetailEntity orderEntity = new OrderDetailEntity();

        orderEntity.shopEntityList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element becomes one ShopEntity. The JSON names differ from the setter names:
            // "cmother" goes to cmotherdes, "cmimg" to thumb and "price" to cmprice.
            JSONObject json = jsonArray.optJSONObject(i);
            ShopEntity shopEntity = new ShopEntity();
            shopEntity.setCmt(json.optString("cmt"));
            shopEntity.setCmst(json.optString("cmst"));
            shopEntity.setCmotherdes(json.optString("cmother"));
            // A missing "price" makes optDouble return NaN, which is passed to getMoneyFromDouble
            // unchanged.
            shopEntity.setCmprice(StringUtils.getMoneyFromDouble(json.optDouble("price"),2));
            shopEntity.setCmnum(json.optInt("cmnum"));
            shopEntity.setThumb(json.optString("cmimg"));
            shopEntity.setCmid(json.optString("cmid"));
            orderEntity.shopEntityList.add(shopEntity);
        }
        JSONObject addInfo = jsonObject.optJSONObject("addinfo");
        orderEntity.mobile = addInfo.optString("mobile");
        orderEntity.name = addInfo.optString("name");
        orderEntity.addrss = addInfo.optString("address");
        orderEntity.operating_time = addInfo.optString("operating_time");
        orderEntity.operating_mobile = addInfo.optString("operating_mobile");
        orderEntity.addrID = addInfo.optInt("addrID");
        // status and cg_method come from the top-level object, not from "addinfo".
        orderEntity.status = jsonObject.optInt("status");
        orderEntity.price = StringUtils.getMoneyFromDouble(jsonObject.optDouble("price"),2);
        orderEntity.freight = StringUtils.getMoneyFromDouble(jsonObject.optDouble("freight"),2);
        orderEntity.totalFee = StringUtils.getMoneyFromDouble(jsonObject.optDouble("totalFee"),2);
        orderEntity.cg_method = jsonObject.optInt("cg_method");
        // The payment id and every timestamp come from the nested "orderInfo" object. The times
        // are stored as the raw strings sent, with no date parsing.
        JSONObject orderInfo = jsonObject.optJSONObject("orderInfo");
        orderEntity.prepay_id = orderInfo.optInt("prepay_id");
        orderEntity.gen_time = orderInfo.optString("gen_time");
        orderEntity.pay_time = orderInfo.optString("pay_time");
        orderEntity.confirm_time = orderInfo.optString("confirm_time");
        orderEntity.deal_time = orderInfo.optString("deal_time");
        orderEntity.send_time = orderInfo.optString("send_time");
        return orderEntity;
    }


    public List<ShopEntity> getShopEntityList() {
        return shopEntityList;
    }

    public void setShopEntityList(List<ShopEntity> shopEntityList) {
        this.shopEntityList = shopEntityList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddrss() {
        return addrss;
    }

    public void setAddrss(String addrss) {
        this.addrss = addrss;
    }

    public String getOperating_time() {
        return operating_time;
    }

    public void setOperating_time(String operating_time) {
        this.operating_time = operating_time;
    }

    public String getOperating_mobile() {
        return operating_mobile;
    }

    public void setOperating_mobile(String operating_mobile) {
        this.operating_mobile = operating_mobile;
    }

    public int getAddrID() {
        return addrID;
    }

    public void setAddrID(int addrID) {
        this.addrID = addrID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(int prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getGen_time() {
        return gen_time;
    }

    public void setGen_time(String gen_time) {
        this.gen_time = gen_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(String deal_time) {
        this.deal_time = deal_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public int getCg_method() {
        return cg_method;
    }

    public void setCg_method(int cg_method) {
        this.cg_method = cg_method;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
