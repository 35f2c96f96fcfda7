/*
 * Wraps android.util.Log. String.valueOf turns a null message into the text "null" instead of
 * passing null to Log. Debug and info output is gated on BuildConfig.LOG_DEBUG. The one-argument e
 * and printStackTrace log under the shared tag "RestArea".
 */
package com.belroria.irestarea.utils;

import android.util.Log;

import com.belroria.irestarea.BuildConfig;

/**
 * 日志：d/i 只在 LOG_DEBUG 时输出，w/e 总是输出
 */
public class LogUtils {
    private static final String TAG = "RestArea";

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable tr) {
        // The message is empty, so only the throwable's stack trace appears.
        Log.e(TAG, "", tr);
    }
}
