/*
 * Registers a scanned QR code against a prepaid order and reports the outcome on the default
 * EventBus. The request sends userid, time, prepay_id, the code and a payment password. A reply
 * with result 0 is turned into a PickEntity by PickEntity.optJson, from the whole response object,
 * and posted as event 2031. A non-zero result posts 2032 with the server's msg, while transport
 * failures and unparseable bodies post 2032 with no object.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.PickEntity;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码登记
 */

public class ScanCodeProtocol extends BaseOkProtocol {

    private String TAG = ScanCodeProtocol.class.getSimpleName();
    private String userid;
    private long time;
    private String prepay_id,qrcode,paypwd;

    public ScanCodeProtocol(String userid, String prepay_id, long time, String qrcode, String paypwd) {
        this.userid = userid;
        this.time = time;
        this.prepay_id = prepay_id;
        this.qrcode = qrcode;
        this.paypwd = paypwd;
    }


    @Override
    protected String getUrl() {

        return getHost() + "sc_scancode";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("time", time);
            jsonObject.put("token", "");
            jsonObject.put("prepay_id", prepay_id);
            jsonObject.put("qrcode", qrcode);
            jsonObject.put("paypwd",  paypwd);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(okhttp3.Response response, Exception e) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2032);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, okhttp3.Response response) {
        // A null body returns silently, so neither 2031 nor 2032 is posted.
        if (s == null) {
            return;
        }
        try {
            LogUtils.d(TAG, "s: " + s);
            JSONObject jsonObject = new JSONObject(s);
            // A missing result key reads as 0, so such a reply is treated as success and handed to
            // PickEntity.optJson.
            int result = jsonObject.optInt("result");
            if (result == 0) {
                PickEntity pickEntity = PickEntity.optJson(jsonObject);
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.setObject(pickEntity);
                baseEvent.setEventId(2031);
                EventBus.getDefault().post(baseEvent);
            } else {
                BaseEvent baseEvent = new BaseEvent();
                // The message carries the server's reason for the failure. On the parse-error path
                // below no object is set, so the same id 2032 can arrive with or without one.
                String msg = jsonObject.optString("msg");
                baseEvent.setObject(msg);
                baseEvent.setEventId(2032);
                EventBus.getDefault().post(baseEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2032);
            EventBus.getDefault().post(baseEvent);
        }

    }


}
