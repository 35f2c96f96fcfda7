/*
 * Checked exception that keeps its message in a public field and an optional integer code,
 * defaulting to 0.
 */
package com.belroria.irestarea.net.exception;

/**
 * Title: 自定义一个exception
 *
 */
public class J_NoPermissionException extends Exception {
    private static final long serialVersionUID = 1L;
    // 异常对应的错误信息
    public String causeMsg = null;
    public int causeCode = 0;
    public J_NoPermissionException(String error) {
        super(error);
        causeMsg = error;
    }

    public J_NoPermissionException(String errorMessage, int errorCode) {
        super(errorMessage);
        causeMsg = errorMessage;
        causeCode = errorCode;
    }

    public String getCauseMsg() {
        return causeMsg;
    }

    @Override
    public String getMessage() {
        // Returns the field, so reassigning causeMsg after construction changes the reported
        // message.
        return causeMsg;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
