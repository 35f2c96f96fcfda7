/*
 * Uploads a picture or voice file. post() reads the whole file at path(), Base64-encodes it and
 * sends it as "data" with the session id, c_s and type. response() records "bjurl" when the reply
 * has one, and getBjUrl returns it. It stays null until such a reply is parsed.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.utils.J_Base64;
import com.belroria.irestarea.utils.J_FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片或语音
 */
public class J_UploadLtsPhotoOrAudioProtocol extends J_AbxProtocol {
    String path;
    int type;
    String mBjUrl;

    public J_UploadLtsPhotoOrAudioProtocol(String path, int type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public String url() {
        return super.url() + "yh_cy_imgmic_upload_1_0.do";
    }

    /**
     * Unlike the base default of null, this returns the file path given to the constructor.
     */
    @Override
    public String path() {
        return path;
    }

    public int getType() {
        return type;
    }

    @Override
    public String post() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sid", J_Config.get().getSession());
            jsonObject.put("c_s", String.valueOf(J_Config.get().getCS()));
            jsonObject.put("type", type);
            // The file is read and encoded each time post() is called, and the whole file is held
            // in memory as a string.
            jsonObject.put("data", J_Base64.encode(J_FileUtils.toByteArray(path())));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    protected Object response(String value) throws Exception {
        JSONObject jsonObject = new JSONObject(value);
        if (jsonObject.has("bjurl")) {
            mBjUrl = jsonObject.getString("bjurl");
        }
        // Returns the base default, which leaves result unchanged, so getBjUrl is the only way to
        // read the reply.
        return super.response(value);
    }

    public String getBjUrl() {
        return mBjUrl;
    }
}
