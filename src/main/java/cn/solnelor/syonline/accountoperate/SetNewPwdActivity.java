package cn.solnelor.syonline.accountoperate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.usercenter.ResetPassword;
import cn.obvolor.datacenter.usercenter.SendCodeForResetPwd;
import cn.obvolor.datacenter.usercenter.data.UserInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.dravavik.yuntongxin.MyApplication;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.TemplateTitle;

public class SetNewPwdActivity extends BaseActivity {

    private EditText checkCodeEdit = null;
    private EditText pwdEdit = null;
    private Button getCheckCodeBtn = null;
    private Button finishBtn = null;
    private TextView checkCodeTime = null;
    private String tag = SetNewPwdActivity.class.getName();
    /**
     * Countdown that keeps the resend button locked; replaced after each successful send and
     * cancelled in onDestroy.
     */
    private TimeCount tc = null;
    /**
     * Account the code and new password are sent for, taken unchanged from the launching intent.
     */
    private String account = "";
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomLog.d(TAG, "onCreate:" + this.toString());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setnewpwd);

        Intent intent = getIntent();
        // getStringExtra yields null when the extra is absent, and that value then goes to both
        // requests as is.
        account = intent.getStringExtra("account");
        initWidget();
        // Starts in the same locked state a successful send leaves: resend unclickable,
        // relabelled, countdown visible.
        getCheckCodeBtn.setClickable(false);
        getCheckCodeBtn.setTextColor(Color.parseColor("#c8cacc"));
        getCheckCodeBtn.setText("  重新获取");
        checkCodeTime.setVisibility(View.VISIBLE);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once a
        // second before onFinish unlocks the button.
        tc = new TimeCount(60000, 1000);
        tc.start();
    }

    /* 初始化widget */
    private void initWidget() {
        // 设置_title栏
        setTitleInfo();

        // Every view must be found before the listeners below are attached, because the watchers
        // and click handlers read these fields.
        checkCodeEdit = (EditText) findViewById(R.id.checkcode_edit);
        pwdEdit = (EditText) findViewById(R.id.newpwd_edit);
        getCheckCodeBtn = (Button) findViewById(R.id.getcheckcode_btn);
        finishBtn = (Button) findViewById(R.id.setnewpwd_finish_btn);
        checkCodeTime = (TextView) findViewById(R.id.checkcodetime_tv);

        getCheckCodeBtn.setOnClickListener(mbtnHandleEventListener);
        finishBtn.setOnClickListener(mbtnHandleEventListener);

        checkCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Finish is usable only when both the password and the code have text; an empty
                // string in either disables it and switches to the not-clickable background.
                if ((pwdEdit.getText() == null || pwdEdit.getText().toString().equalsIgnoreCase("")) ||
                        (checkCodeEdit.getText() == null ||
                                checkCodeEdit.getText().toString().equalsIgnoreCase(""))) {
                    finishBtn.setClickable(false);
                    finishBtn.setBackgroundResource(R.drawable.button_btn_notclick);
                } else {
                    finishBtn.setBackgroundResource(R.drawable.button_selector);
                    finishBtn.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Repeats the same check so that editing either field re-evaluates the finish button.
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if ((pwdEdit.getText() == null || pwdEdit.getText().toString().equalsIgnoreCase("")) ||
                        (checkCodeEdit.getText() == null ||
                                checkCodeEdit.getText().toString().equalsIgnoreCase(""))) {
                    finishBtn.setClickable(false);
                    finishBtn.setBackgroundResource(R.drawable.button_btn_notclick);
                } else {
                    finishBtn.setBackgroundResource(R.drawable.button_selector);
                    finishBtn.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // The watchers fire only on edits, so the button's starting state is set here explicitly.
        finishBtn.setClickable(false);
        finishBtn.setBackgroundResource(R.drawable.button_btn_notclick);

    }

    /**
     * 设置_title栏
     */
    private void setTitleInfo() {
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource
                .getIdByName(MyApplication.getContext(), "id", "tt_title"));
        title.setTitleText("设置新密码");
        title.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title back action opens LoginActivity and finishes this screen, rather than
                // returning to whatever screen was underneath.
                Intent i = new Intent();
                i.setClass(SetNewPwdActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        });

        IMUtils.setTaskBar(this);
        IMUtils.setStatusVisibility(this);
    }

    @Override
    public void todoClick(int id) {
        super.todoClick(id);
        // Ids other than the resend and finish buttons are ignored after the base handling.
        switch (id) {
            case R.id.getcheckcode_btn:
                sendCodeForResetPwd();
                break;
            case R.id.setnewpwd_finish_btn:
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendCodeForResetPwd() {
        final SendCodeForResetPwd sr = new SendCodeForResetPwd() {


            @Override
            protected void onSuccess(ResponseEmpty responseContent) {
                // Records an event keyed with the current account's nubeNumber from
                // AccountManager. The failure branch adds the status code to its key.
                KeyEventWrite.write("100015_ok" +
                        "_" + AccountManager.getInstance(MeetingApplication.shareInstance()
                        .getApplicationContext()).getAccountInfo().nubeNumber);
                CustomLog.v(tag, "sendCodeForResetPwd onSuccess responseContent");
                removeLoadingView();
                // Puts the resend button back into its locked state and starts a fresh 60-second
                // countdown.
                getCheckCodeBtn.setClickable(false);
                getCheckCodeBtn.setTextColor(Color.parseColor("#c8cacc"));
                getCheckCodeBtn.setText("  重新获取");
                checkCodeTime.setVisibility(View.VISIBLE);
                tc = new TimeCount(60000, 1000);
                tc.start();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                KeyEventWrite.write("100015_fail_" +
                        AccountManager.getInstance(MeetingApplication.shareInstance()
                                .getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode);
                CustomLog.v(tag, "SendCodeForResetPwd onFail statusCode=" + statusCode);
                removeLoadingView();
                // On failure the button is unlocked at once and the countdown label hidden, so the
                // user can retry.
                getCheckCodeBtn.setClickable(true);
                getCheckCodeBtn.setTextColor(Color.parseColor("#35b7c6"));
                checkCodeTime.setVisibility(View.GONE);
                // Checks run in order: HTTP-level network errors first, then no connectivity
                // (getNetWorkType of -1), then specific server codes. -410, -411 and -93 share one
                // message, and any other code is shown with its number.
                if (HttpErrorCode.checkNetworkError(statusCode)) {
                    CustomToast.show(SetNewPwdActivity.this, "网络不给力，请检查网络！",
                            1);
                } else if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
                    CustomToast.show(SetNewPwdActivity.this, "网络不给力，请检查网络！",
                            1);
                } else if (statusCode == -410 || statusCode == -411) {
                    CustomToast.show(SetNewPwdActivity.this, "该手机号尚未注册，请重新输入！",
                            1);
                } else if (statusCode == -452) {
                    CustomToast.show(SetNewPwdActivity.this, "手机号1小时内注册验证最多5次，请稍后再次注册",
                            1);
                } else if (statusCode == -93) {
                    CustomToast.show(SetNewPwdActivity.this, "该手机号尚未注册，请重新输入！",
                            1);
                } else {
                    CustomToast.show(SetNewPwdActivity.this, "验证码获取失败=" + statusCode,
                            1);
                }
            }
        };

        // The request object must be final so that cancelling the loading dialog can call
        // sr.cancel() and stop the pending request.
        this.showLoadingView("获取中",
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        sr.cancel();
                        CustomToast.show(SetNewPwdActivity.this,
                                "验证码获取取消", 1);
                    }
                });
        sr.sendCodeForResetPwd(account, "all", "hvs");
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        // Validation happens here, not only through the watchers, so a direct call still cannot
        // submit empty or short input.
        String checkCode = checkCodeEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();

        if (checkCode == null || checkCode.equalsIgnoreCase("") ||
                pwd == null || pwd.equalsIgnoreCase("")) {
            CustomToast.show(SetNewPwdActivity.this, "验证码或者新密码不能为空",
                    1);
            return;
        }
        // Both the code and the password need at least 6 characters; for example "12345" is
        // rejected with a toast and nothing is sent.
        if (checkCode.length() < 6) {
            CustomToast.show(SetNewPwdActivity.this, "验证码格式不正确！",
                    1);
            return;
        }
        if (pwd.length() < 6) {
            CustomToast.show(SetNewPwdActivity.this, "新密码格式错误！",
                    1);
            return;
        }
        final ResetPassword rp = new ResetPassword() {

            @Override
            protected void onSuccess(UserInfo responseContent) {
                KeyEventWrite.write("100078_ok" +
                        "_" + AccountManager.getInstance(MeetingApplication.shareInstance()
                        .getApplicationContext()).getAccountInfo().nubeNumber);
                removeLoadingView();
                CustomLog.v(tag, "ResetPassword onSuccess responseContent=" + responseContent);
                CustomToast.show(SetNewPwdActivity.this, "重置密码成功",
                        1);
                Intent i = new Intent();
                i.setClass(SetNewPwdActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                KeyEventWrite.write("100078_fail_" +
                        AccountManager.getInstance(MeetingApplication.shareInstance()
                                .getApplicationContext()).getAccountInfo().nubeNumber
                        + "_" + statusCode);
                removeLoadingView();
                CustomLog.v(tag, "ResetPassword onFail statusCode=" + statusCode);
                // Unlike the send-code failure path, only device connectivity is checked here
                // before the -406 case, with no HttpErrorCode check.
                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
                    CustomToast.show(SetNewPwdActivity.this, "网络不给力，请检查网络！",
                            1);
                } else if (statusCode == -406) {
                    CustomToast.show(SetNewPwdActivity.this, "验证码错误，请重新获取！",
                            1);
                } else {
                    CustomToast.show(SetNewPwdActivity.this, "重置密码失败=" + statusCode,
                            1);
                }
            }
        };

        // Cancelling this dialog dismisses it and calls rp.cancel() on the pending reset request.
        this.showLoadingView("提交中",
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        rp.cancel();
                        CustomToast.show(SetNewPwdActivity.this,
                                "重置密码取消", 1);
                    }
                });

        // The password goes through CommonUtil.string2MD5 before sending, so the request never
        // receives the typed text itself.
        rp.resetPassword(account, checkCode, CommonUtil.string2MD5(pwd));
    }

    /**
     * 倒计时(60秒，每1000ms通知一次)
     *
     */
    class TimeCount extends CountDownTimer {
        /**
         * The first argument is the total duration and the second the tick interval, both in
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
            CustomLog.v(tag, "计时器");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the resend button becomes clickable again and the seconds
            // label is hidden.
            getCheckCodeBtn.setClickable(true);
            getCheckCodeBtn.setTextColor(Color.parseColor("#35b7c6"));
            checkCodeTime.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates; for example 59400 ms remaining is shown as "(59)".
            checkCodeTime.setText("(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then also opens LoginActivity and finishes, matching the
        // title back action.
        super.onBackPressed();
        Intent i = new Intent();
        i.setClass(SetNewPwdActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls on this activity's views after it is
        // destroyed.
        if (tc != null) {
            tc.cancel();
        }
        super.onDestroy();
    }
}
