/*
 * Loads the bookable objects of one service area and posts them as a list of AppointmentInfoBean
 * on the default EventBus. The BaseProtocol parent sends the sa_id body and passes the raw
 * Response, and the bean's own fromJson fills one bean from each element of the reply's list
 * array. Success posts 8001, and failure posts 8002 with no payload.
 */
package com.belroria.irestarea.net;

import android.util.Log;

import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBaseAppointmentInfoProtocol extends BaseProtocol {
    private String sa_id;

    public GetBaseAppointmentInfoProtocol(String sa_id){
        this.sa_id = sa_id;
    }

    @Override
    String getUrl() {
        return (getHost() + "/isa_get_object");
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sa_id", sa_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    void onReqFailure(Response call, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8002);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            Log.d("BaseProtocol", "onReqSuccess: " + json);
            JSONObject obj = new JSONObject(json);
            if (response != null) {
                // No result code is checked: any reply that parses as a JSON object posts 8001,
                // with an empty list when list is missing.
                List<AppointmentInfoBean> resEntityList = new ArrayList<>();
                JSONArray itemArray = obj.optJSONArray("list");
                if(itemArray != null ) {
                    for (int i = 0; i < itemArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object, so one bad
                        // element turns the whole reply into event 8002 rather than being skipped.
                        JSONObject itemObj = itemArray.getJSONObject(i);
                        AppointmentInfoBean appointmentInfoBean = new AppointmentInfoBean();
                        appointmentInfoBean.fromJson(itemObj);
                        resEntityList.add(appointmentInfoBean);
                    }
                }

                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(resEntityList);
                baseEvent.setEventId(8001);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("BaseProtocol", "catch " + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8002);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
