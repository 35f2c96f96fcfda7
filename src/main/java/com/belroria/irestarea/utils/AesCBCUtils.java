/*
 * Encrypts a string with AES in CBC mode using the class's fixed key and IV, returning the
 * ciphertext as Base64 through J_Base64.
 */
package com.belroria.irestarea.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64
 */
public class AesCBCUtils {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    /**
     * 失败时返回 null
     */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV bytes come from UTF-8. AES needs a 16-, 24- or 32-byte key and a 16-byte
            // IV, so other lengths make init throw and encrypt return null, as a null plain does.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV.getBytes("UTF-8")));
            return J_Base64.encode(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtils.e("AesCBCUtils", "encrypt", e);
            return null;
        }
    }
}
