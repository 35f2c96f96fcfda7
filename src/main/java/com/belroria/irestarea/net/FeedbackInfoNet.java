/*
 * Fetches the report information for one service area and user and publishes it as a BaseEvent on
 * the default EventBus. The request body carries sa_id, userid and token, and the parent class
 * sends it and calls back with the reply text. Success posts 8032 with a ServiceAreaDetailsEntity,
 * while a transport failure or a reply that parses to null posts 8033 with no payload.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取报告信息
 */

public class FeedbackInfoNet extends BaseOkProtocol {

    private String  TAG=FeedbackInfoNet.class.getSimpleName();
    private String sa_id;
    private String userid;
    private String token;

    /**
     * The argument order (userid, token, sa_id) differs from the field order, so callers must pass
     * the service area id last.
     */
    public FeedbackInfoNet(String userid,String token,String sa_id){
        this.sa_id =sa_id;
        this.userid =userid;
        this.token=token;
    }

    @Override
    protected String getUrl() {
        return getHost()+ "isa_get_ugc_info";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sa_id", sa_id);
            json.put("userid", userid);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    protected void onReqFailure(Response call, Exception e) {
        BaseEvent  baseEvent=new BaseEvent();
        baseEvent.setEventId(8033);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // Any non-null parse counts as success; no result code in the reply is checked here.
        ServiceAreaDetailsEntity entity= JSON.parseObject(s,ServiceAreaDetailsEntity.class);
        if(entity!=null){
            BaseEvent  baseEvent=new BaseEvent();
            baseEvent.setObject(entity);
            baseEvent.setEventId(8032);
            EventBus.getDefault().post(baseEvent);
        }else{
            BaseEvent  baseEvent=new BaseEvent();
            baseEvent.setEventId(8033);
            EventBus.getDefault().post(baseEvent);
        }
    }

}
