/*
 * Reads and writes booleans and strings in a private preferences file through the given context. A
 * missing key reads as false or null unless a default is given, and each write uses commit, which
 * blocks until the value is saved.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开关与配置项（演示模式、高速提醒、频道显示等），存于 "sp_config"
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean dflt) {
        return sp(context).getBoolean(key, dflt);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        // Passing a null value to putString has the same effect as removing the key.
        sp(context).edit().putString(key, value).commit();
    }
}
