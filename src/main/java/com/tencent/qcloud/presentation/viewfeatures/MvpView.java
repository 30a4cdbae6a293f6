package com.tencent.qcloud.presentation.viewfeatures;

/**
 * 由presenter驱动的界面
 */
public interface MvpView {
}
