/*
 * Builds a prepay request for a list of goods, signs it with an MD5 token and POSTs it as JSON to
 * sc_appeal_pay. The reply comes back through BaseOkProtocol's callbacks and becomes an EventBus
 * event. The event is 2021 with a Bundle holding prepay_id and price on success, and 2022 on every
 * failure path except a null body.
 */
package com.belroria.irestarea.net;

import android.os.Bundle;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.MD5Util;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请预支付
 */
public class ApplyPayProtocol extends BaseOkProtocol {

    private String userid, ptime;

    private int addrID, dmth;

    private long time;

    private List<ShopEntity> shopEntityList;

    public static final int PICK = 2;
    public static final int EMAIL = 1;

    private String TAG = ApplyPayProtocol.class.getSimpleName();

    public ApplyPayProtocol(String userid, int addrID, long time, int dmth, String ptime, List<ShopEntity> shopEntityList) {
        this.userid = userid;
        this.addrID = addrID;
        this.time = time;
        this.dmth = dmth;
        this.shopEntityList = shopEntityList;
        this.ptime = ptime;
    }

    @Override
    protected String getUrl() {
        return getHost() + "sc_appeal_pay";
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("addrID", addrID);
            jsonObject.put("time", time);
            jsonObject.put("dmth", dmth);
            jsonObject.put("ptime", ptime);
            // goods maps each cmid to its count; a cmid repeated in the list keeps only its last
            // count.
            JSONObject goods = new JSONObject();
            for (int i = 0; i < shopEntityList.size(); i++) {
                ShopEntity shopEntity = shopEntityList.get(i);
                goods.put(shopEntity.getCmid(), shopEntity.getCmnum());
            }
            jsonObject.put("goods", goods);
            // The token has to be computed after goods is filled. String concatenation turns goods
            // into its JSON text and appends the other values as text, e.g. goods {"x":1}, userid
            // "u", addrID 3 and time 100 hash the string {"x":1}u3100.
            jsonObject.put("token", MD5Util.getMD5String(goods + userid + addrID + time));
        } catch (JSONException e) {
            // A JSONException leaves a partial body that is still sent.
            LogUtils.printStackTrace(e);
        }

        LogUtils.d(TAG, "getRequestBody: " + jsonObject.toString());
        return RequestBody.create(HttpParams.MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        // Transport errors and non-2xx replies share event 2022 with a non-zero result.
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2022);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    protected void onReqSuccess(String s, Response response) {
        try {
            // A null body posts nothing.
            if (s != null) {
                LogUtils.d(TAG, "s: " + s);
                JSONObject jsonObject = new JSONObject(s);
                // A missing result reads as 0 and is treated as success.
                int result = jsonObject.optInt("result");
                if (result == 0) {
                    String prepay_id = jsonObject.optString("prepay_id");
                    // optDouble gives NaN when price is absent, and that value is still posted.
                    double price = jsonObject.optDouble("price");
                    Bundle bundle = new Bundle();
                    bundle.putString("prepay_id",prepay_id);
                    bundle.putDouble("price",price);
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(bundle);
                    baseEvent.setEventId(2021);
                    EventBus.getDefault().post(baseEvent);
                }else{
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2022);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2022);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
