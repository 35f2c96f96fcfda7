/*
 * Sends a JSON body of session, c_s and channel id to the configured server and turns the reply
 * into one EventBus event. Each event is tagged with the current channelId, so listeners for
 * several channels can tell replies apart. queryChannelUserInfo reuses the object for another
 * channel by overwriting the field before sending.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ChannelUserInfoEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多频道获取云视信息：频道内的用户，成功 7052（ChannelUserInfoEntity，tag = 频道 id），失败 7053
 */
public class ChannelUserInfoNet extends BaseProtocol {
    private String TAG = ChannelUserInfoNet.class.getSimpleName();
    private String channelId;
    private String sid;

    /**
     * sid 为空时用当前登录的会话
     */
    public ChannelUserInfoNet(String channelId, String sid) {
        this.channelId = channelId;
        this.sid = sid;
    }

    /**
     * Replaces the channel used in the body and in the tag of later events.
     */
    public void queryChannelUserInfo(String channelId) {
        this.channelId = channelId;
        execute(true);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            // Only a null sid falls back to the logged-in session; an empty sid is sent as given.
            json.put("sid", sid != null ? sid : J_Config.get().getSession());
            // String.valueOf makes c_s a JSON string whatever getCS returns.
            json.put("c_s", String.valueOf(J_Config.get().getCS()));
            json.put("pd_id", channelId);
        } catch (JSONException e) {
            // A put failure is only logged; the body is still sent with the fields added so far.
            LogUtils.printStackTrace(e);
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json.toString());
    }

    @Override
    String getUrl() {
        return J_Config.get().getServer() + "yh_cy_pduser_list_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        post(7053, null);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            JSONObject json = new JSONObject(response.body().string());
            // Only rc "0" counts as success; a missing rc reads as empty and fails.
            if (!"0".equals(json.optString("rc"))) {
                post(7053, null);
                return;
            }
            ChannelUserInfoEntity entity = new ChannelUserInfoEntity();
            entity.setRc(json.optString("rc"));
            entity.setDes(json.optString("des"));
            List<FriendEntity> users = new ArrayList<>();
            JSONArray array = json.optJSONArray("user");
            // A missing user array gives an empty list, which is still reported as success.
            for (int i = 0; array != null && i < array.length(); i++) {
                // optJSONObject passes null to FriendEntity for an element that is not an object.
                users.add(new FriendEntity(array.optJSONObject(i)));
            }
            entity.setUser(users);
            post(7052, entity);
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception =" + e);
            post(7053, null);
        }
    }

    private void post(int id, Object object) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setEventId(id);
        baseEvent.setObject(object);
        baseEvent.setTag(channelId);
        EventBus.getDefault().post(baseEvent);
    }
}
