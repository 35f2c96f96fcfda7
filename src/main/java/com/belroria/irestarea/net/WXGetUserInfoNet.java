/*
 * Fetches a user profile for an access token and openid, and on success posts the whole reply
 * JSONObject, leaving subscribers to pick out fields. Like the token request, it goes through
 * BaseOkProtocol with query parameters built in getParmas.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 取微信用户信息：成功 9017（JSONObject：unionid、nickname、headimgurl），失败 9018（object = errmsg）
 */
public class WXGetUserInfoNet extends BaseOkProtocol {
    private String TAG = WXGetUserInfoNet.class.getSimpleName();

    private String access_token;
    private String openid;

    public WXGetUserInfoNet(String access_token, String openid) {
        this.access_token = access_token;
        this.openid = openid;
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("access_token", access_token, new boolean[0]);
        httpParams.put("openid", openid, new boolean[0]);
        return httpParams;
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        post(9018, null);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Success depends only on a valid unionid. A reply without one counts as failure even
            // if it has other profile fields, and its errmsg, possibly empty, becomes the event
            // object.
            if (StringUtils.isValid(jsonObject.optString("unionid"))) {
                post(9017, jsonObject);
            } else {
                post(9018, jsonObject.optString("errmsg"));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            // Parse errors post null, so the failure object is either errmsg text or null.
            post(9018, null);
        }
    }

    private void post(int id, Object object) {
        BaseEvent event = new BaseEvent();
        event.setEventId(id);
        event.setObject(object);
        EventBus.getDefault().post(event);
    }
}
