/*
 * Maps recorder result codes to message text. getErrorInfo returns "success" for SUCCESS and an
 * empty string for any other code.
 */
package com.belroria.irestarea.utils.interphone;

import android.content.Context;

public class RecorderUtilsErrorCode {
    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;

    public static String getErrorInfo(Context mContext, int error) {
        // msg starts empty, so a code with no text assigned returns "".
        String msg = "";
        switch (error) {
            case SUCCESS:
                msg = "success";
                break;
            case E_NOSDCARD:

                break;
            case E_STATE_RECODING:
                break;
        }

        return msg;
    }
}
