/*
 * Requests lodging details for an object id and posts the outcome on the default EventBus: id 8003
 * carrying a GuestRoomInfoBean when result is 0, otherwise 8004. It builds on BaseProtocol, which
 * hands over the raw Response, and maps the reply with fastjson rather than field by field.
 */
package com.belroria.irestarea.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.bean.GuestRoomInfoBean;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取住宿信息接口
 */
public class GetGuestRoomDetailsProtocol extends BaseProtocol {
    private int obj_id;

    public GetGuestRoomDetailsProtocol(int obj_id) {
        this.obj_id = obj_id;
    }

    @Override
    String getUrl() {
        return getHost() + "/isa_get_inn_details";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("obj_id", obj_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MEDIA_TYPE_JSON,
                jsonObject.toString());
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8004);
        EventBus.getDefault().post(baseEvent);

    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();

            // Parsing with org.json first means a reply that is not a JSON object throws and ends
            // in 8004 before fastjson sees it.
            JSONObject jsonObject = new JSONObject(json);

            Log.d("BaseProtocol", "onReqSuccess: " + jsonObject.toString());
            if (response != null) {
                // fastjson maps the same text onto the bean, and result is then read from the bean
                // rather than from the JSONObject.
                GuestRoomInfoBean guestRoomInfoBean = JSON.parseObject(json, GuestRoomInfoBean.class);
                if (guestRoomInfoBean.getResult() == 0) {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(guestRoomInfoBean);
                    baseEvent.setEventId(8003);
                    EventBus.getDefault().post(baseEvent);
                } else {

                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(8004);
                    EventBus.getDefault().post(baseEvent);
                }
            }


        } catch (Exception e) {
            // Any exception, including an unreadable body or a mapping error, becomes 8004, so
            // listeners get one of the two ids whenever onReqSuccess runs.
            e.printStackTrace();

            LogUtils.d("BaseProtocol", "catch " + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8004);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
