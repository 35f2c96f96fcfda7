/*
 * Builds a JSON request from a location string, a radius and a user id, and turns the JSON reply
 * into a list of ItemMovie objects, which it hands to subscribers through the default EventBus
 * instead of returning them. The constructor fixes the three values, and getRequestBody and getUrl
 * describe the request. The reply hooks report the outcome: event 2000 carries the list, and event
 * 20001 carries nothing. Event 20001 comes from the failure hook or from any exception while
 * reading or parsing the body.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.ItemMovie;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPicListNet extends BaseProtocol {
    private String loc, uid;
    private float radius;
    private String TAG = GetPicListNet.class.getSimpleName();
    public GetPicListNet(String loc, float radius, String uid) {
        this.loc = loc;
        this.radius = radius;
        this.uid = uid;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", loc);
            jsonObject.put("radius", radius);
            jsonObject.put("token", "");
            jsonObject.put("userid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG, "getRequestBody:" + jsonObject.toString());
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() + "luba_zjblk_getuserphoto";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent event = new BaseEvent();
        event.setEventId(20001);
        EventBus.getDefault().post(event);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // A response body can be read only once, so the text is kept in res and reused for
            // both the log line and the parse.
            String res = response.body().string();
            LogUtils.d(TAG, response != null ? "Code:"
                    + response.code() + ",Message:" + response.message()
                    + ",Response body:" + res : "Request Error!");
            JSONObject json = new JSONObject(res);

            if (response != null) {
                List<ItemMovie> picEntityList = new ArrayList<ItemMovie>();
                JSONArray array = json.optJSONArray("list");

                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Entries whose "gps" value StringUtils.isEmpty rejects are skipped, and
                        // optString yields "" for a missing key, so the posted list can be shorter
                        // than the array; e.g. three entries with one lacking "gps" give a list of
                        // two.
                        if (!StringUtils.isEmpty(object.optString("gps"))) {
                            ItemMovie picEntity = new ItemMovie(object);
                            picEntityList.add(picEntity);
                        }

                    }
                }

                // A missing or non-array "list" still reaches this point, so event 2000 is posted
                // with an empty list.
                BaseEvent event = new BaseEvent();
                event.setObject(picEntityList);
                event.setEventId(2000);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseEvent event = new BaseEvent();
            event.setEventId(20001);
            EventBus.getDefault().post(event);
        }
    }
}
