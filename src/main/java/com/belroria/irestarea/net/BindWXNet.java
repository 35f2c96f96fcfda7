/*
 * Sends a unionid, with optional head, nick and mobile, as JSON to sc_bind_wx through
 * BaseProtocol. On success it merges the returned info into the application's J_Usr, or a new one,
 * and saves it in shared preferences. The outcome goes out on EventBus: 2040 on success and 2041
 * on any failure, carrying the server's msg when the server rejects the request.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 绑定微信
 */
public class BindWXNet extends BaseProtocol {

    private String TAG = BindWXNet.class.getSimpleName();
    private String unionid;
    private String head;
    private String nick;
    private String mobile;

    /**
     * This form sends only unionid and the token field; mobile stays null, so a later success sets
     * the user's tel to null.
     */
    public BindWXNet(String unionid) {
        this.unionid = unionid;
    }

    public BindWXNet(String unionid, String head, String nick, String mobile) {
        this.unionid = unionid;
        this.head = head;
        this.nick = nick;
        this.mobile = mobile;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionid", unionid);
            // The token field is the fixed text "token", not a computed value.
            jsonObject.put("token", "token");
            // head, nick and mobile are added only when StringUtils.isValid accepts them;
            // otherwise the key is absent.
            if (StringUtils.isValid(head))
                jsonObject.put("head", head);
            if (StringUtils.isValid(nick))
                jsonObject.put("nick", nick);
            if (StringUtils.isValid(mobile))
                jsonObject.put("mobile", mobile);
            LogUtils.d(TAG, "json=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return getHost() + "sc_bind_wx";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(2041);
        EventBus.getDefault().post(baseEvent);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            // Reading the body as a string consumes and closes it, so no separate close is needed.
            String s = response.body().string();
            LogUtils.d(TAG, "onReqSuccess =" + s);
            JSONObject jsonObject = new JSONObject(s);
            if (response != null) {
                // A missing result reads as 0 and counts as success.
                int code = jsonObject.optInt("result");
                if (code == 0) {
                    JSONObject info = jsonObject.optJSONObject("info");
                    // Without an info object, success is still posted but no user is saved.
                    if (info != null) {
                        J_Usr user = RestAreaApplication.getInstance().mUser.getJ_Usr();
                        if (user == null)
                            user = new J_Usr();
                        // userid defaults to 0, so a reply without it stores the id "0"; e.g. 12
                        // becomes "12".
                        user.setId(info.optInt("userid", 0) + "");
                        // head and nick replace the stored values only when valid, so earlier
                        // values are kept otherwise; type, ctrl_type and sid are overwritten on
                        // each success.
                        if (StringUtils.isValid(info.optString("head"))) {
                            user.setHead_img(info.optString("head"));
                        }
                        if (StringUtils.isValid(info.optString("nick"))) {
                            user.setName(info.optString("nick"));
                        }
                        user.setType(info.optInt("type", 0));
                        user.setCtrl_type(info.optInt("ctrl_type", 0));
                        user.setSid(info.optString("sid"));
                        // tel comes from the constructor argument, not from the reply.
                        user.setTel(mobile);
                        try {
                            J_SharePreferenceUtil.get().set(J_Usr.class.getName(), user);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventId(2040);
                    EventBus.getDefault().post(baseEvent);
                } else {
                    // Server rejections carry msg as the event object; other failures post 2041
                    // without one.
                    String msg = jsonObject.optString("msg");
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setObject(msg);
                    baseEvent.setEventId(2041);
                    EventBus.getDefault().post(baseEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "Exception =" + e);
            BaseEvent baseEvent = new BaseEvent();
            baseEvent.setEventId(2041);
            EventBus.getDefault().post(baseEvent);
        }
    }
}
