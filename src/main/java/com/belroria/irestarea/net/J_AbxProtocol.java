/*
 * Default J_IProtocol base for the J_ protocol classes. url() returns the server from J_Config,
 * and subclasses append their endpoint to it. path, post and params default to null, and mediaType
 * is JSON in UTF-8. parseResponse stores whatever response(value) returns in result, which
 * getResponse then hands back. A tag object can be attached for callers.
 */
package com.belroria.irestarea.net;

import android.support.v4.util.ArrayMap;

import com.belroria.irestarea.bean.J_Config;
import com.belroria.irestarea.net.base.J_IProtocol;
import com.squareup.okhttp.MediaType;

public abstract class J_AbxProtocol<T> implements J_IProtocol<T> {
    Object mObject;

    /**
     * The default returns the stored result unchanged, so a subclass that does not override this
     * leaves result null on a fresh instance.
     */
    protected T response(String value) throws Exception {
        return result;
    }

    T result;

    @Override
    public T getResponse() {
        return result;
    }

    @Override
    public String url() {
        return J_Config.get().getServer();
    }

    @Override
    public String path() {
        return null;
    }

    @Override
    public String post() {
        return null;
    }

    @Override
    public ArrayMap<String, String> params() {
        return null;
    }

    @Override
    public Object tag() {
        return mObject;
    }

    @Override
    public J_IProtocol tag(Object obj) {
        // Returns this so the tag can be set in a call chain.
        this.mObject = obj;
        return this;
    }

    @Override
    public MediaType mediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    @Override
    public T parseResponse(String value) throws Exception {
        result = response(value);
        return result;
    }
}
