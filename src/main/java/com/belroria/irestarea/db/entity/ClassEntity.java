/*
 * Holds one category entry with a name, ID, index and checked flag, either built directly or
 * parsed from JSON by optJson.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import org.json.JSONObject;

public class ClassEntity extends BaseEntity {
    private String cname;
    private int cid;
    private int cindex;
    private boolean isCheck;

    /**
     * Unlike optJson, this constructor takes the checked flag from the caller.
     */
    public  ClassEntity(String cname, int cid, int cindex, boolean isCheck) {
        super();
        this.cname = cname;
        this.cid = cid;
        this.cindex = cindex;
        this.isCheck = isCheck;
    }

    public ClassEntity() {
        super();
    }

    /**
     * Reads only cname, cid and cindex; missing keys give an empty string and 0. isCheck is not in
     * the JSON, so each parsed entry starts unchecked and must be marked through setCheck.
     */
    public static ClassEntity optJson(JSONObject jsonObject) {
        ClassEntity classEntity = new ClassEntity();
        classEntity.setCname(jsonObject.optString("cname"));
        classEntity.setCid(jsonObject.optInt("cid"));
        classEntity.setCindex(jsonObject.optInt("cindex"));
        return classEntity;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCindex() {
        return cindex;
    }

    public void setCindex(int cindex) {
        this.cindex = cindex;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
