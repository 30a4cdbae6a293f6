/*
 * The second registration step. It receives the phone number and plain password from
 * RegisterFirstActivity, which has already sent the first code, so a 60-second resend countdown
 * starts at once. register sends the phone number, the code and the password passed through
 * CommonUtil.string2MD5. On a successful reply it reopens LoginActivity with the same phone number
 * and plain password as extras, which logs in automatically, and then finishes. The resend button
 * asks GetCodeUtil for a new registration code and restarts the countdown only when that call
 * succeeds.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.GetCodeRequest;
import cn.solnelor.syonline.http.request.RegisterRequest;
import cn.solnelor.syonline.itf.GetCodeLoginInterface;
import cn.solnelor.syonline.itf.util.GetCodeUtil;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.google.gson.Gson;
import com.tencent.qcloud.timchat.view.TemplateTitle;

/**
 * 注册第二步: 输入短信验证码完成注册(60秒后可重新获取), 注册成功后回到登录界面用该手机号和密码登录
 */
public class RegisterCheckCodeActivity extends BaseActivity {

	private String phone;
	/**
	 * Kept in plain form because LoginActivity needs the original password to log in after
	 * registration.
	 */
	private String pwd;
	private EditText codeEdit;
	private TextView codeBtn;
	private TextView timeTv;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercheckcode);
		((TemplateTitle) findViewById(R.id.tt_title)).setTitleText("填写验证码");
		phone = getIntent().getStringExtra(LoginActivity.EXTRA_PHONE);
		pwd = getIntent().getStringExtra(LoginActivity.EXTRA_PASSWORD);
		codeEdit = (EditText) findViewById(R.id.checkcode_edit);
		codeBtn = (TextView) findViewById(R.id.checkcode_btn);
		timeTv = (TextView) findViewById(R.id.checkcodetime_tv);
		codeBtn.setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.register_finish_btn).setOnClickListener(mbtnHandleEventListener);
		startCountDown();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from writing into the views of a destroyed activity. timer is
		// not null here, because onCreate always starts one.
		timer.cancel();
		super.onDestroy();
	}

	/** 验证码已发出: 60秒内不能重新获取 */
	private void startCountDown() {
		// The button stays disabled for the whole countdown; onFinish enables it again.
		codeBtn.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The seconds shown are the remaining milliseconds divided by 1000 with integer
				// division; for example, 45600 ms shows 45.
				timeTv.setText("验证码已发送至" + phone + "，" + (millisUntilFinished / 1000) + "秒后可重新获取");
			}

			@Override
			public void onFinish() {
				timeTv.setText("");
				codeBtn.setEnabled(true);
			}
		}.start();
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.checkcode_btn:
			// No loading view is shown for a resend. A failure only shows the message, and the
			// button stays enabled.
			GetCodeUtil.getCode(phone, GetCodeRequest.TYPE_REGISTER, new GetCodeLoginInterface() {
				@Override
				public void resultFail(String message) {
					CustomToast.show(RegisterCheckCodeActivity.this, message, Toast.LENGTH_SHORT);
				}

				@Override
				public void resultSuccess() {
					startCountDown();
				}
			});
			break;
		case R.id.register_finish_btn:
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			CustomToast.show(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		RegisterRequest request = new RegisterRequest();
		request.setPhone(phone);
		request.setCode(code);
		request.setPwd(CommonUtil.string2MD5(pwd));
		showLoadingView("正在注册");
		APIClient.register(request, new BaseAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				removeLoadingView();
				BaseResponse response;
				try {
					response = new Gson().fromJson(content, BaseResponse.class);
					// Parse errors and replies that checkObjResponse rejects by throwing share one
					// toast.
					ResponseUtil.checkObjResponse(response);
				} catch (Exception e) {
					CustomToast.show(RegisterCheckCodeActivity.this, "解析注册结果失败，请稍候重试！", Toast.LENGTH_SHORT);
					return;
				}
				if (!response.isSuccess()) {
					CustomToast.show(RegisterCheckCodeActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					return;
				}
				Intent i = new Intent(RegisterCheckCodeActivity.this, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to the existing login screen, clears the
				// screens above it, and delivers the extras to its onNewIntent.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra(LoginActivity.EXTRA_PHONE, phone);
				i.putExtra(LoginActivity.EXTRA_PASSWORD, pwd);
				startActivity(i);
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				removeLoadingView();
				CustomToast.show(RegisterCheckCodeActivity.this, "注册失败，请稍候重试！", Toast.LENGTH_SHORT);
			}
		});
	}
}
