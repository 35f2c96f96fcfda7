/*
 * Exchanges a refresh token for fresh tokens at the sns/oauth2/refresh_token endpoint, sending the
 * token, an app id and a fixed grant type. The parsed reply is wrapped by WXAccessEntity.optJson
 * and posted on the default EventBus as event 9015 with the entity as payload. Transport failures
 * and unparsable replies post 9016 with no payload.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.WXAccessEntity;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXRefreshTokenNet extends BaseOkProtocol {
    private String TAG = WXRefreshTokenNet.class.getSimpleName();

    private String refresh_token;

    public WXRefreshTokenNet(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("refresh_token", refresh_token, new boolean[0]);
        httpParams.put("appid", "YOUR_WECHAT_APP_ID", new boolean[0]);
        // The grant type is always the literal refresh_token; only the token value varies per
        // instance.
        httpParams.put("grant_type", "refresh_token", new boolean[0]);
        // the params hold the refresh token, so they are not logged
        LogUtils.d(TAG,"getParmas");
        return httpParams;
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG,"onReqFailure ="+e);
        BaseEvent loginEvent = new BaseEvent();
        loginEvent.setEventId(9016);
        EventBus.getDefault().post(loginEvent);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        // the response carries new tokens, so it is not logged
        LogUtils.d(TAG,"onReqSuccess");
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (response != null){
                // This class does not check errcode: any body that parses as JSON is handed to
                // optJson and posted as 9015, whatever fields it carries, unless optJson throws.
                WXAccessEntity wxAccessEntity = WXAccessEntity.optJson(jsonObject);
                BaseEvent wxLoignEvent = new BaseEvent();
                wxLoignEvent.setEventId(9015);
                wxLoignEvent.setObject(wxAccessEntity);
                EventBus.getDefault().post(wxLoignEvent);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.d(TAG, "Exception =" + e);
            BaseEvent loginEvent = new BaseEvent();
            loginEvent.setEventId(9016);
            EventBus.getDefault().post(loginEvent);
        }
    }
}
