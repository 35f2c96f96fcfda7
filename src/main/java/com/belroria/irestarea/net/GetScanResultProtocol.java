/*
 * Sends a user id and a numeric prepay_id as JSON and reports the outcome on the default EventBus
 * with no payload. Event 2046 is posted when "result" is 0. Event 2047 is posted when "result" is
 * nonzero, when the reply is not valid JSON, or when the failure hook runs. Nothing in the reply
 * besides "result" is read.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GetScanResultProtocol extends BaseOkProtocol {


    private String userid;
    /**
     * Sent as a JSON number under the same key name.
     */
    private int prepay_id;
    private static final String TAG = GetScanResultProtocol.class.getSimpleName();

    public GetScanResultProtocol(String userid, int prepay_id) {
        this.userid = userid;
        this.prepay_id = prepay_id;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_getscan_result";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userid);
            object.put("prepay_id", prepay_id);
            object.put("token",  "token");
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + object.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, object.toString());

    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        BaseEvent event = new BaseEvent();
        event.setEventId(2047);
        EventBus.getDefault().post(event);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        try {
            // A null reply string posts neither 2046 nor 2047.
            if (s!=null){
                LogUtils.d(TAG,"s: " +s);
                JSONObject res = new JSONObject(s);
                // optInt yields 0 when "result" is missing or not numeric, so such a reply is
                // reported as 2046.
                int result = res.optInt("result");
                if (result == 0) {
                    BaseEvent event = new BaseEvent();
                    event.setEventId(2046);
                    EventBus.getDefault().post(event);
                } else {
                    BaseEvent event = new BaseEvent();
                    event.setEventId(2047);
                    EventBus.getDefault().post(event);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent event = new BaseEvent();
            event.setEventId(2047);
            EventBus.getDefault().post(event);
        }
    }
}
