/*
 * Base for requests sent directly with OkHttp: subclasses give the URL, an optional body and
 * headers, and handle the raw Response. execute builds a GET when getRequestBody returns null and
 * a POST otherwise, then either enqueues it or runs it on the calling thread. Success hands the
 * still-open response to onReqSuccess, which must read or close it. Every failure path calls
 * onReqFailure and closes any response it got.
 */
package com.belroria.irestarea.net;

import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseProtocol {


    public static final String TAG = "BaseProtocol";
    /**
     * Each protocol object builds its own client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().build();

    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");

    abstract String getUrl();

    protected RequestBody getRequestBody() {
        return null;
    }

    public Map<String,String> getHeaders(){
        return null;
    }

    abstract void onReqSuccess(Response response);

    abstract void onReqFailure(Response response, Exception e);

    private Callback responseCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Network failures in async mode carry no response.
            onReqFailure(null, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                onReqSuccess(response);
            } else {
                try {
                    onReqFailure(response, new Exception("Response is not successful!"));
                } finally {
                    response.close();
                }
            }
        }
    };

    public void execute(boolean isASync) {
        if (StringUtils.isEmpty(getUrl())) {
            LogUtils.w(TAG, "URL is invalid!");
            onReqFailure(null, new Exception("URL is invalid!"));
            return;
        }

        try {

            Request.Builder builder = new Request.Builder();

            Map<String,String> header = getHeaders();
            if(header != null && header.size() > 0){
                builder = builder.headers(Headers.of(header));
            }

            Request request = null;
            if (getRequestBody() == null) {
                request = builder
                        .url(getUrl())
                        .build();
            } else {
                request = builder
                        .url(getUrl())
                        .post(getRequestBody())
                        .build();
            }

            // Async mode returns at once and calls back on OkHttp worker threads; sync mode blocks
            // the calling thread until the reply arrives.
            if (isASync) {
                client.newCall(request).enqueue(responseCallback);
            } else {
                Response response = client.newCall(request).execute();
                if(response!=null && response.isSuccessful()){
                    onReqSuccess(response);
                }else{
                    try {
                        onReqFailure(response, new Exception("Error,Request is failure!"));
                    } finally {
                        if (response != null) {
                            response.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, including one thrown from onReqSuccess in sync mode, ends in
            // onReqFailure with a null response and the cause wrapped.
            LogUtils.w(TAG, "Error,Request is failure!",e);
            onReqFailure(null, new Exception("Error,Request is failure!", e));
        }
    }

    public String getHost() {
        return "http://if.backend.example/";  // 正式的URL

    }

    /**
     * Returns the same base URL as getHost.
     */
    public String getLuWangHost() {
        return "http://if.backend.example/";
    }
}
