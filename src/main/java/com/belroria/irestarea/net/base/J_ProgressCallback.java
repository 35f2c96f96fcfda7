/*
 * max is the response content length, -1 when the server sends none, and progress is the running
 * byte total. A DOWNLOAD callback with onSuccess throwing also gets onFailed.
 */
package com.belroria.irestarea.net.base;

import java.io.File;

/**
 * J_ClientApi 的回调：普通请求回 onSuccess/onFailed(request, …)，下载回 onStart/onProgress/onSuccess(File)/onFailed(Throwable)；
 * 都在网络线程上调用
 */
public interface J_ProgressCallback {
    void onStart(long max);

    void onProgress(long max, long progress);

    void onSuccess(File f);

    void onFailed(Throwable e);

    void onSuccess(J_IProtocol request, String response);

    void onFailed(J_IProtocol request, Exception e);
}
