/*
 * Requests traffic conditions for a set of road codes and turns the reply into a list of
 * HighResEntity objects posted on the default EventBus. Three event ids are used: 1050 when an
 * instance is constructed, 1051 with the parsed list on success, and 1052 on a transport, read or
 * parse failure. The body carries userid, the road codes as a JSON array and type. rn and rc are
 * never sent; they are stamped onto every parsed entity so subscribers know which road the list
 * belongs to.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.HighResEntity;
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
 * 当前高速交通状况请求
 */
public class HighTrafficNet extends BaseProtocol {
    public static final int TYPE_IMAGE = 1;
    private String TAG = HighTrafficNet.class.getSimpleName();

    private String uid;
    private List<String> roadCode;
    private int type;
    private String rn;
    private String rc;

    public HighTrafficNet(String uid, List<String> roadCode, String rn, String rc, int type) {
        this.uid = uid;
        this.roadCode = roadCode;
        this.rn = rn;
        this.rc = rc;
        this.type = type;
        // Event 1050 is posted as soon as the object is built, before any request is made, so
        // subscribers see it even if the request never runs.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(1050);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", uid);
            JSONArray roadCodes = new JSONArray();
            // The list is copied into a JSONArray in its own order; an empty list sends
            // "roadCode":[].
            for (String code : roadCode) {
                roadCodes.put(code);
            }
            jsonObject.put("roadCode", roadCodes);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getLuWangHost() + "luba_gslk_traffic";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(1052);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String json = response.body().string();
            // Logs status code, message and raw body at debug level before parsing.
            LogUtils.d(TAG, (response != null ? ("Code:" + response.code() + ",Message:" + response.message() + ",Response body:" + json) : "Request Error!"));
            JSONObject jsonObject = new JSONObject(json);
            parseJson(jsonObject);
        } catch (Exception ee) {
            ee.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(1052);
            EventBus.getDefault().post(baseEvent);
        }
    }

    private void parseJson(JSONObject jsonObject) {
        // optInt yields 0 when "result" is missing or not numeric, so a reply such as {"list":[]}
        // counts as success. Any other result returns without posting anything.
        if (jsonObject.optInt("result") == 0) {
            JSONArray array = jsonObject.optJSONArray("list");
            ArrayList<HighResEntity> entityArrayList = new ArrayList<>();
            // A missing "list" still posts 1051, carrying an empty list.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    HighResEntity entity = new HighResEntity(object);
                    // Each entity gets the constructor's rc and rn, since the reply items are
                    // parsed without them.
                    entity.setRc(rc);
                    entity.setRn(rn);
                    entityArrayList.add(entity);
                }
            }
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setObject(entityArrayList);
            baseEvent.setEventId(1051);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
