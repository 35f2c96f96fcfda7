/*
 * Sends an operation code and a description for one purchase order, then reports the result on the
 * default EventBus. It can be built from a list entry, whose order id is read at construction, or
 * from a bare order id. The reply is parsed as PurchaseOrderListEntity. With result 0 it writes op
 * into the entry's status and posts event 8027 carrying that entry; every other outcome posts
 * 8028.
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

public class PurchaseOrderPassNet extends BaseOkProtocol {

    private String TAG = PurchaseOrderPassNet.class.getSimpleName();
    private String orderId;
    private int op;
    private String desc;
    private PurchaseOrderListEntity.ListBean listBean;

    /**
     * listBean must be non-null, since its order id is read at once. The same object is kept and
     * changed on success, so the caller's list entry sees the new status.
     */
    public PurchaseOrderPassNet(PurchaseOrderListEntity.ListBean listBean,int op, String desc) {
        this.listBean=listBean;
        this.orderId = listBean.getOrderId();
        this.op = op;
        this.desc = desc;
    }

    /**
     * With this constructor listBean stays null, so a successful call posts 8027 with a null
     * object.
     */
    public PurchaseOrderPassNet(String orderId, int op, String desc) {
        this.orderId = orderId;
        this.op = op;
        this.desc = desc;
    }
    @Override
    protected String getUrl() {
        return getHost() + "isa_purchase_op";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("op", op);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8028);
        EventBus.getDefault().post(baseEvent);
    }


    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        PurchaseOrderListEntity entity = JSON.parseObject(s, PurchaseOrderListEntity.class);
        if (entity!=null){
            if (0 == entity.getResult()) {
                BaseEvent baseEvent = new BaseEvent();
                // listBean is absent when built from an order id only
                if (listBean != null) {
                    // The status becomes the decimal text of op: op 2 is stored as "2".
                    listBean.setStatus(String.valueOf(op));
                }
                baseEvent.setObject(listBean);
                baseEvent.setEventId(8027);
                EventBus.getDefault().post(baseEvent);
            }else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(8028);
                EventBus.getDefault().post(baseEvent);
            }
        }else {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8028);
            EventBus.getDefault().post(baseEvent);
        }

    }
}
