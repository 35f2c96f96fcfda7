/*
 * Reads and writes single values in the app's private SharedPreferences file. It picks the typed
 * getter or putter by the value's simple class name: String, Integer, Boolean, Float or Long.
 * setParam writes a value, updateParam keeps what is already stored and otherwise stores the given
 * default, getParam reads with a typed default, and clear and remove delete data. Every write ends
 * in commit, which writes synchronously on the calling thread.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * Every method opens this same file, so renaming it leaves values stored under the old name
     * unread.
     */
    private static final String FILE_NAME = "share_date";

    /**
     * 存储
     */
    public static void setParam(Context context, String key, Object object) {
        // A null context makes the call do nothing rather than fail.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if (object == null) {
                // Android treats putting a null string like removing the key.
                editor.putString(key, null);
            } else {

                // Values of any other type, such as Double, match no branch, and the commit below
                // then writes nothing new.
                String type = object.getClass().getSimpleName();
                if ("String".equals(type)) {
                    editor.putString(key, (String) object);
                } else if ("Integer".equals(type)) {
                    editor.putInt(key, (Integer) object);
                } else if ("Boolean".equals(type)) {
                    editor.putBoolean(key, (Boolean) object);
                } else if ("Float".equals(type)) {
                    editor.putFloat(key, (Float) object);
                } else if ("Long".equals(type)) {
                    editor.putLong(key, (Long) object);
                }
            }
            // The boolean result of commit is dropped, so a failed write is not reported to the
            // caller.
            editor.commit();
        }
    }

    /**
     * key键,object为默认值：已有值则保留原值写回，否则写入object
     */
    public static void updateParam(Context context, String key, Object object) {
        if (context != null) {
            // object must be non-null, because getClass is called on it without the null check
            // that setParam makes.
            String type = object.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context
                    .MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if ("String".equals(type)) {
                // Reading with object as the default and writing the result back keeps an existing
                // value and stores object only when the key is absent; for example, a stored 5
                // with default 0 stays 5. If the key holds a value of another type, the typed
                // getter throws ClassCastException.
                String updateStr = sp.getString(key, (String) object);
                editor.putString(key, updateStr).commit();
            } else if ("Integer".equals(type)) {
                int updateInt = sp.getInt(key, (Integer) object);
                editor.putInt(key, updateInt).commit();
            } else if ("Boolean".equals(type)) {
                boolean updateBol = sp.getBoolean(key, (Boolean) object);
                editor.putBoolean(key, updateBol).commit();
            } else if ("Float".equals(type)) {
                float updateFlo = sp.getFloat(key, (Float) object);
                editor.putFloat(key, updateFlo).commit();
            } else if ("Long".equals(type)) {
                Long updateLon = sp.getLong(key, (Long) object);
                editor.putLong(key, updateLon).commit();
            }
        }
    }

    /**
     * Unlike the writers, this method does not check context, so context must be non-null. A null
     * default reads the key as a String, and a default of an unsupported type returns null. The
     * caller casts the result back to the default's type.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object o = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject == null) {
            o = sp.getString(key, null);
        } else {
            String type = defaultObject.getClass().getSimpleName();
            if ("String".equals(type)) {
                o = sp.getString(key, (String) defaultObject);
            } else if ("Integer".equals(type)) {
                o = sp.getInt(key, (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                o = sp.getBoolean(key, (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                o = sp.getFloat(key, (Float) defaultObject);
            } else if ("Long".equals(type)) {
                o = sp.getLong(key, (Long) defaultObject);
            }
        }
        return o;
    }

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor sp2 = sp.edit();
            // Clearing and committing in one editor removes every key in the file, not only the
            // one a caller has in mind.
            sp2.clear();
            sp2.commit();
        }
    }

    public static void remove(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor sp2 = sp.edit();
            sp2.remove(key);
            sp2.commit();
        }
    }

}
