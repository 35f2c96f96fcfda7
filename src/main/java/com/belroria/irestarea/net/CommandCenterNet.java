/*
 * Posts sa_id and channel_id as JSON through BaseOkProtocol, which hands over the reply body as a
 * string. That string is decoded with fastjson into CommandCenterEntity for the success event. The
 * failure event carries an id only, with no payload.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.belroria.irestarea.bean.CommandCenterEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.lzy.okgo.model.HttpParams;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指挥中心频道的成员与摄像头：成功 8019（CommandCenterEntity），失败 8020
 */
public class CommandCenterNet extends BaseOkProtocol {
    private String TAG = CommandCenterNet.class.getSimpleName();
    private int sa_id;
    private String channelId;

    public CommandCenterNet(int sa_id, String channelId) {
        this.sa_id = sa_id;
        this.channelId = channelId;
    }

    @Override
    protected String getUrl() {
        return getHost() + "isa_command_center";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sa_id", sa_id);
            json.put("channel_id", channelId);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        // Uses okgo's JSON media type for the body.
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8020);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        try {
            // getIntValue gives 0 when result is absent, so a reply with no result field passes as
            // success.
            if (JSON.parseObject(s).getIntValue("result") == 0) {
                BaseEvent baseEvent = new BaseEvent();
                // The same string is parsed a second time, now into the entity class.
                baseEvent.setObject(JSON.parseObject(s, CommandCenterEntity.class));
                baseEvent.setEventId(8019);
                EventBus.getDefault().post(baseEvent);
                return;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
        }
        // A non-zero result and any parse error both end here, reusing the failure path with no
        // exception.
        onReqFailure(response, null);
    }
}
