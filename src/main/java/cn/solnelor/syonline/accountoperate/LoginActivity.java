/*
 * Signs a user in with phone and password in two stages. LoginUtil checks them with the app
 * server, and the UserData it returns supplies the video account and password that AccountManager
 * uses to log in to the meeting service. The loading view stays up through both stages. It is
 * removed on the first failure or on final success, which opens either the meeting-name setup
 * screen or the main screen. The same login starts on its own when an intent carries phone and
 * password extras, whether in onCreate or through onNewIntent.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.itf.LoginInterface;
import cn.solnelor.syonline.itf.util.LoginUtil;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MainActivity;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.datacenter.usercenter.SendCodeForResetPwd;
import cn.obvolor.util.CustomToast;

/**
 * 登录界面: 手机号和密码登录应用服务器, 再用其返回的视讯号登录会议账号;
 * 注册和重置密码的入口: 短信初始密码, 或向所填手机号发验证码后设置新密码.
 * 注册完成后带 phone/password 回到本界面直接登录.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Extra keys shared with the registration screens, which pass the new credentials back here.
	 */
	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_PASSWORD = "password";

	private EditText phoneEdit;
	private EditText pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
		pwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
		findViewById(R.id.login_btn).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.register_btn).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.login_forgetpwd_tv).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.login_resetcode_tv).setOnClickListener(mbtnHandleEventListener);
		loginFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When registration brings back the existing instance with CLEAR_TOP and SINGLE_TOP, its
		// extras arrive here rather than in onCreate.
		loginFromIntent(intent);
	}

	/** 注册完成后带来的手机号和密码: 填入并登录 */
	private void loginFromIntent(Intent intent) {
		String phone = intent.getStringExtra(EXTRA_PHONE);
		String pwd = intent.getStringExtra(EXTRA_PASSWORD);
		// Both extras must be non-empty. A plain launch has neither, so it just shows the form.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
			phoneEdit.setText(phone);
			pwdEdit.setText(pwd);
			login();
		}
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.login_btn:
			login();
			break;
		case R.id.register_btn:
			startActivity(new Intent(this, RegisterFirstActivity.class));
			break;
		case R.id.login_forgetpwd_tv:
			startActivity(new Intent(this, SetNewPwdFirstActivity.class));
			// Unlike registration, this closes the login screen.
			finish();
			break;
		case R.id.login_resetcode_tv:
			sendCodeForResetPwd();
			break;
		default:
			break;
		}
	}

	/** 向所填手机号发送重置验证码, 发出后到设置新密码界面 */
	private void sendCodeForResetPwd() {
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CustomToast.show(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		showLoadingView("获取中");
		// The request is sent at the end of this anonymous class, for the trimmed phone number
		// with the fixed arguments "all" and "hvs".
		new SendCodeForResetPwd() {
			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				removeLoadingView();
				// The phone number goes in the "account" extra so the next screen knows which
				// number received the code.
				startActivity(new Intent(LoginActivity.this, SetNewPwdActivity.class).putExtra("account", phone));
				finish();
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				CustomToast.show(LoginActivity.this, "验证码获取失败=" + statusCode, Toast.LENGTH_SHORT);
			}
		}.sendCodeForResetPwd(phone, "all", "hvs");
	}

	private void login() {
		String phone = phoneEdit.getText().toString().trim();
		// The password is not trimmed, unlike the phone number.
		String pwd = pwdEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			CustomToast.show(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			CustomToast.show(this, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}
		showLoadingView("正在登录");
		LoginUtil.login(phone, pwd, new LoginInterface() {
			@Override
			public void resultFail(String message) {
				removeLoadingView();
				CustomToast.show(LoginActivity.this, message, Toast.LENGTH_SHORT);
			}

			@Override
			public void resultSuccess(UserData userData) {
				loginMeetingAccount(userData);
			}
		});
	}

	/** 用应用服务器返回的视讯号和密码登录会议账号; 未设置参会名称的先去设置 */
	private void loginMeetingAccount(UserData userData) {
		AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
		// The callback is registered before login is called, so it is in place when the result
		// arrives.
		accountManager.registerLoginCallback(new AccountManager.LoginListener() {
			@Override
			public void onLoginSuccess(AccountInfo accountInfo) {
				removeLoadingView();
				// A null or empty nickName sends the user to set a meeting name first; otherwise
				// the main screen opens.
				startActivity(new Intent(LoginActivity.this, TextUtils.isEmpty(accountInfo.nickName)
						? SetAttendMeetingDataActivity.class : MainActivity.class));
				finish();
			}

			@Override
			public void onLoginFailed(int statusCode, String statusInfo) {
				removeLoadingView();
				CustomToast.show(LoginActivity.this, "登录失败(" + statusCode + ")", Toast.LENGTH_SHORT);
			}
		});
		accountManager.login(userData.getAppVideoAccount(), userData.getAppVideoPwd());
	}
}
