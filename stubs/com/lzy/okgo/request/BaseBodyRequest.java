// Stand-in for OkGo 2.x BaseBodyRequest: a request with a body (own body, JSON, or form of the params).
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private RequestBody mBody;

    BaseBodyRequest(String url) {
        super(url);
    }

    public R requestBody(RequestBody requestBody) {
        mBody = requestBody;
        return (R) this;
    }

    public R upJson(String json) {
        return requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON, json));
    }

    RequestBody body() {
        if (mBody != null) return mBody;
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) form.add(entry.getKey(), value);
        }
        return form.build();
    }
}
