package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC speech SDK (not served by any registry): a synthesis error. */
public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code) {
        super("speech error " + code);
        this.code = code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() : "speech error";
    }
}
