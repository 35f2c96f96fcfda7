/*
 * Holds one selectable filter entry: an int category, a text label and a selected flag. Only the
 * flag can change after construction, through setCheck, so a list of entries can be toggled in
 * place.
 */
package com.belroria.irestarea.db.entity;

/**
 * 高速事件筛选项：type 0..6 分类，et 名称，check 是否选中
 */
public class PopViewCheckEvent {
    private int type;
    private String et;
    private boolean check;

    public PopViewCheckEvent(int type, String et, boolean check) {
        this.type = type;
        this.et = et;
        this.check = check;
    }

    public int getType() {
        return type;
    }

    public String getEt() {
        return et;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
