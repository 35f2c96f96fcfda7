/*
 * Asks the server for the payment state of a prepaid order and reports it through BaseEvent posts
 * on the default EventBus. The request carries userid, time, prepay_id and a token produced by
 * MD5Util from those same three values. A parsed reply with result 0 posts 2029 with status and
 * qrcode in a Bundle. A non-zero result or a transport failure posts 2030, and a body that is not
 * valid JSON posts 2028.
 */
package com.belroria.irestarea.net;

import android.os.Bundle;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查支付状态
 */

public class PayCheckProtocol extends BaseOkProtocol {
    private String TAG = PayCheckProtocol.class.getSimpleName();
    private String userid;
    private long time;
    private String prepay_id;

    public PayCheckProtocol(String userid, String prepay_id, long time) {
        this.userid = userid;
        this.time = time;
        this.prepay_id = prepay_id;
    }

    @Override
    protected String getUrl() {

        return getHost() + "sc_pay_check";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("time", time);
            jsonObject.put("prepay_id", prepay_id);
            // The hash input is plain string concatenation in the order userid, prepay_id, time:
            // "u1", "p9" and 1700 give "u1p91700". A null field joins as the text "null".
            jsonObject.put("token", MD5Util.getMD5String(userid+prepay_id+time));
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2030);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        // A null body ends the call without any event.
        if (s == null) {
            return;
        }
        try {
            LogUtils.d(TAG, "s: " + s);
            JSONObject jsonObject = new JSONObject(s);
            // optInt defaults to 0, so a reply with no result key takes the success branch, and
            // the missing status and qrcode read as empty strings.
            int result = jsonObject.optInt("result");
            if (result == 0) {
                String status = jsonObject.optString("status");
                String qrcode = jsonObject.optString("qrcode");
                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                bundle.putString("qrcode",qrcode);
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(bundle);
                baseEvent.setEventId(2029);
                EventBus.getDefault().post(baseEvent);
            } else {
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setEventId(2030);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (JSONException e) {
            // Parse errors get their own id, 2028, separate from the 2030 used for other failures,
            // so subscribers must listen for both.
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2028);
            EventBus.getDefault().post(baseEvent);
        }

    }

}
