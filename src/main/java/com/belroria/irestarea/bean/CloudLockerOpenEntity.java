/*
 * Holds the open-locker reply as two strings, code and message, with no logic.
 */
package com.belroria.irestarea.bean;

/**
 * 云柜开箱结果：result_code "100" 为已开箱
 */
public class CloudLockerOpenEntity {
    /**
     * Compare with equals against "100"; == on strings would test identity.
     */
    private String result_code;
    private String result_msg;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }
}
