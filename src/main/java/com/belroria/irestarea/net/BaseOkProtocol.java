/*
 * Base for requests sent through OkGo: subclasses supply the URL, an optional JSON body or query
 * params, and the two result hooks. execute chooses GET with getParmas when getRequestBody returns
 * null, and POST with the body otherwise. One shared StringCallback sends non-2xx replies and
 * errors to onReqFailure and successful ones to onReqSuccess.
 */
package com.belroria.irestarea.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseOkProtocol {
    private String TAG = BaseOkProtocol.class.getSimpleName();
    private StringCallback responseCallback = new StringCallback() {
        @Override
        public void onSuccess(String s, Call call, Response response) {
            // The status is checked again so that only a 2xx reply reaches onReqSuccess.
            if (response.isSuccessful()) {
                onReqSuccess(s, response);
            } else {
                onReqFailure(response, new Exception("Response is not successful!"));
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            onReqFailure(response, e);
        }
    };

    protected abstract String getUrl();

    protected RequestBody getRequestBody() {
        return null;
    }

    protected HttpParams getParmas() {
        return null;
    }

    abstract void onReqSuccess(String s, Response response);

    protected abstract void onReqFailure(Response response, Exception e);

    public void execute() {
        // An empty URL fails at once on the caller's thread, with a null response and no request
        // sent.
        if (StringUtils.isEmpty(getUrl())) {
            LogUtils.w(TAG, "URL is invalid!");
            onReqFailure(null, new Exception("URL is invalid!"));
        } else {
            if (getRequestBody() == null) {
                OkGo.get(getUrl())
                        .params(getParmas())
                        .execute(responseCallback);
            } else {
                OkGo.post(getUrl())
                        .requestBody(getRequestBody())
                        .execute(responseCallback);
            }
        }
    }

    /**
     * Subclasses append an endpoint name to this base, which ends in a slash.
     */
    public String getHost() {
        return "http://if.backend.example/";
    }
}
