/*
 * Checked exception that keeps its message in a public field and an optional integer code, which
 * stays 0 with the one-argument constructor.
 */
package com.belroria.irestarea.net.exception;

/**
 * 手机号码未绑定
 */
public class J_PhoneNotBindException extends Exception {
    private static final long serialVersionUID = 1L;
    // 异常对应的错误信息
    public String causeMsg = null;
    public int causeCode = 0;
    public J_PhoneNotBindException(String error) {
        super(error);
        causeMsg = error;
    }

    public J_PhoneNotBindException(String errorMessage, int errorCode) {
        super(errorMessage);
        causeMsg = errorMessage;
        causeCode = errorCode;
    }

    public String getCauseMsg() {
        return causeMsg;
    }

    @Override
    public String getMessage() {
        // Reads the public field, so later writes to causeMsg change what getMessage reports.
        return causeMsg;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
