/*
 * Holds a site parsed from JSON: two names, a list of DirEntity records, and an isCheck flag that
 * only callers set. optJson reads the two top-level names, then passes each element of "drlist" to
 * DirEntity.optJson, which copies six keys into one record. Unlike the other parsers in this
 * package, this one tolerates a missing array: a missing "drlist" leaves an empty list.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickSiteEntity extends BaseEntity {

    private String sr_name;
    private String hw_name;
    private List<DirEntity> list;

    public static PickSiteEntity optJson(JSONObject jsonObject) {
        PickSiteEntity siteEntity = new PickSiteEntity();
        siteEntity.sr_name = jsonObject.optString("sr_name");
        siteEntity.hw_name = jsonObject.optString("hw_name");
        // The list is created before the null check, so a freshly parsed entity always has a
        // non-null list, possibly empty when "drlist" is absent.
        siteEntity.list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("drlist");
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // DirEntity.optJson would then throw on it.
                JSONObject object = array.optJSONObject(i);
                DirEntity dirEntity = DirEntity.optJson(object);
                siteEntity.list.add(dirEntity);
            }
        }
        return siteEntity;

    }

    public String getSr_name() {
        return sr_name;
    }

    public void setSr_name(String sr_name) {
        this.sr_name = sr_name;
    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public List<DirEntity> getList() {
        return list;
    }

    public void setList(List<DirEntity> list) {
        this.list = list;
    }



    /**
     * Not read from JSON. It starts false on every instance, including those made by optJson, and
     * changes only through setCheck.
     */
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * One entry of "drlist", built here only by its own optJson. Because the class is static, it
     * holds no reference to the enclosing PickSiteEntity.
     */
    public static class DirEntity extends BaseEntity{

        private int hw_code;
        private String linkman;
        private String linkmobie;
        private String op_time;
        private String dirName;
        private int addrID;

        /**
         * Copies "hw_code", "linkman", "linkmobie", "op_time", "dirName" and "addrID" into the
         * fields of the same names. Missing ints become 0 and missing strings become "".
         */
        public static DirEntity optJson(JSONObject jsonObject) {
            DirEntity dirEntity = new DirEntity();
            dirEntity.hw_code = jsonObject.optInt("hw_code");
            dirEntity.linkman = jsonObject.optString("linkman");
            dirEntity.linkmobie = jsonObject.optString("linkmobie");
            dirEntity.op_time = jsonObject.optString("op_time");
            dirEntity.dirName = jsonObject.optString("dirName");
            dirEntity.addrID = jsonObject.optInt("addrID");
            return dirEntity;
        }

        public int getHw_code() {
            return hw_code;
        }

        public void setHw_code(int hw_code) {
            this.hw_code = hw_code;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getLinkmobie() {
            return linkmobie;
        }

        /**
         * Stores its argument in linkmobie, the field getLinkmobie returns.
         */
        public void setLinkmobie(String olz_tel) {
            this.linkmobie = olz_tel;
        }

        public String getOp_time() {
            return op_time;
        }

        public void setOp_time(String op_time) {
            this.op_time = op_time;
        }

        public int getAddrID() {
            return addrID;
        }

        public void setAddrID(int addrID) {
            this.addrID = addrID;
        }

        public String getDirName() {
            return dirName;
        }

        public void setDirName(String dirName) {
            this.dirName = dirName;
        }
    }
}
