package com.belroria.irestarea.net;

import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码：成功 2049，失败 2050（object = msg）
 */
public class GetVerCodeNet extends BaseProtocol {
    private String TAG = GetVerCodeNet.class.getSimpleName();
    private String mobile;

    public GetVerCodeNet(String mobile) {
        this.mobile = mobile;
    }

    /**
     * token = MD5( mobile )
     */
    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("token", MD5Util.getMD5String(mobile));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "sc_get_verifycode";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2050);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2050);
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optInt("result", -1) == 0) {
                baseEvent.setEventId(2049);
            } else {
                baseEvent.setObject(jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
        }
        EventBus.getDefault().post(baseEvent);
    }
}
