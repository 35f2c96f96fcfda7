/*
 * Parses a JSON object into an address string and a list of ShopEntity items through optJson. The
 * address is the "addr" key of the nested "addrInfo" object, and each element of "list" becomes
 * one item.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickEntity extends BaseEntity {

    private String addrInfo;
    private List<ShopEntity> list;


    public static PickEntity optJson(JSONObject jsonObject) {
        PickEntity pickEntity = new PickEntity();
        // Requires an "addrInfo" object. Without it optJSONObject returns null and this chained
        // call throws.
        pickEntity.addrInfo = jsonObject.optJSONObject("addrInfo").optString("addr");
        pickEntity.list = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // Items built here get no cmid, unlike those from OrderDetailEntity.optJson. A missing
        // "list" array makes jsonArray null, so this loop throws.
        for (int i = 0; i < jsonArray.length(); i++) {
            ShopEntity shopEntity = new ShopEntity();
            JSONObject object = jsonArray.optJSONObject(i);
            shopEntity.setCmprice(StringUtils.getMoneyFromDouble(object.optDouble("price"),2));
            // The explicit default 0 matches optInt's own fallback for a missing or non-numeric
            // value.
            shopEntity.setCmnum(object.optInt("cmnum", 0));
            shopEntity.setCmt(object.optString("cmt"));
            shopEntity.setCmst(object.optString("cmst"));
            shopEntity.setCmotherdes(object.optString("cmother"));
            shopEntity.setThumb(object.optString("cmimg"));
            pickEntity.list.add(shopEntity);
        }
        return pickEntity;
    }

    public List<ShopEntity> getList() {
        return list;
    }

    public void setList(List<ShopEntity> list) {
        this.list = list;
    }

    public String getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(String addrInfo) {
        this.addrInfo = addrInfo;
    }

}
