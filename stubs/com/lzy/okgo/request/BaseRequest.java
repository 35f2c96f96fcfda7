// Stand-in for OkGo 2.x BaseRequest: url, headers, params, and the asynchronous execute.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Headers.Builder mHeaders = new Headers.Builder();

    BaseRequest(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        mHeaders.set(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        if (httpParams != null) params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    /** Sets url and method on the builder. */
    abstract void prepare(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Request.Builder builder = new Request.Builder().headers(mHeaders.build());
        prepare(builder);
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            private int mAttempts;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && mAttempts++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    error(call, null, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    error(call, response, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    error(call, response, e);
                    return;
                } finally {
                    response.close();
                }
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result, call, response);
                    }
                });
            }

            private void error(final Call call, final Response response, final Exception e) {
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
