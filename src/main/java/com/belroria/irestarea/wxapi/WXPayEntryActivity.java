/*
 * Receives the WeChat client's payment result and passes it to a callback that was registered
 * beforehand through a static field. The application's shared IWXAPI parses each intent and calls
 * onResp, and the screen closes after every reply. The caller must set the callback before
 * starting payment; with none set, the result is dropped.
 */
package com.belroria.irestarea.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belroria.irestarea.RestAreaApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果页：由微信客户端打开，把支付结果交给发起支付的页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * This is static so that the paying screen can register before WeChat starts this activity; it
     * holds its value until it is replaced or set to null.
     */
    private static WXPayCallBack mCallBack;

    /**
     * 发起支付前设置，收到结果后由调用方置空
     */
    public static void setCallBack(WXPayCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // 不是微信发来的结果时直接关闭
        if (!RestAreaApplication.getInstance().getIwxapi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Replies of other command types are ignored, but the screen still closes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mCallBack != null) {
            mCallBack.onWxPayCallBack(baseResp);
        }
        finish();
    }

    public interface WXPayCallBack {
        void onWxPayCallBack(BaseResp baseResp);
    }
}
