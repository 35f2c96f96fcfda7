/*
 * Asks the sns/auth endpoint whether an access token is still valid, sending the token and an app
 * id as OkGo HttpParams. A reply with errcode 0 posts event 9019 on the default EventBus. Any
 * other errcode posts 9020 carrying the reply's errmsg. A transport failure or an unparsable reply
 * also posts 9020, but with no payload.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXCheckTokenNet extends BaseOkProtocol {
    private String TAG = WXCheckTokenNet.class.getSimpleName();

    private String access_token;

    public WXCheckTokenNet(String access_token) {
        this.access_token = access_token;
    }

    @Override
    protected HttpParams getParmas() {
        HttpParams httpParams = new HttpParams();
        // The empty boolean array fills OkGo's varargs replace flag, leaving the library's default
        // behaviour for repeated keys.
        httpParams.put("access_token", access_token, new boolean[0]);
        httpParams.put("appid", "YOUR_WECHAT_APP_ID", new boolean[0]);
        // the params hold the access token, so they are not logged
        LogUtils.d(TAG,"getParmas");
        return httpParams;
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/auth";
    }

    @Override
    protected void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG,"onReqFailure ="+e);
        BaseEvent loginEvent = new BaseEvent();
        loginEvent.setEventId(9020);
        EventBus.getDefault().post(loginEvent);
    }

    @Override
    void onReqSuccess(String s, Response response) {
        LogUtils.d(TAG,"response:"+ s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (response != null){
                 // When errcode is absent it defaults to 40003, so a reply without it is treated
                 // as a failure, never as success.
                 int errcode = jsonObject.optInt("errcode",40003);
                if (errcode == 0){
                    BaseEvent wxLoignEvent = new BaseEvent();
                    wxLoignEvent.setEventId(9019);
                    EventBus.getDefault().post(wxLoignEvent);
                }else {
                    String errmsg = jsonObject.optString("errmsg");
                    BaseEvent scanFailedEvent = new BaseEvent();
                    scanFailedEvent.setObject(errmsg);
                    scanFailedEvent.setEventId(9020);
                    EventBus.getDefault().post(scanFailedEvent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.d(TAG, "Exception =" + e);
            BaseEvent loginEvent = new BaseEvent();
            loginEvent.setEventId(9020);
            EventBus.getDefault().post(loginEvent);
        }
    }
}
