package com.tencent.qcloud.timchat.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * 云通信工具类：初始化、登录、登出、通知与界面小工具
 */
public class IMUtils {

    private static final String TAG = "IMUtils";

    private static boolean loginSuccess = false;

    /**
     * 初始化云通信SDK
     */
    public static void init(Context context) {
        TIMManager.getInstance().init(context.getApplicationContext());
    }

    /**
     * 清除通知栏中的聊天消息通知
     */
    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * 登录云通信
     */
    public static void setLogin(String identifier, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }

    /**
     * 登录成功后记录状态
     */
    public static void setLoginSuccess(Context context) {
        loginSuccess = true;
        Log.i(TAG, "云通信登录成功: " + TIMManager.getInstance().getLoginUser());
    }

    public static boolean isLoginSuccess() {
        return loginSuccess && TIMManager.getInstance().getLoginUser() != null;
    }

    /**
     * 登出云通信
     */
    public static void setIMLogout() {
        loginSuccess = false;
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "云通信登出成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "云通信登出失败 code=" + code + " " + desc);
            }
        });
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
