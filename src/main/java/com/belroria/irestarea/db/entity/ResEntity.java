/*
 * Serializable value holder whose getSourcePic chooses between the string fields u and tu
 * according to type.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.utils.StringUtils;

import java.io.Serializable;

public class ResEntity implements Serializable {
    /**
     * These type codes are compared only in getSourcePic. A type of 0, the default when never set,
     * takes the tu branch just like TYPE_VIDEO.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    private String u;

    private int type;

    private String tu;

    private int po;

    private String t;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public int getPo() {
        return po;
    }

    public void setPo(int po) {
        this.po = po;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    // Photos prefer the full url when it is valid; everything else uses the thumbnail
    public String getSourcePic(){
        // Example: type 1 with a u that StringUtils.isValid accepts returns u. Type 1 with a
        // rejected u returns tu. Type 2 returns tu even when u is set.
        if(TYPE_PHOTO == type){
            return StringUtils.isValid(u)?u:tu;
        }
        return tu;
    }
}
