/*
 * Loads the details of one appointment order by its numeric id and posts them on the default
 * EventBus. The BaseProtocol parent sends the body from getRequestBody and hands the raw Response
 * to a callback. Success posts 8017 with an AppointmentOrderInfoBean. A transport error, a
 * non-zero result, or any exception while reading or parsing posts 8018 with no payload.
 */
package com.belroria.irestarea.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.bean.AppointmentOrderInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentOrderInfoProtocol extends BaseProtocol {
    private int id;

    public GetAppointmentOrderInfoProtocol(int id){

        this.id = id;
    }

    @Override
    String getUrl() {
        return (getHost() + "/isa_order_get_details");
    }

    @Override
    void onReqFailure(Response call, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8018);
        EventBus.getDefault().post(baseEvent);
    }
    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            LogUtils.d("BaseProtocol", "json=" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }
    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            Log.d("BaseProtocol", "onReqSuccess: " + json);
            JSONObject obj = new JSONObject(json);
            if (response != null) {
                // The -1 default makes a reply without a numeric result count as failure rather
                // than success.
                int num = obj.optInt("result", -1);
                if (num == 0) {
                    // fastjson maps the whole reply object, result included, onto the bean, so its
                    // fields bind to top-level keys rather than to a nested object.
                    AppointmentOrderInfoBean appointmentOrderInfoBean = JSON.parseObject(obj.toString(), AppointmentOrderInfoBean.class);
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(appointmentOrderInfoBean);
                    baseEvent.setEventId(8017);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(8018);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("BaseProtocol", "catch " + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8018);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
