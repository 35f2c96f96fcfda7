/*
 * Carries a complete URL, used as is instead of the configured server, plus a local path; post
 * stays null and response is not overridden, so a fresh instance keeps a null result.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.bean.J_UpgradeBean;

public class J_downloadProtocol extends J_AbxProtocol<J_UpgradeBean> {

    String path;
    String url;

    public J_downloadProtocol(String path, String url) {
        this.path = path;
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String path() {
        return path;
    }
}
