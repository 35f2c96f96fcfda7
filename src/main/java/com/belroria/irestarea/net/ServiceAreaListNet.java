/*
 * Requests the service area list, filtered by a type and optionally by a list of road codes. It
 * posts the fastjson-parsed ServiceAreaEntity on the default EventBus as event 8011, while a null
 * parse result or a transport failure posts 8012. The body is built with fastjson's JSONObject
 * rather than org.json, and that object writes a Java List as a JSON array.
 */
package com.belroria.irestarea.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.bean.ServiceAreaEntity;
import com.belroria.irestarea.db.base.BaseEvent;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ServiceAreaListNet extends BaseOkProtocol {

    private String TAG = ServiceAreaListNet.class.getSimpleName();
    private int type;
    private List<String> roadCodes;

    public ServiceAreaListNet(int type) {
        this.type = type;
    }

    public ServiceAreaListNet(int type, List<String> roadCodes) {
        this.type = type;
        this.roadCodes = roadCodes;
    }

    @Override
    protected String getUrl() {
        return getHost() + "isa_list";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // roadCode is sent only when the two-argument constructor received a non-null list.
            // For example, type 1 with ["G1","G2"] sends type 1 and roadCode ["G1","G2"], while
            // type 1 alone sends only type.
            if (roadCodes != null) {
                jsonObject.put("roadCode", roadCodes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(8012);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        ServiceAreaEntity entity = JSON.parseObject(s, ServiceAreaEntity.class);
        if (entity != null) {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(entity);
            baseEvent.setEventId(8011);
            EventBus.getDefault().post(baseEvent);
        } else {
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(8012);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
