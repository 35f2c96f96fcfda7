/*
 * Sends one geofence id as JSON to a fixed endpoint and reports the outcome on the default
 * EventBus instead of returning it. getRequestBody puts the id under "code". onReqSuccess reads
 * the body and parses it with fastjson into a HighSpeedGeoFenceDetailsEntity, posted with event id
 * 7054. A transport failure, a read error or a fastjson parse error each posts an empty BaseEvent
 * with id 7055, so subscribers cannot tell these cases apart.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.bean.HighSpeedGeoFenceDetailsEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HighSpeedGeoFenceDetailsNet extends BaseProtocol{
    private String geoFenceId;

    @Override
    String getUrl(){
        return "https://sdsw.highway.example/highway//ib_info_content_request_1_0.do";
    }

    public HighSpeedGeoFenceDetailsNet(String geoFenceId) {
        this.geoFenceId = geoFenceId;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key, so a null geoFenceId
            // sends "{}" rather than a "code" field.
            jsonObject.put("code", geoFenceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(7055);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            BaseEvent baseEvent = new BaseEvent();
            // Malformed JSON makes fastjson throw its own unchecked JSONException, which the
            // second catch turns into event 7055.
            HighSpeedGeoFenceDetailsEntity mEntity = JSON.parseObject(json, HighSpeedGeoFenceDetailsEntity.class);
            baseEvent.setObject(mEntity);
            baseEvent.setEventId(7054);
            EventBus.getDefault().post(baseEvent);
        } catch (IOException e) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(7055);
            EventBus.getDefault().post(baseEvent);
        } catch (com.alibaba.fastjson.JSONException e) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(7055);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
