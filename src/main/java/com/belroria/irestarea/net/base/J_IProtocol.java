/*
 * One request for J_ClientApi: url, POST body and media type or download directory, plus
 * parseResponse, which J_ClientApi calls only once rc is "0".
 */
package com.belroria.irestarea.net.base;

import android.support.v4.util.ArrayMap;

import com.squareup.okhttp.MediaType;

/**
 * 一个 J_ 请求：地址、请求体（或文件路径）与结果解析，由 J_ClientApi 发送
 */
public interface J_IProtocol<T> {
    T getResponse();

    String url();

    String path();

    String post();

    ArrayMap<String, String> params();

    Object tag();

    J_IProtocol tag(Object obj);

    MediaType mediaType();

    T parseResponse(String value) throws Exception;
}
