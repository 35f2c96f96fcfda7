/*
 * Holds the action string for that local broadcast; senders and receivers must use this same
 * constant.
 */
package com.belroria.irestarea.bean;

/**
 * 主菜单数据变化（系统消息到达）时发出的本地广播
 */
public class J_MainMenuWidget {
    public static final String ACTION_DATA_CHANGED = "com.belroria.irestarea.action.MAIN_MENU_DATA_CHANGED";
}
