/*
 * Fetches the current user's orders from sc_myorders and posts them on the default EventBus as a
 * List of OrderEntity under id 2011, or id 2012 on failure. The JSON body carries the user id and
 * a fixed token. BaseOkProtocol makes the call and delivers the body text.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.OrderEntity;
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
 * 获取订单列表
 */

public class GetOrderListProtocol extends BaseOkProtocol {
   private String TAG = GetOrderListProtocol.class.getSimpleName();

    private String userid;//当前用户id

    public GetOrderListProtocol(String userid) {

        this.userid = userid;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_myorders";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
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
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2012);
        // No object is attached to the failure event.
        EventBus.getDefault().post(baseEvent);    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // A null body text posts nothing.
        if (s != null) {
            try {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing result reads as 0, the success value.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    List<OrderEntity> orderEntityList = new ArrayList<OrderEntity>();
                    // The array is read from orders, not list.
                    JSONArray jsonArray = jsonObject.optJSONArray("orders");
                    // The null check in the loop condition means a reply without orders still
                    // posts 2011: for example {"result":0} yields an empty List.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        // A non-object element gives a null json here, passed as it is to
                        // OrderEntity.optJson.
                        OrderEntity orderEntity = OrderEntity.optJson(json);
                        orderEntityList.add(orderEntity);
                    }
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(orderEntityList);
                    baseEvent.setEventId(2011);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2012);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(2012);
                EventBus.getDefault().post(baseEvent);
            }
        }
  }
}
