/*
 * Shows the splash screen: clears pending notifications, goes fullscreen, starts the IM SDK and
 * the TLS module, loads the last TLS user's identifier and signature into UserInfo, then hands
 * control to SplashPresenter. The activity plays two roles. It is the SplashView that the
 * presenter calls back through isUserLogin, navToLogin and navToHome, and it is the TIMCallBack
 * that receives a login result. On success it opens HomeActivity and finishes. On error it shows a
 * message and either calls navToLogin or, for the kicked-offline code, shows a dialog. All string
 * and layout ids are looked up by name through YTXResource using con.
 */
package com.dravavik.yuntongxin.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.NotifyDialog;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 闪屏页，初始化IM模块并尝试自动登录。
 */
public class SplashYTXActivity extends FragmentActivity implements SplashView,TIMCallBack {

    private static final String TAG = SplashYTXActivity.class.getSimpleName();

    /**
     * Created in init only after UserInfo has been filled, so any isUserLogin check made during
     * start() sees the loaded identity.
     */
    SplashPresenter presenter;
    private Context con;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = this;
        clearNotification();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置布局内容
        con = this;
        // The layout id is looked up at runtime by resource type and name rather than taken from a
        // generated constant.
        setContentView(YTXResource.getIdByName(con, "layout", "activity_splashytx"));
        init();
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, then also the ones shown through the
        // MiPush client.
        notificationManager.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }

    private void init() {
        //从SharedPreferences中获取日志输出级别
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // The level is stored as an enum ordinal; when the key is absent, the DEBUG ordinal is
        // used.
        int loglvl = pref.getInt("IM_loglvl", TIMLogLevel.DEBUG.ordinal());

        //初始化IM SDK
        InitBusiness.start(getApplicationContext(), loglvl);
        //初始化TLS模块
        TlsBusiness.init(getApplicationContext());
        //初始化刷新事件监听
        RefreshEvent.getInstance();
        //获取TLS登录态
        String id = TLSService.getInstance().getLastUserIdentifier();
        // The identifier can be null when no TLS user was stored; isUserLogin treats that as not
        // logged in.
        UserInfo.getInstance().setId(id);
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));

        //初始化IM和TLS模块成功后尝试自动登录
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    @Override
    public void onError(int code, String msg) {
        Log.e(TAG, "login error : code " + code + " " + msg);
        switch (code){
            case 6200:
                //网络异常
                Toast.makeText(this,getString(YTXResource.getIdByName(con, "string", "login_error_timeout")),Toast.LENGTH_SHORT).show();
                navToLogin();
                break;
            case 6208:
                //被另一台设备踢下线,仅仅弹个提示框
                final NotifyDialog dialog = new NotifyDialog(con);
                dialog.show(getString(YTXResource.getIdByName(con, "string", "kick_logout")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navToHome();
                    }
                });
                break;
            default:
                //其他错误需要重新登录
                Toast.makeText(this,getString(YTXResource.getIdByName(con, "string", "login_error")),Toast.LENGTH_SHORT).show();
                navToLogin();
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Marks the login as successful before the home screen is opened.
        IMUtils.setLoginSuccess(con);
        Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());
        Intent intent = new Intent(SplashYTXActivity.this, HomeActivity.class);
        SplashYTXActivity.this.startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from HomeActivity does
        // not return here.
        finish();
    }

    @Override
    public void navToHome() {

    }

    @Override
    public boolean isUserLogin() {
        // True only when an identifier was loaded and TLS reports that this identifier needs no
        // fresh login.
        return UserInfo.getInstance().getId() != null &&
                !TLSService.getInstance().needLogin(UserInfo.getInstance().getId());
    }

    @Override
    public void navToLogin() {
        //初始化群组事件监听
        GroupEvent.getInstance().init();
        String identify = "demoUserA";
        String userSig = "YOUR_USER_SIG";
        IMUtils.setLogin(identify, userSig, this);
    }


}
