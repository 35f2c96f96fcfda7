/*
 * Fetches the purchase order list for one service area, identified by sa_id. It posts the
 * fastjson-parsed PurchaseOrderListEntity on the default EventBus as event 8025. A transport
 * failure, or a reply that parses to null, posts 8026 with no object.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.bean.PurchaseOrderListEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseOrderListNet extends BaseOkProtocol {


    private String TAG = PurchaseOrderListNet.class.getSimpleName();
    private int sa_id;

    public PurchaseOrderListNet(int sa_id) {
        this.sa_id = sa_id;
    }

    @Override
    protected String getUrl() {
        return getHost() + "isa_purchase_list";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sa_id", sa_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8026);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        // No result field is checked, so any reply that maps to an entity is posted as 8025, even
        // one that reports a server-side error. Subscribers must read the entity's own fields to
        // tell the two apart.
        PurchaseOrderListEntity entity = JSON.parseObject(s, PurchaseOrderListEntity.class);
        if (entity != null) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(entity);
            baseEvent.setEventId(8025);
            EventBus.getDefault().post(baseEvent);
        } else {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8026);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
