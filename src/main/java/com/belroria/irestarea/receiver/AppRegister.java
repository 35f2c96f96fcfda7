/*
 * Broadcast receiver that, for any broadcast delivered to it, logs a debug line and registers the
 * app with the WeChat Open SDK.
 */
package com.belroria.irestarea.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belroria.irestarea.utils.LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    private final String TAG = AppRegister.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG,"AppRegister");

        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Uses the same app ID string passed to createWXAPI.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
