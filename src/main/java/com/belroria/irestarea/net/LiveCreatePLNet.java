/*
 * Posts a comment on a live item and reports the outcome as a BaseEvent on the default EventBus.
 * The constructor stores the comment's fields, and getRequestBody packs them with the current
 * session into a JSON body. A reply whose "rc" reads "0" posts event 6003. Any other rc, a
 * transport failure or a body that fails to parse posts 6004 with no payload, so subscribers learn
 * only success or failure.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表直播评论
 */
public class LiveCreatePLNet extends BaseProtocol {
    private String TAG = LiveCreatePLNet.class.getSimpleName();
    private String sid;

    private String userid;
    private String username;
    private String headurl;
    private String pdid;
    private String content;
    private String ctype;
    private String curl;
    private String clen;

    public LiveCreatePLNet(String sid, String userid, String username, String headurl, String pdid, String content, String ctype, String curl, String clen) {
        this.sid = sid;
        this.userid = userid;
        this.username = username;
        this.headurl = headurl;
        this.pdid = pdid;
        this.content = content;
        this.ctype = ctype;
        this.curl = curl;
        this.clen = clen;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The session is read from J_Config when the body is built, not taken from the sid
            // given to the constructor.
            jsonObject.put("sid", J_Config.get().getSession());
            // c_s and ltype are fixed text values, and the rest are copied from the constructor. A
            // null field is left out of the JSON, since put with a null value removes the key.
            jsonObject.put("c_s", "1");
            jsonObject.put("userid", userid);
            jsonObject.put("username", username);
            jsonObject.put("headurl", headurl);
            jsonObject.put("pdid", pdid);
            jsonObject.put("ltype", "1");
            jsonObject.put("content", content);
            jsonObject.put("ctype", ctype);
            jsonObject.put("curl", curl);
            jsonObject.put("clen", clen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "jsonObject=" + jsonObject.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return "https://api.service.example/app/hd_live_pl_op_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response + ";e=" + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(6004);
        EventBus.getDefault().post(baseEvent);

    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // The body is read once into a string, and that same text serves both the log line and
            // the JSON parse.
            String body = response.body().string();
            LogUtils.d(TAG, response != null ? "Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + body : "Request Error!");
            if (response != null) {
                JSONObject jsonObject = new JSONObject(body);
                // optString gives "" when rc is missing, so a reply without rc is treated as
                // failure. A numeric 0 also matches, because optString turns it into text.
                if (jsonObject.optString("rc").equals("0")) {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(6003);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(6004);
                    EventBus.getDefault().post(baseEvent);
                }
            } else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(6004);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(6004);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
