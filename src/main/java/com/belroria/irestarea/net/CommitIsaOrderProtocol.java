/*
 * Sends a JSON body built by the caller as is and maps the order class to a pair of event ids: one
 * for success and the next one up for failure.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提交预约（酒店 cls 1、餐厅 2、汽修 4）：成功 8009/8005/8007，失败为其后一个（object = msg）
 */
public class CommitIsaOrderProtocol extends BaseProtocol {
    private String TAG = CommitIsaOrderProtocol.class.getSimpleName();
    private int cls;
    private JSONObject body;

    public CommitIsaOrderProtocol(int cls, JSONObject body) {
        this.cls = cls;
        this.body = body;
    }

    @Override
    protected RequestBody getRequestBody() {
        // body must not be null; it is serialised when the request body is built.
        return RequestBody.create(MEDIA_TYPE_JSON, body.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "isa_order_commit";
    }

    private int successId() {
        // Any cls other than 1 or 2 shares the 8007/8008 pair.
        return cls == 1 ? 8009 : cls == 2 ? 8005 : 8007;
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        post(successId() + 1, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // A missing result reads as -1 and fails. For example, cls 2 with result 3 posts 8006
            // carrying the server's msg.
            if (json.optInt("result", -1) == 0) {
                post(successId(), null);
            } else {
                post(successId() + 1, json.optString("msg"));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            // Parse errors post failure without a message.
            post(successId() + 1, null);
        }
    }

    private void post(int id, String msg) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(id);
        baseEvent.setObject(msg);
        EventBus.getDefault().post(baseEvent);
    }
}
