/*
 * Queries highway events either around a GPS point within a radius or for a list of road codes,
 * and posts the parsed HighEventEntity list as a BaseEvent. The constructor that was used decides
 * everything downstream: whether roadCodes is null picks both the request keys and the success
 * event id. type is sent in both modes. A non-zero result, a parse error and a transport failure
 * all end in onReqFailure, which posts an event with no object.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高速事件：按位置与半径查询回 7017，按路段编号查询回 7018，失败 7019
 */
public class HighEventNet extends BaseProtocol {
    private String TAG = HighEventNet.class.getSimpleName();
    private String uid;
    private String gps;
    private float radius;
    /**
     * Set only by the road-code constructor. It is the mode switch read in both getRequestBody and
     * onReqSuccess.
     */
    private List<String> roadCodes;
    private int type;

    /**
     * Location mode: gps is sent as given and radius as a float.
     */
    public HighEventNet(String uid, String gps, float radius, int type) {
        this.uid = uid;
        this.gps = gps;
        this.radius = radius;
        this.type = type;
    }

    /**
     * Road-code mode: gps and radius keep their defaults and are not sent. A null list here falls
     * back to location mode with a null gps.
     */
    public HighEventNet(String uid, List<String> roadCodes, int type) {
        this.uid = uid;
        this.roadCodes = roadCodes;
        this.type = type;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", uid);
            if (roadCodes != null) {
                json.put("roadCode", new JSONArray(roadCodes));
            } else {
                json.put("gps", gps);
                json.put("radius", radius);
            }
            json.put("type", type);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() + "luba_gslk_event";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(7019);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("result") != 0) {
                // Passing null is fine here because onReqFailure reads neither argument.
                onReqFailure(response, null);
                return;
            }
            List<HighEventEntity> events = new ArrayList<>();
            JSONArray array = json.optJSONArray("list");
            // A missing list yields an empty list and still posts the success event. A non-object
            // entry gives null from optJSONObject, which is handed to fromJson unchanged.
            for (int i = 0; array != null && i < array.length(); i++) {
                events.add(HighEventEntity.fromJson(array.optJSONObject(i)));
            }
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(events);
            // The same switch as in getRequestBody, so road-code queries always answer with 7018
            // and location queries with 7017.
            baseEvent.setEventId(roadCodes != null ? 7018 : 7017);
            EventBus.getDefault().post(baseEvent);
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            onReqFailure(response, e);
        }
    }
}
