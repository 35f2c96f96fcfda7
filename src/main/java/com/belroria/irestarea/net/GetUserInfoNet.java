/*
 * Fetches one user's profile by the userid already held in a FriendEntity, copies chosen fields
 * back into that same object and posts it on the default EventBus. getRequestBody reads the
 * session and c_s from J_Config when the body is built, not at construction, so the config must be
 * filled before the request is sent. The caller's own instance is changed in place, so subscribers
 * receive the exact object passed to the constructor.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名片：按 userid 取回资料，填进传入的 FriendEntity 后直接发出；失败什么也不发
 */
public class GetUserInfoNet extends BaseProtocol {
    private String TAG = GetUserInfoNet.class.getSimpleName();
    private FriendEntity friend;

    public GetUserInfoNet(FriendEntity friend) {
        this.friend = friend;
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", J_Config.get().getSession());
            json.put("c_s", String.valueOf(J_Config.get().getCS()));
            // A JSONException here is only logged, and the body is still sent with whatever keys
            // were added before it.
            json.put("userid", friend.getUserid());
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return J_Config.get().getServer() + "yh_cy_user_info_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure =" + e);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject user = json.optJSONObject("user");
            // A non-"0" rc and a missing user object end the same way. Only a debug line with the
            // whole reply is written.
            if (!"0".equals(json.optString("rc")) || user == null) {
                LogUtils.d(TAG, "no user info: " + json);
                return;
            }
            // The reply is parsed into a separate FriendEntity only to reuse its parsing. Just the
            // fields listed below are copied, so every other field of friend keeps its value,
            // including the userid sent in the request.
            FriendEntity info = new FriendEntity(user);
            friend.setName(info.getName());
            friend.setHead_img(info.getHead_img());
            friend.setCar_img(info.getCar_img());
            friend.setIndex_img(info.getIndex_img());
            friend.setZjb_id(info.getZjb_id());
            friend.setLabel(info.getLabel());
            friend.setLocationinfo(info.getLocationinfo());
            // sex is taken from the raw JSON rather than from the parsed copy.
            friend.setSex(user.optString("sex"));
            EventBus.getDefault().post(friend);
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
        }
    }
}
