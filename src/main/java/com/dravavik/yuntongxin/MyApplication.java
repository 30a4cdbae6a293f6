/*
 * Holds the application Context in a static field for callers that have none, and sets up the
 * image loader with default settings when the process starts.
 */
package com.dravavik.yuntongxin;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 聊天部分的Application基类：保存全局Context
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        // Stored first: com.tencent.qcloud.sdk.Constant reads it while its class initialises.
        context = getApplicationContext();
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
