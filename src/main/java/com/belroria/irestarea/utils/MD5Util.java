/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents, and renders the 16-byte
 * result through toHex.
 */
package com.belroria.irestarea.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5，32 位小写十六进制
 */
public class MD5Util {

    public static String getMD5String(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            // A null s also ends up here, as a RuntimeException wrapping the NullPointerException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 读不到文件时返回 null
     */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // The file is hashed in 8 KB chunks, so a large file is never held whole in memory.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            LogUtils.e("MD5Util", "getFileMD5String", e);
            // Any failure, including a missing or null file, is logged and gives null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes a negative byte such as -1 print as "ff", and %02x pads 10
            // to "0a", so the result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
