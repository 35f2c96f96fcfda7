/*
 * Submits a user's report for one service area, made of text and a list of image strings, and
 * publishes the outcome on the default EventBus. The parent class sends the JSON body and hands
 * back the reply text. Event 8030 carries the parsed ServiceAreaDetailsEntity; 8031, with no
 * payload, covers both a transport failure and a reply that parses to null.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitNet extends BaseOkProtocol {

    private String  TAG=FeedbackSubmitNet.class.getSimpleName();
    private String sa_id;
    private String userid;
    private String content;
    private List<String> imgs;

    public FeedbackSubmitNet(String userid,String content,List<String> imgs,String sa_id){
        this.sa_id =sa_id;
        this.userid =userid;
        this.content=content;
        // The caller's list is stored as is and read in getRequestBody, so changes made to it
        // before that call appear in the body.
        this.imgs=imgs;
    }

    @Override
    protected String getUrl() {
        return getHost()+ "isa_userinfo_report";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sa_id", sa_id);
            json.put("userid", userid);
            json.put("content", content);
            // org.json's put removes the key when the value is null, so a null list omits imgs
            // entirely, while a list of "a" and "b" is sent as the JSON array ["a","b"].
            json.put("imgs", imgs == null ? null : new JSONArray(imgs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    protected void onReqFailure(Response call, Exception e) {
        BaseEvent  baseEvent=new BaseEvent();
        baseEvent.setEventId(8031);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        ServiceAreaDetailsEntity entity= JSON.parseObject(s,ServiceAreaDetailsEntity.class);
        if(entity!=null){
            BaseEvent  baseEvent=new BaseEvent();
            baseEvent.setObject(entity);
            baseEvent.setEventId(8030);
            EventBus.getDefault().post(baseEvent);
        }else{
            BaseEvent  baseEvent=new BaseEvent();
            baseEvent.setEventId(8031);
            EventBus.getDefault().post(baseEvent);
        }
    }

}
