/*
 * Checked exception holding a message and an integer code that defaults to 0; getMessage is not
 * overridden, so later changes to causeMsg do not alter Throwable's message.
 */
package com.belroria.irestarea.net.exception;

public class J_SessionTimeoutException extends Exception {
    private static final long serialVersionUID = 1L;
    // 异常对应的错误信息
    public String causeMsg = null;
    public int causeCode = 0;
    public J_SessionTimeoutException(String msg) {
        super(msg);
        causeMsg = msg;
    }
    public J_SessionTimeoutException(String errorMessage, int errorCode) {
        super(errorMessage);
        causeMsg = errorMessage;
        causeCode = errorCode;
    }
    public String getCauseMsg() {
        return causeMsg;
    }
    public int getCauseCode() {
        return causeCode;
    }
}
