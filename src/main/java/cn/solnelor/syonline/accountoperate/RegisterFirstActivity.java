/*
 * The first registration step. It checks the phone format with SyOnlineUtil.isPhone and requires a
 * password of at least six characters. It then asks GetCodeUtil to send a registration code. Only
 * when that succeeds does it open RegisterCheckCodeActivity with the phone number and plain
 * password as extras, and close itself.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.http.request.GetCodeRequest;
import cn.solnelor.syonline.itf.GetCodeLoginInterface;
import cn.solnelor.syonline.itf.util.GetCodeUtil;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.util.CustomToast;

import com.tencent.qcloud.timchat.view.TemplateTitle;

/**
 * 注册第一步: 手机号和密码, 向该手机号发送短信验证码后进入验证码界面
 */
public class RegisterFirstActivity extends BaseActivity {

	private EditText numEdit;
	private EditText pwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerfirst);
		((TemplateTitle) findViewById(R.id.tt_title)).setTitleText("注册");
		numEdit = (EditText) findViewById(R.id.register_num_edit);
		pwdEdit = (EditText) findViewById(R.id.register_pwd_edit);
		findViewById(R.id.register_next_btn).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		// Only the next button has a listener here, so any other id returns at once.
		if (id != R.id.register_next_btn) {
			return;
		}
		final String phone = numEdit.getText().toString().trim();
		// The password is not trimmed, so spaces count toward the six-character minimum; for
		// example, "12345 " passes.
		final String pwd = pwdEdit.getText().toString();
		if (!SyOnlineUtil.isPhone(phone)) {
			CustomToast.show(this, "手机号格式不正确", Toast.LENGTH_SHORT);
			return;
		}
		if (pwd.length() < 6) {
			CustomToast.show(this, "密码至少6位", Toast.LENGTH_SHORT);
			return;
		}
		showLoadingView("正在发送验证码");
		GetCodeUtil.getCode(phone, GetCodeRequest.TYPE_REGISTER, new GetCodeLoginInterface() {
			@Override
			public void resultFail(String message) {
				removeLoadingView();
				CustomToast.show(RegisterFirstActivity.this, message, Toast.LENGTH_SHORT);
			}

			@Override
			public void resultSuccess() {
				removeLoadingView();
				Intent i = new Intent(RegisterFirstActivity.this, RegisterCheckCodeActivity.class);
				i.putExtra(LoginActivity.EXTRA_PHONE, phone);
				i.putExtra(LoginActivity.EXTRA_PASSWORD, pwd);
				startActivity(i);
				// Because this screen finishes, Back from the code screen skips this form.
				finish();
			}
		});
	}
}
