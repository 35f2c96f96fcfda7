/*
 * Process-wide singleton that supplies the server address, the client-type code and the current
 * session id. init stores the application context, and onCreate re-runs it from
 * RestAreaApplication when that context is missing. getSession reads the saved J_Usr through
 * J_SharePreferenceUtil each time it is called.
 */
package com.belroria.irestarea.bean;

import android.content.Context;
import android.os.Bundle;

import com.belroria.irestarea.BuildConfig;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;

/**
 * J_ 服务器配置：地址、客户端类型 c_s（1 = Android）、会话 sid（登录时随 J_Usr 保存）
 */
public class J_Config {
    private static final J_Config INSTANCE = new J_Config();
    private Context mContext;

    public static J_Config get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so the singleton never holds on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 进程被回收后重建页面时调用：配置与会话都从持久化数据重新读取
     */
    public void onCreate(Bundle savedInstanceState) {
        // The guard lets onCreate run many times; only the first call with no context initialises.
        if (mContext == null) {
            init(RestAreaApplication.context);
        }
    }

    public String getServer() {
        return BuildConfig.API_HOST;
    }

    public int getCS() {
        return 1;
    }

    public String getSession() {
        try {
            Object usr = J_SharePreferenceUtil.get().get(J_Usr.class.getName(), null);
            if (usr instanceof J_Usr && ((J_Usr) usr).getSid() != null) {
                return ((J_Usr) usr).getSid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when no user is saved, the sid is null or the read throws, so callers never
        // get null.
        return "";
    }
}
