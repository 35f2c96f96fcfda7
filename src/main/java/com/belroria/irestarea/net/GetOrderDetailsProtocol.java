/*
 * Requests one order's details from sc_myorder_detail by prepay id and user id, then posts the
 * result on the default EventBus. It sends id 2019 carrying an OrderDetailEntity, or 2020 for a
 * failed request, a non-JSON reply or a nonzero result. BaseOkProtocol makes the call and delivers
 * the body text to onReqSuccess.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.OrderDetailEntity;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详情
 */

public class GetOrderDetailsProtocol extends BaseOkProtocol {
    private String TAG = GetOrderDetailsProtocol.class.getSimpleName();

    /**
     * Identifies the order; sent as prepay_id alongside userid.
     */
    private String prepay_id;
    private String userid;//该订单的用户id


    public GetOrderDetailsProtocol(String prepay_id, String userid) {
        this.prepay_id = prepay_id;
        this.userid = userid;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_myorder_detail";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prepay_id", prepay_id);
            jsonObject.put("userid", userid);
            // The token field holds a fixed literal.
            jsonObject.put("token", "token");
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON,
                jsonObject.toString());
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        // Logs the response and exception, then posts 2020 with no object attached.
        LogUtils.d(TAG, "response: " + response + "e: " + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2020);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // A null body text posts no event.
        if (s != null) {
            try {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // optInt returns 0 when result is missing, so such a reply counts as success.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    // The top-level reply object is given whole to OrderDetailEntity.optJson.
                    OrderDetailEntity orderDetailEntity = OrderDetailEntity.optJson(jsonObject);
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(orderDetailEntity);
                    baseEvent.setEventId(2019);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2020);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(2020);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }
}
