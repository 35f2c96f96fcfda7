/*
 * Exchanges an authorization code for an access token at the WeChat OAuth endpoint, using the app
 * id and secret held in Local. BaseOkProtocol takes the parameters from getParmas and hands the
 * raw reply text to onReqSuccess. Success is decided by the reply holding a valid access_token,
 * not by any status or result code.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.WXAccessEntity;
import com.belroria.irestarea.utils.Local;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用微信登录授权的 code 换取 access_token：成功 9013（WXAccessEntity），失败 9014（object = errmsg）
 */
public class WXGetTokenNet extends BaseOkProtocol {
    private String TAG = WXGetTokenNet.class.getSimpleName();

    private String code;

    public WXGetTokenNet(String code) {
        this.code = code;
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams httpParams = new HttpParams();
        // The empty boolean array fills okgo's varargs replace flag, so the default applies for
        // every parameter.
        httpParams.put("appid", Local.WX_APP_ID, new boolean[0]);
        httpParams.put("secret", Local.WX_SERCRET, new boolean[0]);
        httpParams.put("code", code, new boolean[0]);
        httpParams.put("grant_type", "authorization_code", new boolean[0]);
        return httpParams;
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        post(9014, null);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            WXAccessEntity entity = WXAccessEntity.optJson(jsonObject);
            // StringUtils.isValid decides the outcome. An error reply carries errmsg instead of a
            // token and becomes the failure event with that text.
            if (StringUtils.isValid(entity.getAccess_token())) {
                post(9013, entity);
            } else {
                post(9014, jsonObject.optString("errmsg"));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            // Parse errors and a failing optJson end here with a null object, so the failure
            // event's object may be null or errmsg.
            post(9014, null);
        }
    }

    private void post(int id, Object object) {
        BaseEvent event = new BaseEvent();
        event.setEventId(id);
        event.setObject(object);
        EventBus.getDefault().post(event);
    }
}
