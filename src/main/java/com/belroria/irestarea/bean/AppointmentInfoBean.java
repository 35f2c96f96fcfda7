/*
 * Holds one appointment support place: id, type, name, address, gps text, phone, image, price,
 * prompt text and service-area name. It converts to and from JSON with toJson and fromJson,
 * storing type under the key "cls". getLatLng turns the comma-separated gps text into a map
 * LatLng. getWelcomeContent builds a greeting from the service-area name.
 */
package com.belroria.irestarea.bean;

import com.amap.api.maps.model.LatLng;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 預約support 數據模型
 */
public class AppointmentInfoBean implements Serializable {
    private int obj_id;
    private int type;
    private String name;
    private String addr;//地址
    private String gps;//位置 經緯度
    private String tel;
    private String thumb;//圖片
    private String price;//价格
    private String prompt;//便利信息
    private String saName;


    /**
     * Returns null unless gps passes StringUtils.isValid and splits on commas into exactly two
     * parts. For example, "30.5,114.3" gives LatLng(30.5, 114.3), with each part parsed by
     * NumberUtil, while "30.5" or "1,2,3" give null.
     */
    public LatLng getLatLng() {
        LatLng ll = null;
        if (StringUtils.isValid(gps)) {
            String[] strs = gps.split(",");
            if (strs.length == 2) {
                ll = new LatLng(NumberUtil.parseDouble(strs[0]), NumberUtil.parseDouble(strs[1]));
            }
        }
        return ll;
    }

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Writes the fields other than prompt, with type under "cls" to match fromJson. If any put
     * throws JSONException, the method returns null instead of a partial object.
     */
    public JSONObject toJson() {
        JSONObject jb = null;
        try {
            jb = new JSONObject();
            jb.put("obj_id", obj_id);
            jb.put("cls", type);
            jb.put("name", name);
            jb.put("addr", addr);
            jb.put("gps", gps);
            jb.put("tel", tel);
            jb.put("thumb", thumb);
            jb.put("price", price);
            jb.put("saName", saName);
        } catch (JSONException e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * The opt getters don't throw on missing keys; they give 0 for ints and an empty string for
     * strings. Because toJson omits prompt, a round trip through toJson and back leaves prompt
     * empty.
     */
    public void fromJson(JSONObject jb) {
        obj_id = jb.optInt("obj_id");
        type = jb.optInt("cls");
        name = jb.optString("name");
        addr = jb.optString("addr");
        gps = jb.optString("gps");
        tel = jb.optString("tel");
        thumb = jb.optString("thumb");
        price = jb.optString("price");
        prompt = jb.optString("prompt");
        saName = jb.optString("saName");
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getWelcomeContent() {
        // Concatenates saName with a fixed greeting suffix; a null saName becomes the text "null"
        // in front of it.
        return saName+"欢迎您";
    }

    public String getSaName() {
        return saName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }
}
