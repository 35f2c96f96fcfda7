/*
 * Starts a broadcast from a J_Room. post() sends the title, is_video, the room address's
 * coordinates, c_s and is_viraddress. response() writes the server's reply back into that same
 * J_Room and returns it, so the caller's object is changed in place.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.bean.J_Room;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起直播
 */
public class J_CreateLTSProtocol extends J_AbxProtocol<J_Room> {
    J_Room mJ_room;

    public J_CreateLTSProtocol(J_Room mJ_room) {
        this.mJ_room = mJ_room;
    }

    @Override
    public String url() {
        return super.url() + "yh_cy_lts_pub_1_0.do";
    }

    @Override
    public String post() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("title", mJ_room.getTitle());
            jsonObject.put("is_video", mJ_room.getIs_video());
            // getJ_address() must be non-null, or building the body fails with a
            // NullPointerException that the JSONException catch does not handle.
            jsonObject.put("longitude", mJ_room.getJ_address().getLongitude());
            jsonObject.put("latitude", mJ_room.getJ_address().getLatitude());
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
            jsonObject.put("is_viraddress", mJ_room.getIs_viraddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected J_Room response(String value) throws Exception {
        JSONObject jsonObject = new JSONObject(value);
        // getString throws when "lts_id" or "zb_jf" is missing, and that exception leaves
        // parseResponse with the room only partly updated.
        mJ_room.setId(jsonObject.getString("lts_id"));
        // live_url is optional; when absent, the room keeps whatever live_url it already had.
        if (jsonObject.has("live_url")) {
            mJ_room.setLive_url(jsonObject.getString("live_url"));
        }
        mJ_room.setGift(jsonObject.getString("zb_jf"));
        return mJ_room;
    }
}
