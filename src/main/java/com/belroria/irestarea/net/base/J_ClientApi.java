/*
 * Singleton that sends J_IProtocol requests through one shared OkHttp 2 client and reports back
 * through J_ProgressCallback from OkHttp's callback thread. POST sends protocol.post() with
 * protocol.mediaType(). DOWNLOAD issues a plain GET and streams the body into a file. A non-2xx
 * status, an rc other than "0", a parse error or an I/O error goes to the failure overload that
 * matches the mode.
 */
package com.belroria.irestarea.net.base;

import com.belroria.irestarea.net.exception.J_ServerErrorException;
import com.belroria.irestarea.utils.LogUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * J_ 协议的发送者（OkHttp 2）：POST 把 post() 发到 url()，rc 为 "0" 时交给 parseResponse；DOWNLOAD 把 url() 存到 path() 目录
 */
public class J_ClientApi {
    private static final String TAG = "J_ClientApi";
    private static final J_ClientApi INSTANCE = new J_ClientApi();
    /**
     * One client serves every request, so its connection pool and dispatcher are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public enum ProtocolType {
        POST, DOWNLOAD
    }

    public static J_ClientApi get() {
        return INSTANCE;
    }

    public void makeRequest(final J_IProtocol protocol, final J_ProgressCallback cb, final ProtocolType type) {
        // For DOWNLOAD no body is set, so the builder's default GET is used.
        Request.Builder builder = new Request.Builder().url(protocol.url());
        if (type == ProtocolType.POST) {
            builder.post(RequestBody.create(protocol.mediaType(), protocol.post()));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.w(TAG, "request failed: " + protocol.url(), e);
                // Downloads use the Throwable overload; POST calls use the one carrying the
                // protocol.
                if (type == ProtocolType.DOWNLOAD) cb.onFailed(e);
                else cb.onFailed(protocol, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        // The unread body is closed before throwing so it does not keep its
                        // connection.
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    if (type == ProtocolType.DOWNLOAD) {
                        cb.onSuccess(download(response, protocol, cb));
                        return;
                    }
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    // A missing rc reads as "" and also fails. The exception gets des as its
                    // message and rc as its code, or -1 when rc is absent or not numeric.
                    if (!"0".equals(json.optString("rc"))) {
                        throw new J_ServerErrorException(json.optString("des"), json.optInt("rc", -1));
                    }
                    // parseResponse runs before onSuccess, so the protocol already holds its
                    // result. If parsing throws, the call is reported through onFailed instead.
                    protocol.parseResponse(body);
                    // An exception thrown by onSuccess itself lands in the catch below, so the
                    // callback then also receives onFailed.
                    cb.onSuccess(protocol, body);
                } catch (Exception e) {
                    LogUtils.w(TAG, "response failed: " + protocol.url(), e);
                    if (type == ProtocolType.DOWNLOAD) cb.onFailed(e);
                    else cb.onFailed(protocol, e);
                }
            }
        });
    }

    private File download(Response response, J_IProtocol protocol, J_ProgressCallback cb) throws IOException {
        // OkHttp gives -1 when the length is unknown, and that value is passed unchanged to
        // onStart and onProgress.
        long max = response.body().contentLength();
        File dir = new File(protocol.path());
        dir.mkdirs();
        String url = protocol.url();
        // The file name is the URL's last segment, e.g. ".../files/app.apk" is saved as app.apk in
        // the path() directory, replacing any file of that name.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        cb.onStart(max);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            // done is the running byte total. Progress is reported after every chunk of up to 8192
            // bytes, and the loop ends when read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                cb.onProgress(max, done);
            }
        } finally {
            // Both streams are closed even if writing fails; the exception then reaches
            // onResponse's catch and becomes onFailed(Throwable).
            out.close();
            in.close();
        }
        return file;
    }
}
