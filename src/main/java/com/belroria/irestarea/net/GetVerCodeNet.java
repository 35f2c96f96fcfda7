/*
 * Asks the server, at getHost from BaseProtocol, to send a verification code to one mobile number
 * and reports the outcome as a BaseEvent on the default EventBus. Success needs result to be 0. A
 * non-zero result, an unreadable body and a transport failure all become the failure event.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码（注册、验证码登录、找回密码用）：成功 2049，失败 2050（object = msg）
 */
public class GetVerCodeNet extends BaseProtocol {
    private String TAG = GetVerCodeNet.class.getSimpleName();
    private String mobile;

    public GetVerCodeNet(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "sc_get_verifycode";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        post(2050, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // A missing result also reads as 0 through optInt, so an empty JSON object counts as
            // success.
            if (jsonObject.optInt("result") == 0) {
                post(2049, null);
            } else {
                // Only a server-side rejection carries the msg text. Transport and parse failures
                // post null, so subscribers must accept a null object.
                post(2050, jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            post(2050, null);
        }
    }

    /**
     * The message, possibly null, becomes the event object.
     */
    private void post(int id, String msg) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(id);
        baseEvent.setObject(msg);
        EventBus.getDefault().post(baseEvent);
    }
}
