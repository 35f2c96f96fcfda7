/*
 * Holds one menu item read from JSON by the static optJson factory; the fields are private and
 * reachable only through getters and setters.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;
import com.belroria.irestarea.utils.StringUtils;

import org.json.JSONObject;

public class MenuEntity extends BaseEntity {

    /**
     * can_fix : 1
     * price : 20
     * mid : 2
     * m_index : 1
     * image : /static/images/1.jpg
     * mname : 红酒
     */

    private int can_fix;
    /**
     * Kept as formatted text rather than a number; see optJson.
     */
    private String price;
    private int mid;
    private int m_index;
    private String image;
    private String mname;

    /**
     * Expects a non-null object. Missing integer keys become 0 and missing text keys empty
     * strings. price is read as a double defaulting to 0 and stored as the text
     * StringUtils.getMoneyFromDouble makes with 2 as its second argument, so a missing price is
     * formatted from 0.
     */
    public static MenuEntity optJson(JSONObject jsonObject){
        MenuEntity menuEntity = new MenuEntity();
        menuEntity.can_fix = jsonObject.optInt("can_fix");
        menuEntity.price = StringUtils.getMoneyFromDouble(jsonObject.optDouble("price",0),2);
        menuEntity.mid = jsonObject.optInt("mid");
        menuEntity.m_index = jsonObject.optInt("m_index");
        menuEntity.image = jsonObject.optString("image");
        menuEntity.mname = jsonObject.optString("mname");
        return menuEntity;
    }

    public int getCan_fix() {
        return can_fix;
    }

    public void setCan_fix(int can_fix) {
        this.can_fix = can_fix;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public int getM_index() {
        return m_index;
    }

    public void setM_index(int m_index) {
        this.m_index = m_index;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
