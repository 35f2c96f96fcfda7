/*
 * Logs in with a mobile number and a verification code, sending both plus an MD5 token of their
 * concatenation. On a reply with result 0, the fields under "info" are saved as a J_Usr through
 * J_SharePreferenceUtil, and then event 2040 is posted on the default EventBus. Any other result
 * posts 2041 with the server's "msg" as the event object. A failed request or an unparsable body
 * posts 2041 with no object.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginByCodeNet extends BaseProtocol {
    private String TAG = LoginByCodeNet.class.getSimpleName();
    private String mobile;
    private String verify_code;
    public LoginByCodeNet(String mobile, String verify_code) {
        this.mobile = mobile;
        this.verify_code = verify_code;

        LogUtils.d(TAG, "LoginByCodeNet=");
    }

    /**
     *
     token = MD5( mobile + verify_code )
     */

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("verify_code", verify_code);
            // The token hashes the plain string concatenation, so mobile "123" and code "456" hash
            // the text "123456".
            jsonObject.put("token", MD5Util.getMD5String(mobile + verify_code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        // The host comes from getHost, and only the path differs from the password login.
        return getHost() + "login_verifycode";

    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);

        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2041);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String s = response.body().string();
            LogUtils.d(TAG, "onReqSuccess =" + s);

            JSONObject jsonObject = new JSONObject(s);

            if (response != null) {
                // optInt returns 0 when result is missing or not numeric, so such a reply takes
                // the success path.
                if (jsonObject.optInt("result") == 0) {
                    JSONObject info = jsonObject.optJSONObject("info");
                    // Without an "info" object nothing is stored, yet 2040 is still posted below.
                    if (info != null) {
                        J_Usr j_usr = new J_Usr();
                        // A missing userid becomes the text "0". The phone number stored as tel is
                        // the one sent in this request, not one read from the reply.
                        j_usr.setId(info.optInt("userid", 0)+"");
                        j_usr.setHead_img(info.optString("head"));
                        j_usr.setName(info.optString("nick"));
                        j_usr.setType(info.optInt("type", 0));
                        j_usr.setCtrl_type(info.optInt("ctrl_type", 0));
                        j_usr.setSid(info.optString("sid"));
                        j_usr.setSign(info.optString("sign"));
                        j_usr.setBirthday(info.optString("birth"));
                        j_usr.setTel(this.mobile);
                        try {
                            // The preference store is cleared first, and the user is then saved
                            // with J_Usr's class name as key. An IOException here is only printed,
                            // and the success event still follows.
                            J_SharePreferenceUtil.get().clear();
                            J_SharePreferenceUtil.get().set(J_Usr.class.getName(), j_usr);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2040);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    String msg = jsonObject.optString("msg");
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(msg);
                    baseEvent.setEventId(2041);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "Exception =" + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2041);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
