/*
 * Sends an op request for the room with the given id and reports the outcome as a LiveRoomEntity
 * on the default EventBus. The constructor creates that entity and sets its state to op, and
 * getRequestBody and getUrl describe the call. onReqFailure sets result 1 before posting the
 * entity, and onReqSuccess sets 0 for a parsed reply or 1 if parsing throws. On success, any
 * "user" array in the reply becomes the entity's friend list.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.FriendEntity;
import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.bean.LiveRoomEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinLiveRoomNet extends BaseProtocol {
    private String TAG = JoinLiveRoomNet.class.getSimpleName();
    private String id;
    private int op;
    private LiveRoomEntity liveRoomEntity;

    public JoinLiveRoomNet(String id, int op) {
        this.id = id;
        this.op = op;
        // One entity is made per request, and every post from this instance sends this same
        // object, so subscribers always see op as its state.
        liveRoomEntity = new LiveRoomEntity();
        liveRoomEntity.setState(op);
    }

    @Override
    protected RequestBody getRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("pd_id", id);
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
            jsonObject.put("op", op);
            jsonObject.put("type", "1");

            LogUtils.d(TAG, "jsonObject.toString()=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
    }

    @Override
    String getUrl() {
        return J_Config.get().getServer() + "yh_cy_pduser_op_1_0.do";
    }

    @Override
    void onReqFailure(Response response, Exception e) {
        LogUtils.d(TAG, "onReqFailure response=" + response + ";e=" + e);
        liveRoomEntity.setResult(1);
        EventBus.getDefault().post(liveRoomEntity);
    }

    @Override
    void onReqSuccess(Response response) {
        try {
            String body = response.body().string();
            LogUtils.d(TAG, "onReqSuccess body=" + body);
            // Any parse error thrown here lands in the catch below, which posts result 1 instead.
            // That includes a "user" value that is not an array, because optJSONArray then yields
            // null.
            paresJson(body);

        } catch (Exception e) {
            e.printStackTrace();
            liveRoomEntity.setResult(1);
            EventBus.getDefault().post(liveRoomEntity);
        }
    }

    private void paresJson(String body) throws JSONException {
        JSONObject object=new JSONObject(body);
        // Without a "user" key the friend list is left untouched, and the reply still counts as
        // success.
        if (object.has("user")) {
            List<FriendEntity> mJ_friends=new ArrayList<>();
            JSONArray array=object.optJSONArray("user");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj=array.optJSONObject(i);
                mJ_friends.add(new FriendEntity(obj));
            }
            liveRoomEntity.setmJ_friends(mJ_friends);
        }

        liveRoomEntity.setResult(0);
        EventBus.getDefault().post(liveRoomEntity);
    }
}
