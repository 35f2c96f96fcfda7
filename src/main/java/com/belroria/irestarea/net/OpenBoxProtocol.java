/*
 * Calls the box-opening service for a prepaid order and reports the outcome on the default
 * EventBus. getRequestBody puts prepay_id, userid, a fixed token string and the time into an inner
 * JSON object. It encrypts that object's text with AesCBCUtils and sends the result as data next
 * to a plain prepay_id. onReqSuccess posts event 9021 with the returned sn and channel_id in a
 * Bundle when result is 0, and 9022 otherwise; onReqFailure also posts 9022.
 */
package com.belroria.irestarea.net;

import android.os.Bundle;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.AesCBCUtils;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenBoxProtocol extends BaseOkProtocol {
    private String TAG = OpenBoxProtocol.class.getSimpleName();
    private String userid;
    private int prepay_id;
    private long time;

    public OpenBoxProtocol(String userid, int prepay_id,long time){
        this.userid=userid;
        this.prepay_id = prepay_id;
        this.time = time;
    }
    @Override
    protected String getUrl() {
        return getHost() + "isa_open_box";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        String data;
        try {
            json.put("prepay_id", prepay_id);
            json.put("userid", userid);
            json.put("token", "token");
            json.put("time", time);
            // The inner object is turned into text before encryption, so all four puts above must
            // run first. A JSONException in any of them skips the rest of the block, including
            // encryption, and the outer object may then be sent without data.
            data = AesCBCUtils.encrypt(json.toString());
            jsonObject.put("prepay_id", prepay_id);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(9022);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        // A null body ends the call without posting any event, so subscribers waiting for 9021 or
        // 9022 get nothing in this case.
        if (s == null) {
            return;
        }
        try {
            LogUtils.d(TAG, "s: " + s);
            JSONObject jsonObject = new JSONObject(s);
            // The -1 default makes a reply without a result key count as failure: a reply of
            // {"sn":"A"} reads -1 and posts 9022.
            int result = jsonObject.optInt("result", -1);
            if (result == 0) {
                String sn = jsonObject.optString("sn");
                String channel_id = jsonObject.optString("channel_id");
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                bundle.putString("channel_id", channel_id);
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(bundle);
                baseEvent.setEventId(9021);
                EventBus.getDefault().post(baseEvent);
            }else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(9022);
                EventBus.getDefault().post(baseEvent);
            }

        } catch (JSONException e) {
            // Text that is not valid JSON also posts 9022, so subscribers see one id for
            // transport, server and parse failures alike.
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(9022);
            EventBus.getDefault().post(baseEvent);
        }

    }
}
