/*
 * ViewPager for paging through detail photos; it adds no behavior of its own.
 */
package com.tencent.qcloud.timchat.view.image;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 图片详情的翻页容器
 */
public class PhotoViewPages extends ViewPager {

    public PhotoViewPages(Context context) {
        super(context);
    }
}
