// Stand-in for OkGo 2.x AbsCallback: turns a response into T and receives the outcome on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Failure: an IOException after all retries, a non-2xx status (response set) or a conversion error. */
    public void onError(Call call, Response response, Exception e) {
    }
}
