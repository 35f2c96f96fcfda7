/*
 * Requests a caller-supplied URL and, in every path of both handlers, answers with BaseEvent 7048
 * on the default EventBus. Subscribers tell outcomes apart only by the HTTP status code carried as
 * the event's object, which is absent when there is no response. The class does not override
 * getRequestBody.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LiveIONet extends BaseProtocol {
    private String TAG = LiveIONet.class.getSimpleName();
    private String url;



    public LiveIONet(String url) {
        this.url = url;
    }

    @Override
    String getUrl() {
        return url;
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response + ";e=" + e);
        BaseEvent baseEvent = new BaseEvent();
        // The status code is attached only when a response exists; otherwise the event carries no
        // object.
        if (response!=null){
            baseEvent.setObject(response.code());
        }
        baseEvent.setEventId(7048);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            // The body is read and logged but not parsed, since only the status code reaches
            // subscribers.
            LogUtils.d(TAG, response != null ? "Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + body : "Request Error!");

                BaseEvent baseEvent = new BaseEvent();
                if (response != null) {
                    baseEvent.setObject(response.code());
                }
                baseEvent.setEventId(7048);
                EventBus.getDefault().post(baseEvent);

        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            if (response != null) {
                baseEvent.setObject(response.code());
            }
            baseEvent.setEventId(7048);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
