/*
 * Static helpers for voice recording: whether external storage is mounted, the fixed AMR path
 * under J_FileUtils.ROOT, and a file's length in bytes.
 */
package com.belroria.irestarea.utils.recorder;

import android.os.Environment;

import com.belroria.irestarea.utils.J_FileUtils;

import java.io.File;

/**
 * 录音文件位置
 */
public class J_AudioFile {

    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAMRFilePath() {
        return J_FileUtils.ROOT + "record/voice.amr";
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file.
        return new File(path).length();
    }
}
