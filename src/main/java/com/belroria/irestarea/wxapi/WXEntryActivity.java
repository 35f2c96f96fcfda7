/*
 * Receives the WeChat client's reply to a sign-in request and turns it into an EventBus event.
 * Both onCreate and onNewIntent hand their intent to the application's shared IWXAPI, which calls
 * back onResp. Only SendAuth replies are posted, and every reply ends with finish().
 */
package com.belroria.irestarea.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录授权结果页：由微信客户端打开，授权成功发 9011（object = code），否则 9012，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest reply when Android reuses this instance
        // instead of creating a new one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // handleIntent returns false when the intent holds no WeChat message; onResp would then
        // never run, so the screen closes itself here.
        if (!RestAreaApplication.getInstance().getIwxapi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            BaseEvent event = new BaseEvent();
            // The failure id is set first, so any errCode other than ERR_OK, such as a user
            // cancel, keeps it.
            event.setEventId(9012);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.setEventId(9011);
                event.setObject(((SendAuth.Resp) baseResp).code);
            }
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
