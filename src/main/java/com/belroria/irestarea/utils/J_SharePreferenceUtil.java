/*
 * Stores Java-serialized objects as Base64 strings in a private preferences file reached through
 * the application's static context. set serializes and encodes, get decodes and deserializes, and
 * a null value deletes the key. Every write uses commit, which returns only after the change is
 * saved.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belroria.irestarea.RestAreaApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象存储：值序列化后以 Base64 存入 "j_share_preference"（如登录用户 J_Usr）
 */
public class J_SharePreferenceUtil {
    private static final String FILE_NAME = "j_share_preference";
    private static final J_SharePreferenceUtil INSTANCE = new J_SharePreferenceUtil();

    public static J_SharePreferenceUtil get() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // The file is looked up on each call through RestAreaApplication.context, so that field
        // must be set before any use.
        return RestAreaApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 dflt
     */
    public Object get(String key, Object dflt) throws IOException, ClassNotFoundException {
        String value = sp().getString(key, null);
        if (value == null) {
            return dflt;
        }
        // Stored text that is not valid Base64, or that is not a serialized object, throws here
        // instead of returning dflt.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(J_Base64.decode(value)));
        try {
            // A class whose serialized form no longer matches the stored bytes causes
            // InvalidClassException; a class that no longer exists causes ClassNotFoundException.
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * value 须可序列化；为 null 时删除该键
     */
    public void set(String key, Object value) throws IOException {
        if (value == null) {
            sp().edit().remove(key).commit();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // A value that is not Serializable throws NotSerializableException before anything is
        // stored.
        out.writeObject(value);
        // Closing flushes the object stream, so bytes holds the complete serialized form.
        out.close();
        sp().edit().putString(key, J_Base64.encode(bytes.toByteArray())).commit();
    }

    public void clear() {
        // This removes every key in this file only; SPUtils uses a separate file.
        sp().edit().clear().commit();
    }
}
