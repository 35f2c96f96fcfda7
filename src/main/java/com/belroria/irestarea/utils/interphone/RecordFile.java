/*
 * Gives the fixed path of the interphone recording file under the app root and checks whether
 * external storage is mounted.
 */
package com.belroria.irestarea.utils.interphone;

import android.os.Environment;

import com.belroria.irestarea.utils.J_FileUtils;

/**
 * 对讲录音文件位置
 */
public class RecordFile {

    public static String getAMRFilePath() {
        // Only the path is built here; the record folder is not created.
        return J_FileUtils.ROOT + "record/interphone.amr";
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
