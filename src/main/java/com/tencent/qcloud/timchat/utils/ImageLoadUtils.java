/*
 * Displays images through the Universal Image Loader singleton, accepting either a URL or an
 * absolute local path. It builds display options that use one placeholder drawable for every
 * non-loaded state, and picks the default avatar resource for a chat partner.
 */
package com.tencent.qcloud.timchat.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.sdk.Constant;

/**
 * 图片加载（Universal Image Loader）：网址或本地路径
 */
public class ImageLoadUtils {

    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, null);
    }

    public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
        String uri = url;
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            uri = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /** 加载中、无地址和加载失败时都显示imgId */
    public static DisplayImageOptions getOptionByImgId(int imgId) {
        // Caching in memory and on disk keeps the loader from fetching the same URI again while it
        // is cached.
        return new DisplayImageOptions.Builder().showImageOnLoading(imgId).showImageForEmptyUri(imgId)
                .showImageOnFail(imgId).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 聊天对象的默认头像：问诊的医生（进入聊天前存入的聊天对象）用医生头像，其他人用用户头像
     */
    public static int getDefaultIconByLine(String identify) {
        if (Constant.isContainsUserInfoInChatGroup(identify)) {
            return Constant.ID_DRAW_HEADIMG_DOCTOR;
        }
        return Constant.ID_DRAW_HEADIMG_PERSON;
    }
}
