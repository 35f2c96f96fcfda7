/*
 * Checked exception that holds a message and an integer code in public fields, with both getters
 * and getMessage reading those fields.
 */
package com.belroria.irestarea.net.exception;

/**
 *
 * <p>Title: 自定义一个exception</p>
 */
public class J_ServerErrorException extends Exception {
    private static final long serialVersionUID = 1L;
    // 异常对应的错误信息
    public String causeMsg = null;
    public int causeCode = 0;
    public J_ServerErrorException(String error) {
        super(error);
        causeMsg = error;
    }

    public J_ServerErrorException(String errorMessage, int errorCode) {
        super(errorMessage);
        causeMsg = errorMessage;
        causeCode = errorCode;
    }

    public String getCauseMsg() {
        return causeMsg;
    }

    /**
     * Overridden so getMessage follows causeMsg, including any value assigned after construction.
     */
    @Override
    public String getMessage() {
        return causeMsg;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
