/*
 * Runs the first step of a password reset: the user enters a phone number, and the server is asked
 * to send an initial password to it. The next button is enabled only while the number field has
 * text. resetPwd checks connectivity and the phone format before posting a ResetPwdRequest through
 * APIClient. The reply is parsed with Gson into a BaseResponse; success opens LoginActivity, while
 * a parse error, a failed response or a transport failure goes through loadFail. Title back and
 * system back both open LoginActivity and finish this screen.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.ResetPwdRequest;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomToast;

import com.dravavik.yuntongxin.MyApplication;
import com.google.gson.Gson;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.TemplateTitle;

public class SetNewPwdFirstActivity extends BaseActivity {
    /**
     * Holds this activity for the listeners and the HTTP callback, which use it for toasts and
     * intents.
     */
    private Context con;
    //手机号码
    private EditText numEditText = null;
    private Button nextBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CustomLog.d(TAG, "onCreate:" + this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senewpwdfirst);

        con = this;

        // 设置_title栏
        setTitleInfo();

        numEditText = (EditText) findViewById(R.id.setnewpwd_num_edit);

        // The watcher reads nextBtn, which is assigned a few lines below. That works because it
        // only fires on later edits, after onCreate has finished.
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                //文本框的内容改变后
                if (numEditText.getText() == null || numEditText.getText().toString().equalsIgnoreCase("")) {
                    nextBtn.setEnabled(false);
                } else {
                    nextBtn.setEnabled(true);
                }
            }
        });
        nextBtn = (Button) findViewById(R.id.setnewpwd_next_btn);
        // Disabled at start because the watcher only runs once the text changes.
        nextBtn.setEnabled(false);
        nextBtn.setOnClickListener(mbtnHandleEventListener);
    }


    /* 设置_title栏 */
    private void setTitleInfo() {
        TemplateTitle title = (TemplateTitle) findViewById(YTXResource.getIdByName(
                MyApplication.getContext(), "id", "tt_title"));
        title.setTitleText("重置密码");
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent iw = new Intent();
                iw.setClass(con, LoginActivity.class);
                startActivity(iw);
                finish();
            }
        });
        IMUtils.setTaskBar(this);
        IMUtils.setStatusVisibility(this);
    }

    @Override
    public void todoClick(int i) {
        super.todoClick(i);
        // Only the next button triggers a request; other ids just get the base handling.
        switch (i) {
            case R.id.setnewpwd_next_btn:
                resetPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent iw = new Intent();
        iw.setClass(this, LoginActivity.class);
        startActivity(iw);
        finish();
    }

    /* 填写手机号，获取初始密码 */
    private void resetPwd() {
        // With no connection, only a toast is shown and no request is built.
        if (IMUtils.isNetworkConnected(con)) {
            Log.d("getPhoneVerificationCode", "正在获取初始密码");
             /* 从输入框得到手机号 */
            String phone = numEditText.getText().toString();
            // SyOnlineUtil.isPhone decides validity; a failing number shows a toast and the
            // loading dialog is never opened.
            if (!SyOnlineUtil.isPhone(phone)) {
                CustomToast.show(this, "手机号格式不正确", 1);
                return;
            }
            // The cancel listener is empty, so dismissing the dialog does not stop the request
            // sent below.
            showLoadingView("正在获取初始密码",
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            ResetPwdRequest request = new ResetPwdRequest();
            request.setPhone(phone);
            APIClient.resetPwd(request,
                    new BaseAsyncHttpResponseHandler() {

                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            BaseResponse response;
                            try {
                                // Any exception, from Gson parsing or from
                                // ResponseUtil.checkObjResponse, ends the callback via loadFail,
                                // so response is never used unset.
                                response = new Gson().fromJson(content, BaseResponse.class);
                                ResponseUtil.checkObjResponse(response);
                            } catch (Exception e) {
                                loadFail("解析重置密码结果失败，请稍候重试");
                                return;
                            }
                            // isSuccess decides the outcome; otherwise the server's own message
                            // goes to loadFail.
                            if (response.isSuccess()) {
                                removeLoadingView();
                                CustomToast.show(con, "系统向该手机号下发初始密码，请注意查收！使用初始密码登录后请及时修改密码！",
                                        1);
                                Intent i = new Intent();
                                i.setClass(SetNewPwdFirstActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                loadFail(response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Transport-level failures show a fixed retry message and ignore the
                            // error content.
                            loadFail("重置密码失败,请稍候再试");
                        }
                    });
        } else {
            IMUtils.showToast(R.string.no_network_connect, con);
        }
    }

    /**
     * Always removes the loading dialog first; a null or empty message (TextUtils.isEmpty) shows
     * no toast.
     */
    public void loadFail(String error) {
        removeLoadingView();
        if (!TextUtils.isEmpty(error)) {
            IMUtils.showToast(error, con);
        }
    }
}
