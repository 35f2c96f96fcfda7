/*
 * Requests the entries for one user id with a JSON body that carries an MD5 token, and publishes
 * them on the default EventBus as a list of QREntity objects. The constructor captures the current
 * time once, so the "time" field and the token, which is computed from the user id followed by
 * that time, match each other and stay fixed for the life of the instance. Event 2027 carries the
 * list when "result" is 0. Event 2028, with no payload, follows a nonzero result, a JSONException
 * or the failure hook.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.QREntity;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQRProtocol extends BaseOkProtocol {

    private String userid;
    private String TAG = GetQRProtocol.class.getSimpleName();
    /**
     * Milliseconds since the epoch, taken at construction rather than at send time, so sending the
     * same instance twice repeats both the time and the token.
     */
    private long time;

    public GetQRProtocol(String userid) {
        this.userid = userid;
        time = System.currentTimeMillis();
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_selfservice_get";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("time",time);
            // String concatenation appends the long's decimal digits; e.g. userid "u1" and time
            // 1500 give "u11500" as the digest input.
            object.put("token", MD5Util.getMD5String(userid + time));
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + object.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, object.toString());

    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "response: " + response + "e: " + e);
        BaseEvent event = new BaseEvent();
        event.setEventId(2028);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        try {
            // A null reply string posts neither 2027 nor 2028.
            if (s!=null){
                LogUtils.d(TAG,"s: " +s);
                JSONObject res = new JSONObject(s);
                // optInt yields 0 for a missing "result", which takes the success branch.
                int result = res.optInt("result");
                if (result == 0) {
                    List<QREntity> qrList = new ArrayList<QREntity>();
                    // getJSONArray throws when "list" is missing or not an array, so such a reply
                    // goes to the catch and posts 2028 instead of an empty list.
                    JSONArray items = res.getJSONArray("list");
                    for(int i = 0; i < items.length(); i++) {
                        // A non-object entry becomes null here and is passed to QREntity.optJson
                        // as is.
                        JSONObject obj = items.optJSONObject(i);
                        QREntity qrEntity = QREntity.optJson(obj);
                       qrList.add(qrEntity);
                    }

                    String token = res.optString("token");
                    BaseEvent event = new BaseEvent();
                    event.setObject(qrList);
                    event.setEventId(2027);
                    EventBus.getDefault().post(event);
                } else {
                    BaseEvent event = new BaseEvent();
                    event.setEventId(2028);
                    EventBus.getDefault().post(event);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent event = new BaseEvent();
            event.setEventId(2028);
            EventBus.getDefault().post(event);
        }
    }
}
