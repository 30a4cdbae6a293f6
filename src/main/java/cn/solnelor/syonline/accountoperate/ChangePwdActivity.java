/*
 * Changes the login password through the app server. submit first checks locally that both
 * passwords are filled in, that the new one has at least six characters and that it matches the
 * confirmation. It then sends the phone number with both passwords passed through
 * CommonUtil.string2MD5. On a successful reply, the returned token (if any) and the plain new
 * password are written to the cached user through AccountManager.setUser, and the screen closes.
 */
package cn.solnelor.syonline.accountoperate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.ChangePasswordRequest;
import cn.solnelor.syonline.http.response.ChangePasswordResponse;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.google.gson.Gson;

/**
 * 修改密码：原密码、新密码(至少6位)两次输入一致后提交；成功后保存服务器下发的新令牌
 */
public class ChangePwdActivity extends BaseActivity {

	private EditText oldEdit;
	private EditText newEdit;
	private EditText confirmEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitity_changepwd);
		oldEdit = (EditText) findViewById(R.id.oldpwd_edit);
		newEdit = (EditText) findViewById(R.id.newpwd_edit);
		confirmEdit = (EditText) findViewById(R.id.confirmpwd_edit);
		findViewById(R.id.changepwd_back).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.changepwd_sure_btn).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.changepwd_back:
			finish();
			break;
		case R.id.changepwd_sure_btn:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String oldPwd = oldEdit.getText().toString();
		final String newPwd = newEdit.getText().toString();
		// Passwords are not trimmed, so spaces count as characters in every check below; for
		// example, a five-character new password stops at the length check with a toast.
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			CustomToast.show(this, "原密码或者新密码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		if (newPwd.length() < 6) {
			CustomToast.show(this, "新密码至少6位", Toast.LENGTH_SHORT);
			return;
		}
		if (!newPwd.equals(confirmEdit.getText().toString())) {
			CustomToast.show(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT);
			return;
		}
		// The cached user is read once here and then updated inside the callback.
		final UserData ud = AccountManager.getUser();
		ChangePasswordRequest request = new ChangePasswordRequest();
		request.setPhone(ud.getPhone());
		request.setOldPwd(CommonUtil.string2MD5(oldPwd));
		request.setNewPwd(CommonUtil.string2MD5(newPwd));
		showLoadingView("提交中", null);
		APIClient.changePassword(request, new BaseAsyncHttpResponseHandler() {

			// Both hooks are overridden with empty bodies, which replaces the base handler's
			// behaviour before and after the request; this activity shows and removes the loading
			// view itself.
			@Override
			protected void onPreExecute() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				removeLoadingView();
				ChangePasswordResponse response;
				// A reply that cannot be parsed, or that ResponseUtil.checkObjResponse rejects by
				// throwing, gets the same toast as a network failure.
				try {
					response = new Gson().fromJson(content, ChangePasswordResponse.class);
					ResponseUtil.checkObjResponse(response);
				} catch (Exception e) {
					CustomToast.show(ChangePwdActivity.this, "修改密码失败，请稍候重试", Toast.LENGTH_SHORT);
					return;
				}
				if (!response.isSuccess()) {
					CustomToast.show(ChangePwdActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
					return;
				}
				// With no data block the old token is kept, but the password is still updated.
				if (response.getData() != null) {
					ud.setToken(response.getData().getToken());
				}
				ud.setPassword(newPwd);
				AccountManager.setUser(ud);
				CustomToast.show(ChangePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT);
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				removeLoadingView();
				CustomToast.show(ChangePwdActivity.this, "修改密码失败，请稍候重试", Toast.LENGTH_SHORT);
			}
		});
	}
}
