/*
 * Sets the IM SDK log level and then initializes the SDK with the given context.
 */
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * 初始化云通信SDK
 */
public class InitBusiness {

    /**
     * @param logLevel TIMLogLevel的序号
     */
    public static void start(Context context, int logLevel) {
        // logLevel indexes TIMLogLevel.values(), so a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context);
    }
}
