/*
 * Fetches the category list from the sc_class_get endpoint and broadcasts it on the default
 * EventBus. BaseOkProtocol supplies the host and calls onReqSuccess with the body text, or
 * onReqFailure. Subscribers receive id 9029 with a List of ClassEntity as the event object, or
 * 9030 on failure.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ClassEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分类信息
 */

public class GetClassProtocol extends  BaseOkProtocol {
    private String TAG = GetClassProtocol.class.getSimpleName();

    @Override
    protected String getUrl() {
        return getHost() + "sc_class_get";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(9030);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token field is sent as a fixed literal, not taken from the user.
            jsonObject.put("token", "token");
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON,
                jsonObject.toString());
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        // A null body text posts no event at all, so listeners waiting for 9029 or 9030 get
        // neither.
        if (s != null) {
            try {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // optInt gives 0 for a missing result, which is treated as success.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    List<ClassEntity> classEntityList = new ArrayList<ClassEntity>();
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // With result 0 but no list array, no event is posted; an empty array still
                    // posts 9029 with an empty list.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            // A non-object element gives a null json here, passed unchanged to
                            // ClassEntity.optJson.
                            ClassEntity classEntity = ClassEntity.optJson(json);
                            classEntityList.add(classEntity);
                        }
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setObject(classEntityList);
                        baseEvent.setEventId(9029);
                        EventBus.getDefault().post(baseEvent);
                    }
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(9030);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(9030);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }
}
