/*
 * Encodes bytes to Base64 text with no line breaks and decodes Base64 text read as US-ASCII bytes.
 */
package com.belroria.irestarea.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64（不换行）
 */
public class J_Base64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) throws UnsupportedEncodingException {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data.getBytes("US-ASCII"), Base64.DEFAULT);
    }
}
