package com.tencent.qcloud.timchat.view.image;

import android.view.View;

/**
 * PhotoView的手势回调
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    /** 单击图片 */
    public interface OnViewTapListener {
        /**
         * @param x 点击处在视图中的横坐标
         * @param y 纵坐标
         */
        void onViewTap(View view, float x, float y);
    }
}
