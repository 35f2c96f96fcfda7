/*
 * Provides small file helpers: a null-tolerant existence check, directory creation, the external
 * storage root path, and recursive deletion. cleanDirectory and deleteDirectory call each other to
 * walk a tree depth-first, emptying each directory before removing it.
 */
package com.belroria.irestarea.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    public static void makeDir(File dir) {
        dir.mkdirs();
    }

    public static String getSDcardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 删除目录下的全部内容，目录本身保留；目录不存在时什么也不做
     */
    public static void cleanDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing or is not a directory, so both cases return
        // without error.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Recursing first empties the subdirectory, because File.delete cannot remove a
                // non-empty directory.
                deleteDirectory(f);
            } else if (!f.delete()) {
                throw new IOException("Unable to delete file: " + f);
            }
        }
    }

    public static void deleteDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        cleanDirectory(dir);
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory " + dir);
        }
    }
}
