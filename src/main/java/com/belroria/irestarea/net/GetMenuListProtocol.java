/*
 * Fetches the menu entries for one object id from isa_get_inn_menu and posts them on the default
 * EventBus as a List of MenuEntity under id 9027, or id 9028 on failure. The request body is JSON
 * with the object id and a fixed token. BaseOkProtocol performs the call and passes the body text
 * to onReqSuccess.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.MenuEntity;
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
 * 获取菜单信息
 */

public class GetMenuListProtocol extends BaseOkProtocol {
    private String TAG = GetMenuListProtocol.class.getSimpleName();
    /**
     * Numeric object id, sent as obj_id in the request body.
     */
    private int obj_id;

    public GetMenuListProtocol(int obj_id) {
        this.obj_id = obj_id;
    }

    @Override
    protected String getUrl() {
        return getHost() + "isa_get_inn_menu";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(9028);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("obj_id", obj_id);
            // The token is a fixed literal rather than a per-user value.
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
        // When the body text is null, nothing is posted.
        if (s != null) {
            try {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing result reads as 0, the success value.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    List<MenuEntity> menuEntityList = new ArrayList<MenuEntity>();
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // If result is 0 but list is absent, no event is posted; an empty array posts
                    // 9027 with an empty list.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            MenuEntity menuEntity = MenuEntity.optJson(json);
                            menuEntityList.add(menuEntity);
                        }
                        BaseEvent baseEvent = new BaseEvent();
                        baseEvent.setObject(menuEntityList);
                        baseEvent.setEventId(9027);
                        EventBus.getDefault().post(baseEvent);
                    }
                } else {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(9028);
                    EventBus.getDefault().post(baseEvent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(9028);
                EventBus.getDefault().post(baseEvent);
            }
        }
    }
}
