/*
 * Immutable value for one service hotline: the number and name as text plus an int icon, set once
 * in the constructor and only read afterwards.
 */
package com.belroria.irestarea.db.entity;

/**
 * 服务热线：号码、名称、图标
 */
public class HotLineEntity {
    private String hotLine;
    private String name;
    private int icon;

    public HotLineEntity(String hotLine, String name, int icon) {
        this.hotLine = hotLine;
        this.name = name;
        this.icon = icon;
    }

    public String getHotLine() {
        return hotLine;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
