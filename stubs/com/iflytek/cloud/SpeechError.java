// Stand-in for iFlytek MSC SpeechError.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode) {
        // Only the code is kept, while iFlytek's SpeechError also gives a readable text through
        // getPlainDescription.
        super("error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
