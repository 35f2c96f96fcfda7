/*
 * Immutable result of a traffic request: the raw reply text, the api tag telling which request it
 * answers, and a status code, all fixed in the constructor with no setters.
 */
package com.belroria.irestarea.bean;

/**
 * 城市路况/小车数据请求的结果：data 是原始回复，api 区分接口，code 100 开始、0 成功、-1 失败
 */
public class CityTrafficEvent {
    private String data;
    private String api;
    /**
     * Status values are described above; no other value is checked here.
     */
    private int code;

    public CityTrafficEvent(String data, String api, int code) {
        this.data = data;
        this.api = api;
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public String getApi() {
        return api;
    }

    public int getCode() {
        return code;
    }
}
