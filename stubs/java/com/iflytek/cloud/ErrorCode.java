package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC speech SDK (not served by any registry): its result codes. */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
