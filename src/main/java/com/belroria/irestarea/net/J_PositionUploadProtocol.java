/*
 * Uploads the position held in a J_Address. The body has the session id, longitude, latitude,
 * speed and c_s. The class extends the raw J_AbxProtocol. Both response and parseResponse return
 * null, and parseResponse is overridden without storing anything, so getResponse stays null
 * whatever the server replies.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Address;
import com.belroria.irestarea.bean.J_Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传当前位置
 */
public class J_PositionUploadProtocol extends J_AbxProtocol {
    /**
     * The address is read when post() runs, not at construction, so changes made to it before then
     * are sent.
     */
    J_Address mJ_address;

    public J_PositionUploadProtocol(J_Address address) {
        this.mJ_address = address;
    }

    @Override
    public String url() {
        return super.url() + "yh_user_posup_1_0.do";
    }

    @Override
    public String post() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("longitude", mJ_address.getLongitude());
            jsonObject.put("latitude", mJ_address.getLatitude());
            jsonObject.put("speed", mJ_address.getSpeed());
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected Object response(String value) throws Exception {
        return null;
    }

    /**
     * Overriding this skips the base class's assignment to result, so the reply is neither parsed
     * nor kept.
     */
    @Override
    public Object parseResponse(String value) throws Exception {
        return null;
    }
}
