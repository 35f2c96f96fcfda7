/*
 * Sends a like for one live item and reports the outcome on the default EventBus as a BaseEvent
 * with no payload. Event 6005 is posted when the reply's "rc" reads "0". Any other rc, a failed
 * request or an unparsable body posts 6006. The request carries only the current session from
 * J_Config, c_s and pdid.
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
 * 直播点赞
 */
public class LiveFavourNet extends BaseProtocol {
    private String TAG = LiveFavourNet.class.getSimpleName();
    private String sid;
    private String pdid;


    public LiveFavourNet(String sid, String pdid) {
        this.sid = sid;
        this.pdid = pdid;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The session is looked up when the body is built, so it reflects J_Config at send
            // time rather than the sid given to the constructor.
            jsonObject.put("sid", J_Config.get().getSession());
            // c_s goes out here as the number 1, whereas the comment request sends the string "1".
            jsonObject.put("c_s", 1);
            jsonObject.put("pdid", pdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "jsonObject=" + jsonObject.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return "https://api.service.example/app/hd_live_upvote_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response + ";e=" + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(6006);
        EventBus.getDefault().post(baseEvent);

    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // The body is consumed once here and reused for both logging and parsing.
            String body = response.body().string();
            LogUtils.d(TAG, response != null ? "Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + body : "Request Error!");
            if (response != null) {
                JSONObject jsonObject = new JSONObject(body);
                // A missing rc gives "" and so falls to the 6006 branch. For example, {"rc":0} and
                // {"rc":"0"} both post 6005.
                if (jsonObject.optString("rc").equals("0")) {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(6005);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(6006);
                    EventBus.getDefault().post(baseEvent);
                }
            } else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(6006);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(6006);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
