/*
 * Asks for statistics about one road and posts the raw reply on the default EventBus. The road
 * code goes in the body as "rc", and the URL is getLuWangHost() plus "luba_gslk_stat". On success
 * the whole reply JSONObject is wrapped in a HighTotalEvent with id 7032. A transport failure
 * posts 7033.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighTotalEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HighTotalNet extends BaseProtocol {
    private String TAG = HighTotalNet.class.getSimpleName();
    private String roadCode;

    public HighTotalNet(String roadCode) {
        this.roadCode = roadCode;
    }


    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rc", roadCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() + "luba_gslk_stat";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(7033);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            // Logs status code, message and raw body at debug level before parsing, so a bad reply
            // can still be inspected.
            LogUtils.d(TAG, (response != null ? ("Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + json) : "Request Error!"));
            JSONObject jsonObject = new JSONObject(json);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(new HighTotalEvent(jsonObject));
            baseEvent.setEventId(7032);
            EventBus.getDefault().post(baseEvent);
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(7033);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
