/*
 * Integer result codes returned by J_AudioRecorder.startRecordAndFile, plus a lookup that turns a
 * code into display text.
 */
package com.belroria.irestarea.utils.recorder;

import android.content.Context;

/**
 * 录音错误码管理器
 */
@Deprecated
public class J_ErrorCode
{
    /** 成功 */
    public static final int SUCCESS = 1000;
    
    /** 没有SD卡，无法录音 */
    public static final int E_NOSDCARD = 1001;
    
    /** 正在录音 */
    public static final int E_STATE_RECODING = 1002;
    
    /** 录音失败 */
    public static final int E_UNKOWN = 1003;

    /**
     * 获取错误码的文本描述
     * 
     * @param vContext
     * @param vType
     * @return 错误码的文本描述
     */
    public static String getErrorInfo(Context vContext, int vType)
    {
        // vContext is never read, so the text depends only on vType. SUCCESS is the only code with
        // its own text literal.
        String str = "";
        switch (vType) {
        case SUCCESS:
            str = "success";
            break;
        case E_NOSDCARD:
            str = "";
            break;
        case E_STATE_RECODING:
            str = "";
            break;
        default:
            str = "";
            break;
        }
        return str;
    }
}
