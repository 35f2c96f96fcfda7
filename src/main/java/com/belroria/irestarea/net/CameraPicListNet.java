/*
 * Requests a list for a userid and cid by POSTing JSON to luba_gslk_campiclist through
 * BaseProtocol, and maps each item into a ResEntity. EventBus events mark each stage: 1043 at
 * construction, 1040 with the list on success and 1041 on failure.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ResEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPicListNet extends BaseProtocol {

    private String TAG = CameraPicListNet.class.getSimpleName();
    private String uid;
    private String cid;

    /**
     * The 1043 event goes out as soon as the object is built, before execute sends anything, so it
     * is posted even if execute is never called.
     */
    public CameraPicListNet(String uid, String cid) {
        this.uid = uid;
        this.cid = cid;

        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(1043);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", uid);
            jsonObject.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        // Uses getLuWangHost rather than getHost as the base.
        return getLuWangHost() + "luba_gslk_campiclist";

    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(1041);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String s = response.body().string();

            // The result field is not consulted; any parseable reply counts as success.
            JSONObject jsonObject = new JSONObject(s);
            if (response != null) {
                List<ResEntity> resEntityList = new ArrayList<>();
                JSONArray items = jsonObject.optJSONArray("list");
                // A missing list still posts 1040 with an empty list.
                if(items != null){
                  for(int i = 0;i < items.length();i++){
                      // getJSONObject throws on a non-object element, which drops the whole list
                      // and posts 1041 instead.
                      JSONObject data =  items.getJSONObject(i);
                      ResEntity resEntity = new ResEntity();
                      resEntity.setTu(data.optString("tu"));
                      resEntity.setU(data.optString("u"));
                      resEntity.setT(data.optString("t"));
                      resEntityList.add(resEntity);
                  }
                }
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(resEntityList);
                baseEvent.setEventId(1040);
                EventBus.getDefault().post(baseEvent);

            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "catch " + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(1041);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
