/*
 * Fetches a page of comments for a live item and passes the raw reply to subscribers. onReqSuccess
 * parses the body and posts the whole JSONObject as the object of event 6001. A failed request, or
 * a body that is not a JSON object, posts 6002 with no payload. The reply's rc is not checked
 * here, so an error reply from the server still arrives as 6001, and subscribers must inspect it.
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
 * 获取直播评论列表
 */
public class LivePLListNet extends BaseProtocol {
    private String TAG = LivePLListNet.class.getSimpleName();
    private String sid;
    private String pdid;
    private String start_id;


    public LivePLListNet(String sid, String pdid,String start_id) {
        this.sid = sid;
        this.pdid = pdid;
        this.start_id=start_id;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            // Besides pdid and start_id, the body fixes c_s to "4", ltype to "1" and ctsum to
            // "20", all sent as strings.
            jsonObject.put("c_s", "4");
            jsonObject.put("pdid", pdid);
            jsonObject.put("ltype", "1");
            jsonObject.put("start_id", start_id);
            jsonObject.put("ctsum", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "jsonObject=" + jsonObject.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return "https://api.service.example/app/hd_live_getpllist_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response + ";e=" + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(6002);
        EventBus.getDefault().post(baseEvent);

    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            LogUtils.d(TAG, response != null ? "Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + body : "Request Error!");
            if (response != null) {
                // Parsing runs before the event is built, so malformed JSON throws into the catch
                // and yields 6002 rather than an empty 6001.
                JSONObject jsonObject = new JSONObject(body);
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(jsonObject);
                baseEvent.setEventId(6001);
                EventBus.getDefault().post(baseEvent);
            } else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(6002);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(6002);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
