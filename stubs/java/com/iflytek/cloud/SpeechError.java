package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC speech SDK (not served by any registry): a synthesis error. */
public class SpeechError extends Exception {
    public SpeechError(int code) {
        super("speech error " + code);
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() : "speech error";
    }
}
