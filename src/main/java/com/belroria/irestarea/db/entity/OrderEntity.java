/*
 * Builds one order from a JSON object through the static optJson factory. The fields have only
 * getters here, so optJson is their only writer. Each element of the "list" array becomes a
 * ShopEntity. Money values are turned into strings by StringUtils.getMoneyFromDouble with 2 as its
 * second argument.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表中的一个订单："list" 为商品，dmth 1 邮寄 2 自提，status 1..6
 */
public class OrderEntity extends BaseEntity {

    private List<ShopEntity> shopEntityList;
    private int dmth;
    private int totalNum;
    private String price;
    private String freight;
    private String topDesc;
    private String bottomDesc;
    private int status;
    private String prepay_id;

    public static OrderEntity optJson(JSONObject jsonObject) {
        OrderEntity orderEntity = new OrderEntity();
        // Starts empty, so getShopEntityList is non-null even when "list" is missing.
        orderEntity.shopEntityList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // The null check in the loop condition covers a missing or non-array "list" without a
        // separate branch.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            ShopEntity shopEntity = new ShopEntity();
            shopEntity.setCmt(json.optString("cmt"));
            shopEntity.setCmst(json.optString("cmst"));
            // The JSON key is "cmother" while the setter is setCmotherdes; keys here must match
            // the server's names, not the field's.
            shopEntity.setCmotherdes(json.optString("cmother"));
            shopEntity.setCmprice(StringUtils.getMoneyFromDouble(json.optDouble("price"), 2));
            shopEntity.setCmnum(json.optInt("cmnum"));
            shopEntity.setThumb(json.optString("cmimg"));
            shopEntity.setCmid(json.optString("cmid"));
            orderEntity.shopEntityList.add(shopEntity);
        }
        // optInt gives 0 when dmth, totalNum or status is missing, and 0 is none of the documented
        // dmth or status values.
        orderEntity.dmth = jsonObject.optInt("dmth");
        orderEntity.totalNum = jsonObject.optInt("totalNum");
        // optDouble returns NaN when "price" or "freight" is absent, and that value goes straight
        // to the formatter.
        orderEntity.price = StringUtils.getMoneyFromDouble(jsonObject.optDouble("price"), 2);
        orderEntity.freight = StringUtils.getMoneyFromDouble(jsonObject.optDouble("freight"), 2);
        orderEntity.topDesc = jsonObject.optString("topDesc");
        orderEntity.bottomDesc = jsonObject.optString("bottomDesc");
        orderEntity.status = jsonObject.optInt("status");
        // A missing prepay_id becomes "" rather than null.
        orderEntity.prepay_id = jsonObject.optString("prepay_id");
        return orderEntity;
    }

    public List<ShopEntity> getShopEntityList() {
        return shopEntityList;
    }

    public int getDmth() {
        return dmth;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getPrice() {
        return price;
    }

    public String getFreight() {
        return freight;
    }

    public String getTopDesc() {
        return topDesc;
    }

    public String getBottomDesc() {
        return bottomDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getPrepay_id() {
        return prepay_id;
    }
}
