// Stand-in for OkGo 2.x PostRequest.
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    void prepare(Request.Builder builder) {
        builder.url(url).post(body());
    }
}
