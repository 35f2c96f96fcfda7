/*
 * Uploads the current position and speed to a fixed endpoint and posts the parsed reply on the
 * default EventBus. The body carries the session id and c_s from J_Config, longitude, latitude,
 * speed and a constant needIB of "1". It is built with fastjson's JSONObject, not org.json. A
 * reply parsed into a HighSpeedGeoFenceEntity is posted with id 7050. A transport failure, a read
 * error and a fastjson parse error all post an empty event with id 7051. J_PositionUploadProtocol
 * sends to the same endpoint name, but with the server from J_Config and without needIB.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belroria.irestarea.bean.HighSpeedGeoFenceEntity;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.BaseEvent;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HighSpeedGeoFenceNet extends BaseProtocol{
    private double lng;
    private double lat;
    private float speed;

    @Override
    String getUrl(){
        return "https://main.highway.example/highway//yh_user_posup_1_0.do";
    }

    /**
     * Latitude comes first here, while the body lists longitude first; swapping arguments at a
     * call site sends the two coordinates transposed.
     */
    public HighSpeedGeoFenceNet(double lat, double lng, float speed) {
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        // fastjson's put throws no checked exception, so this catch only covers fastjson's
        // unchecked JSONException.
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("longitude", lng);
            jsonObject.put("latitude", lat);
            jsonObject.put("speed", speed);
            // c_s goes out as its string form, not as a number.
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
            // Sent as the string "1" on every request from this class; nothing here makes it vary.
            jsonObject.put("needIB", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(7051);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            BaseEvent baseEvent = new BaseEvent();
            HighSpeedGeoFenceEntity mEntity = JSON.parseObject(json, HighSpeedGeoFenceEntity.class);
            baseEvent.setObject(mEntity);
            baseEvent.setEventId(7050);
            EventBus.getDefault().post(baseEvent);
        } catch (IOException e) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(7051);
            EventBus.getDefault().post(baseEvent);
        } catch (JSONException e) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(7051);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
