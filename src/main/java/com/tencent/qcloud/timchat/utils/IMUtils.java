/*
 * Wraps the messaging SDK's TIMManager singleton for init, login and logout. It also adds small UI
 * helpers for toasts, the keyboard, screen size, network state and the status bar. Login state is
 * a static flag that setLoginSuccess sets and setIMLogout clears; isLoginSuccess also asks the SDK
 * for a current user, so it needs init and a completed login first. The fast-click guard keeps the
 * last accepted click time in static state shared by every caller.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import java.io.File;

/**
 * 云通信工具类：初始化、登录、登出、通知与界面小工具
 */
public class IMUtils {

    private static final String TAG = "IMUtils";

    /**
     * Static and process-wide. It is set only by setLoginSuccess, not by the login call itself,
     * and cleared by setIMLogout.
     */
    private static boolean loginSuccess = false;

    /** 两次点击间隔小于此值（毫秒）时算作重复点击 */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first check after startup is never counted as a repeat.
     */
    private static long lastClickTime;

    /**
     * 初始化云通信SDK
     */
    public static void init(Context context) {
        // The application context is passed rather than the caller's context.
        TIMManager.getInstance().init(context.getApplicationContext());
    }

    /**
     * 清除通知栏中的聊天消息通知
     */
    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes every notification this app has posted, not only chat ones.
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
        // The flag alone is not enough; the SDK must also still report a logged-in user.
        return loginSuccess && TIMManager.getInstance().getLoginUser() != null;
    }

    /**
     * 登出云通信
     */
    public static void setIMLogout() {
        // Cleared before the request is sent, so isLoginSuccess is false even if the logout then
        // fails and only logs the error.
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
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(int resId, Context context) {
        showToast(context.getString(resId), context);
    }

    /** 当前时间（毫秒） */
    public static long getCurTimestamp() {
        return System.currentTimeMillis();
    }

    /** 屏幕宽高（像素） */
    public static Point getDeviceSize(Context context) {
        Point p = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
        return p;
    }

    public static void showSoftKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 与上次点击相隔不到FAST_CLICK_INTERVAL时为true（这次点击不计入） */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // With the 500 ms interval, clicks at 1000, 1300 and 1600 ms give false, true and false.
        // The rejected 1300 click does not move lastClickTime, and 1600 is 600 ms after 1000.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 通知媒体库扫描新文件，使其出现在图库中 */
    public static void scanFileAsync(Context context, String filePath) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scan);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 沉浸式状态栏：状态栏透明，界面延伸到状态栏下 */
    public static void setTaskBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** 显示界面顶部占位的v_status，高度与状态栏相同（配合setTaskBar） */
    public static void setStatusVisibility(Activity activity) {
        View status = activity.findViewById(YTXResource.getIdByName(activity, "id", "v_status"));
        // Returns quietly when the layout has no v_status view.
        if (status == null) {
            return;
        }
        // Looks up the platform's own status bar height dimension. If it is not found, the
        // placeholder gets height 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        status.getLayoutParams().height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        status.setVisibility(View.VISIBLE);
    }
}
