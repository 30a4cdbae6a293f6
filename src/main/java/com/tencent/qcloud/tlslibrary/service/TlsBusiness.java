/*
 * Public entry point that binds TLSService to a context's preferences before any lookup.
 */
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

/**
 * 初始化TLS登录态
 */
public class TlsBusiness {

    public static void init(Context context) {
        TLSService.getInstance().init(context);
    }
}
