// Stand-in for OkGo 2.x (com.lzy.okgo): a small HTTP client over okhttp3, results on the main thread.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static OkGo sInstance;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private OkHttpClient mClient = new OkHttpClient();
    private int mRetryCount;

    public static void init(Application app) {
        // The Application is ignored here, while OkGo's own init keeps it as its global context.
        getInstance();
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) sInstance = new OkGo();
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each exchange to the java.util.logging logger named tag, unless level is OFF. */
    public OkGo debug(final String tag, final Level level, boolean isLogException) {
        // isLogException is ignored, and only the method, URL and status code are logged, where
        // OkGo's logging interceptor also prints headers and bodies.
        if (level != Level.OFF) mClient = mClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Logger.getLogger(tag).log(level, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            }
        }).build();
        return this;
    }

    /** Number of extra attempts after an IOException. */
    public OkGo setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public OkGo setCookieStore(final CookieStore cookieStore) {
        mClient = mClient.newBuilder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveCookie(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.loadCookie(url);
            }
        }).build();
        return this;
    }

    /** Nothing is cached here: every failure reaches onError. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        // OkGo itself, with REQUEST_FAILED_READ_CACHE, would answer a failed request from its
        // cache instead.
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public Handler getDelivery() {
        return mDelivery;
    }
}
