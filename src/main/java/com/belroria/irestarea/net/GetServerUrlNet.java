/*
 * Posts a "stype" value, and optionally a user id, to a fixed absolute URL rather than one built
 * from a host getter, and publishes the reply's "uploadurl" string on the default EventBus. Event
 * 1080 carries that string. Event 1081, with no payload, comes from onReqFailure, which
 * onReqSuccess also calls itself when reading the body or parsing the JSON fails.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器地址
 */

public class GetServerUrlNet extends BaseProtocol {
    private String TAG = GetServerUrlNet.class.getSimpleName();

    private int type;
    private String uid;

    /**
     * Leaves uid null, so getRequestBody omits the "userid" key entirely.
     */
    public GetServerUrlNet(int type) {
        this.type = type;
    }
    public GetServerUrlNet(int type,String uid) {
        this.type = type;
        this.uid=uid;
    }
    @Override
    protected RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("stype", type);
            object.put("token", "t");
            // The key is added only when a uid was given; an empty string still counts as given.
            if (uid!=null)
                object.put("userid", uid);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + object.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, object.toString());
    }

    @Override
    String getUrl() {
        return "https://t.auto.example/getserver";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.e(TAG, "onReqFailure response=" + response+";e="+e);
        BaseEvent event = new BaseEvent();
        event.setEventId(1081);
        EventBus.getDefault().post(event);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String resbody = response.body().string();
            LogUtils.e(TAG, "body=" + resbody);
            JSONObject object = new JSONObject(resbody);
            // optString returns "" when "uploadurl" is absent, so event 1080 can carry an empty
            // string instead of becoming a failure.
            String url = object.optString("uploadurl");
            BaseEvent event = new BaseEvent();
            event.setObject(url);
            event.setEventId(1080);
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
            // Routing read and parse errors through onReqFailure gives them the same 1081 event
            // and error-level log as a failed request, this time with a non-null response.
            onReqFailure(response, e);
        } catch (JSONException e) {
            e.printStackTrace();
            onReqFailure(response, e);
        }
    }
}
