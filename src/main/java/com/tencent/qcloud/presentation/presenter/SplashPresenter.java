/*
 * Chooses the first screen: start asks the view whether a login exists and sends the user either
 * home or to the login screen.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.qcloud.presentation.viewfeatures.SplashView;

/**
 * 闪屏：有登录态进主界面，否则去登录
 */
public class SplashPresenter {

    private final SplashView view;

    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void start() {
        if (view.isUserLogin()) {
            view.navToHome();
        } else {
            view.navToLogin();
        }
    }
}
