/*
 * Submits a phone-number registration and reports the outcome on the default EventBus. It extends
 * BaseProtocol, so onReqSuccess receives the raw Response and reads the body itself. The request
 * carries mobile, password, verify_code and a token produced by MD5Util from those three strings.
 * Result 0 posts event 2038, and a non-zero result posts 2039 with the server's msg as its object.
 * Transport failures, and any exception while reading or parsing, post 2039 without a message.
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

public class RegisterNet extends BaseProtocol {

    private String TAG = RegisterNet.class.getSimpleName();
    private String mobile;
    private String password;
    private String verify_code;

    public RegisterNet(String mobile, String password, String verify_code) {
        this.mobile = mobile;
        this.password =password;
        this.verify_code = verify_code;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("mobile",mobile);
            jsonObject.put("password",password);
            jsonObject.put("verify_code",verify_code);
            // The hash input is mobile, password and verify_code joined in that order: "138", "pw"
            // and "42" give "138pw42".
            jsonObject.put("token", MD5Util.getMD5String(mobile+password+verify_code));
            LogUtils.d(TAG,"register mobile="+mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getHost()+"sc_register";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG,"onReqFailure ="+e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2039);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // An OkHttp response body can be read only once, so its text is kept in a local string
            // for both logging and parsing.
            String body = response.body().string();
            LogUtils.d(TAG,"onReqSuccess ="+body);
            JSONObject jsonObject = new JSONObject(body);
            if (null != response) {
                int result = jsonObject.optInt("result");
                if (0 == result) {
                    //成功
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2038);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    // Only this branch sets a message object, so subscribers must also handle 2039
                    // events whose object was never set.
                    String msg = jsonObject.optString("msg");
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(msg);
                    baseEvent.setEventId(2039);
                    EventBus.getDefault().post(baseEvent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG,"Exception ="+e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2039);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
