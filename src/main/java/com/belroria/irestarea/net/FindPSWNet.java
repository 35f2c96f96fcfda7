/*
 * Sets a new password for a mobile number using a verification code, and reports the result as a
 * BaseEvent on the default EventBus. Unlike the BaseOkProtocol classes, its BaseProtocol parent
 * passes the raw Response, so onReqSuccess reads and parses the body itself. Success posts 2051.
 * Every failure path posts 2052, and only a rejection by the server attaches its msg text.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPSWNet extends BaseProtocol {

    private String TAG = FindPSWNet.class.getSimpleName();

    private String mobile;
    private String password;
    private String verify_code;

    public FindPSWNet(String mobile, String password, String verify_code) {
        this.mobile = mobile;
        this.password = password;
        this.verify_code=verify_code;
    }


    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password", password);
            json.put("verify_code", verify_code);
            // The token is the MD5 of the three values joined in this order: mobile "m", password
            // "p" and code "c" hash the string "mpc", and any reordering gives a different token.
            json.put("token",MD5Util.getMD5String( mobile + password+verify_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return okhttp3.RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return getHost()+ "sc_modify_password";
    }

    @Override
    void onReqFailure(Response call, Exception e) {
        LogUtils.d(TAG,"onReqFailure ="+e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2052);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // An OkHttp body can be consumed only once, so this is the single read of the reply.
            String json = response.body().string();
            LogUtils.d(TAG,"onReqSuccess ="+json);
            JSONObject obj = new JSONObject(json);
            if (response != null) {
                // optInt returns 0 when result is absent or not numeric, so such a reply is
                // treated as success.
                int num = obj.optInt("result");
                if (num == 0) {
                    BaseEvent baseEvent=new BaseEvent();
                    baseEvent.setEventId(2051);
                    EventBus.getDefault().post(baseEvent);
                }else{
                    // The server's msg rides as the payload here; the other 2052 paths post no
                    // object, so subscribers must allow a null payload.
                    String msg=obj.optString("msg");
                    BaseEvent baseEvent=new BaseEvent();
                    baseEvent.setObject(msg);
                    baseEvent.setEventId(2052);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG,"Exception ="+e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2052);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
