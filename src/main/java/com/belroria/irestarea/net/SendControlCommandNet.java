/*
 * Posts a message with a type, content, business argument and user id list to a fixed push-message
 * endpoint instead of a path under getHost. The outcome is reported on the default EventBus. A
 * reply that fastjson parses into a non-null ServiceAreaDetailsEntity posts event -1001 carrying
 * that entity. A null parse result or a transport failure posts -1000.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SendControlCommandNet extends BaseOkProtocol {

    //消息类型
    private String mType;
    //消息内容
    private String mContent;
    //业务参数ID
    private String mBizArgs;
    //用户ID
    private String mUserids;

    public SendControlCommandNet(String type, String content, String bizArgs, String userids) {
        mType = type;
        mContent = content;
        mBizArgs = bizArgs;
        mUserids = userids;
    }

    @Override
    protected String getUrl() {
        return "http://api.example/jpushmsg/sendMsg";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key when put is given a null value, so any null constructor
            // argument is simply left out of the body.
            jsonObject.put("type", mType);
            jsonObject.put("content", mContent);
            jsonObject.put("bizArgs", mBizArgs);
            jsonObject.put("userids", mUserids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(-1000);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        // The reply is mapped onto ServiceAreaDetailsEntity, and only a null result counts as
        // failure, so any object fastjson can map is reported as -1001.
        ServiceAreaDetailsEntity entity = JSON.parseObject(s, ServiceAreaDetailsEntity.class);
        if (entity!=null){
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(entity);
            baseEvent.setEventId(-1001);
            EventBus.getDefault().post(baseEvent);
        }else {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(-1000);
            EventBus.getDefault().post(baseEvent);
        }

    }
}
