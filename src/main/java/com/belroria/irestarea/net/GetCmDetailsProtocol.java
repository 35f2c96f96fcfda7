/*
 * Loads one shop's details by id from sc_getcmdetails and posts them on the default EventBus: id
 * 2009 with a ShopDetailEntity, or 2010 when the request fails, the reply is not JSON, or result
 * is nonzero. The id is sent through getParmas as HttpParams instead of a JSON body.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopDetailEntity;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商店详细信息
 */

public class GetCmDetailsProtocol extends BaseOkProtocol {
   private String TAG = GetCmDetailsProtocol.class.getSimpleName();

    private String id;

    public GetCmDetailsProtocol(String id) {
        this.id = id;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_getcmdetails";
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams params = new HttpParams();
        params.put("id", id, new boolean[0]);
        return params;
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2010);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // A null body text posts nothing, so neither 2009 nor 2010 reaches listeners.
        if (s != null) {
            try {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing result reads as 0 and goes to the success branch.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    // The whole reply object, not a nested field, is handed to
                    // ShopDetailEntity.optJson.
                    ShopDetailEntity shopDetailEntity = ShopDetailEntity.optJson(jsonObject);
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(shopDetailEntity);
                    baseEvent.setEventId(2009);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2010);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(2010);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }
}
