/*
 * Parses one JSON object into an entity. Top-level fields are copied directly, and the "glist"
 * array becomes a list of ShopEntity items. The item loop mirrors PickEntity.optJson but reads
 * different keys for price and image, so one response shape would not fill both parsers alike.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QREntity extends BaseEntity {

    private int prepay_id;
    private String addr;
    private String time;
    private String mobile;
    private String qrcode;
    /**
     * Kept as the raw string under "goods", separate from the items parsed out of "glist".
     */
    private String goods;
    private int totalNum;
    private List<ShopEntity> shopEntityList;
    private String pay_time;

    public static QREntity optJson(JSONObject jsonObject) {
        QREntity orderEntity = new QREntity();
        orderEntity.prepay_id = jsonObject.optInt("prepay_id");
        orderEntity.addr = jsonObject.optString("addr");
        orderEntity.time = jsonObject.optString("time");
        orderEntity.mobile = jsonObject.optString("mobile");
        orderEntity.qrcode = jsonObject.optString("qrcode");
        orderEntity.goods = jsonObject.optString("goods");
        // The JSON key is "paytime" with no underscore, while the field is pay_time.
        orderEntity.pay_time = jsonObject.optString("paytime");
        // Taken as sent. It is not compared with the sum of cmnum over the parsed items.
        orderEntity.totalNum = jsonObject.optInt("totalNum");
        orderEntity.shopEntityList = new ArrayList<>();
        // A "glist" array is required. When it is absent, optJSONArray returns null and the
        // length() call throws.
        JSONArray jsonArray = jsonObject.optJSONArray("glist");
        for (int i = 0; i < jsonArray.length(); i++) {
            ShopEntity shopEntity = new ShopEntity();
            JSONObject object = jsonArray.optJSONObject(i);
            // Here the item price comes from "cmprice" and the thumbnail from "cmimage", whereas
            // OrderDetailEntity and PickEntity read "price" and "cmimg". No cmid is set on these
            // items.
            shopEntity.setCmprice(StringUtils.getMoneyFromDouble(object.optDouble("cmprice"),2));
            shopEntity.setCmnum(object.optInt("cmnum", 0));
            shopEntity.setCmt(object.optString("cmt"));
            shopEntity.setCmst(object.optString("cmst"));
            shopEntity.setCmotherdes(object.optString("cmother"));
            shopEntity.setThumb(object.optString("cmimage"));
            orderEntity.shopEntityList.add(shopEntity);
        }
        return orderEntity;
    }


    public int getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(int prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<ShopEntity> getShopEntityList() {
        return shopEntityList;
    }

    public void setShopEntityList(List<ShopEntity> shopEntityList) {
        this.shopEntityList = shopEntityList;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
