package com.tencent.qcloud.presentation.viewfeatures;

/**
 * 闪屏界面
 */
public interface SplashView extends MvpView {

    /** 已登录时进入主界面 */
    void navToHome();

    /** 未登录时去登录 */
    void navToLogin();

    /** 是否已有登录态 */
    boolean isUserLogin();
}
