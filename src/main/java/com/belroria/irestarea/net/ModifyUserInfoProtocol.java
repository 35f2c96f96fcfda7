/*
 * Sends edited profile fields for a user and reports the outcome on the default EventBus. Event
 * 8023 is posted when the reply's result is 0, and 8024 otherwise. A non-zero result attaches the
 * server's "msg" to the 8024 event. A failed request or an unparsable body posts 8024 with no
 * object.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.NumberUtil;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoProtocol extends BaseProtocol {
    public static final String TAG = ModifyUserInfoProtocol.class.getSimpleName();
    private String userid;
    private String header;
    private String birth;
    private int sex;
    private String userName;
    private String sign;
    private String title;

    public ModifyUserInfoProtocol(String userid, String header, String birth, int sex, String userName, String sign, String title) {
        this.userid = userid;
        this.header = header;
        this.birth = birth;
        this.sex = sex;
        this.userName = userName;
        this.sign = sign;
        this.title = title;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // userid goes through NumberUtil.parseInt with 0 as its second argument. sex goes out
            // as an int, and the other fields go out as given.
            jsonObject.put("userid", NumberUtil.parseInt(userid, 0));
            jsonObject.put("header", header);
            jsonObject.put("birth", birth);
            jsonObject.put("sex", sex);
            jsonObject.put("username", userName);
            jsonObject.put("sign", sign);
            jsonObject.put("title", title);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        LogUtils.d(TAG, "url: " + getHost() + "modify_user_info");
        // Each call logs the built URL before returning it.
        return getHost() + "modify_user_info";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        // Nothing is logged on failure, and unlike the non-zero result branch, the event carries
        // no message.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8024);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            // The body is read once into a string, and that text is both logged and parsed.
            LogUtils.e(TAG, "body=" + body);
            JSONObject json = new JSONObject(body);
            // optInt yields 0 when result is absent, so such a reply posts 8023.
            int result = json.optInt("result");
            if (result == 0) {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(8023);
                EventBus.getDefault().post(baseEvent);
            } else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(json.optString("msg"));
                baseEvent.setEventId(8024);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8024);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
