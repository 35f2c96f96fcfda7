/*
 * Fetches a user's bus orders and posts them as a list of BusOrderEntity on the default EventBus.
 * The BaseOkProtocol parent sends the userid body and hands back the reply text, and
 * BusOrderEntity.optJson converts each element of the orders array. Success posts 2044 with the
 * list, which is empty when orders is absent. A transport failure, a non-zero result or malformed
 * JSON posts 2045.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.BusOrderEntity;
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
 * 公交车订单列表
 */

public class GetBusOrderProtocol extends BaseOkProtocol {
    private final static String TAG = GetBusOrderProtocol.class.getSimpleName();

    private String userid;

    public GetBusOrderProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getUrl() {
        return getHost()+"sc_pickupgoods_orders";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("userid", userid);
            // Sends the literal string "token" as the token value for every user.
            json.put("token", "token");
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: "+json.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, json.toString());
    }


    @Override
    protected void onReqFailure(Response call, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2045);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(String json, Response response) {
        // When the text is null nothing is posted, so neither 2044 nor 2045 reaches subscribers.
        if (json != null) {
            try {
                LogUtils.d(TAG, "s: " + json);
                JSONObject obj = new JSONObject(json);
                // optInt defaults to 0, so a reply without result is handled as success.
                int num = obj.optInt("result");
                if (num == 0) {
                    List<BusOrderEntity> orderEntityList = new ArrayList<>();
                    JSONArray array = obj.optJSONArray("orders");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // optJSONObject returns null for a non-object element, and that null
                            // is passed to optJson as is.
                            JSONObject orderJson = array.optJSONObject(i);
                            BusOrderEntity order = BusOrderEntity.optJson(orderJson);
                            orderEntityList.add(order);
                        }
                    }
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(orderEntityList);
                    baseEvent.setEventId(2044);
                    EventBus.getDefault().post(baseEvent);
                }else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2045);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(2045);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }
}
