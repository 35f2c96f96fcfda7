/*
 * Defines the app's cache folders under the external storage root and reads whole files or streams
 * into byte arrays. The path-based read logs failures and returns an empty array instead of
 * throwing, so an unreadable file and an empty file look the same to callers.
 */
package com.belroria.irestarea.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存目录；AUDIO/CHAT/DOWNLOAD/IMAGE 以 "/" 结尾，COMMENTS_CACHE 由调用方加 "/"
 */
public class J_FileUtils {
    /**
     * Computed once when the class loads, from the external storage directory reported at that
     * time.
     */
    public static final String ROOT = FileUtils.getSDcardRoot() + "/irestarea/";
    public static final String AUDIO_CACHE = ROOT + "audio/";
    public static final String CHAT_CACHE = ROOT + "chat/";
    public static final String COMMENTS_CACHE = ROOT + "comments";
    public static final String DOWNLOAD = ROOT + "download/";
    public static final String IMAGE_CACHE = ROOT + "image/";

    /**
     * 读取整个文件；读不到时为空数组
     */
    public static byte[] toByteArray(String path) {
        try {
            // The stream overload closes the FileInputStream it is given once reading ends.
            return toByteArray(new FileInputStream(path));
        } catch (IOException e) {
            LogUtils.e("J_FileUtils", "toByteArray " + path, e);
            return new byte[0];
        }
    }

    /**
     * 读完整个流并关闭它
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            try {
                // Close errors are swallowed so they never replace the data read or the original
                // exception.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void deleteFileDir(String dir) {
        try {
            // deleteDirectory also removes dir itself; a missing dir does nothing, and failures
            // are logged rather than thrown.
            FileUtils.deleteDirectory(new File(dir));
        } catch (IOException e) {
            LogUtils.e("J_FileUtils", "deleteFileDir " + dir, e);
        }
    }
}
