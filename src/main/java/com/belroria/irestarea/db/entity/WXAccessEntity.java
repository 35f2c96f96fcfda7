/*
 * Parses a login token response from a JSONObject into read-only fields: two tokens, the open id,
 * the scope and the expiry value. Absent strings become "" and an absent expiry becomes 0, so a
 * failed response still yields an object rather than an exception.
 */
package com.belroria.irestarea.db.entity;

import com.belroria.irestarea.db.entity.base.BaseEntity;

import org.json.JSONObject;

/***
 * 微信登录
 */
public class WXAccessEntity extends BaseEntity {
    private String access_token;
    private long expires_in;
    private String refresh_token;
    private String openid;
    private String scope;

    public static WXAccessEntity optJson(JSONObject jo) {
        WXAccessEntity wxAccessEntity = new WXAccessEntity();
        wxAccessEntity.access_token = jo.optString("access_token");
        // Kept as the raw number from the response; no conversion to a time happens here.
        wxAccessEntity.expires_in = jo.optLong("expires_in");
        wxAccessEntity.refresh_token = jo.optString("refresh_token");
        wxAccessEntity.openid = jo.optString("openid");
        wxAccessEntity.scope = jo.optString("scope");

        return wxAccessEntity;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }


}
