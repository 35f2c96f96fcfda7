/*
 * Builds the request to close a broadcast for one user id. The body holds the session id, the id
 * as "user_id" and c_s. response is not overridden, so a fresh instance keeps a null result.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关播
 */
public class J_CloseLTSProtocol extends J_AbxProtocol<String> {
    String id;

    public J_CloseLTSProtocol(String id) {
        this.id = id;
    }


    @Override
    public String url() {
        // The endpoint is appended with no separator, so the configured server string must end
        // where a path can follow.
        return super.url() + "yh_cy_ltszb_close_1_0.do";
    }

    @Override
    public String post() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("user_id", id);
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
