/*
 * Changes the user's display name in two stages. First the name is sent with the account token
 * through SetAccountAttr. On success it is copied into AccountManager, MeetingManager, the login
 * constant and the cached UserData. Then SetUserInfoUtil saves the user record to the app server
 * and reports back through changeSuccess or changeFail. The loading view shown before the first
 * request is removed in onFail, changeSuccess or changeFail.
 */
package cn.solnelor.syonline.accountoperate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.itf.SetUserInfoInterface;
import cn.solnelor.syonline.itf.util.SetUserInfoUtil;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.enterprisecenter.SetAccountAttr;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;

import com.tencent.qcloud.sdk.Constant;

/**
 * 修改名字：先改会议账号的参会名称，再把用户资料的名字同步到应用服务器
 */
public class ChangeMeetingNameActivity extends BaseActivity implements SetUserInfoInterface {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changemeetingname);
		nameEdit = (EditText) findViewById(R.id.attendmeeting_name_edit);
		UserData ud = AccountManager.getUser();
		// The field is prefilled with the cached name; with no user or no name it starts empty.
		if (ud != null && ud.getName() != null) {
			nameEdit.setText(ud.getName());
		}
		findViewById(R.id.changemeetingname_back).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.changename_sure_btn).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.changemeetingname_back:
			finish();
			break;
		case R.id.changename_sure_btn:
			// The input is trimmed, so a name of only spaces counts as empty and is rejected
			// before any request is sent.
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				CustomToast.show(this, "名字不能为空", Toast.LENGTH_SHORT);
			} else {
				changeName(name);
			}
			break;
		default:
			break;
		}
	}

	private void changeName(final String name) {
		final SetAccountAttr attr = new SetAccountAttr() {
			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				AccountManager.getInstance(getApplicationContext()).setAccountName(name);
				MeetingManager.getInstance().setAccountName(name);
				Constant.setNameLogin(name);
				UserData ud = AccountManager.getUser();
				ud.setName(name);
				// The loading view stays up here; changeSuccess or changeFail clears it once the
				// user record has been saved.
				SetUserInfoUtil.setUserInfo(ud, ChangeMeetingNameActivity.this);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(ChangeMeetingNameActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_SHORT);
					return;
				}
				// Token errors, matched against the codes held in SettingData, also go to
				// AccountManager.tokenAuthFail before the generic failure toast.
				if (statusCode == SettingData.getInstance().tokenUnExist
						|| statusCode == SettingData.getInstance().tokenInvalid) {
					AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
				}
				CustomToast.show(ChangeMeetingNameActivity.this, "修改失败=" + statusCode, Toast.LENGTH_SHORT);
			}
		};
		showLoadingView("提交中", null);
		attr.setAccountAttr(name, AccountManager.getInstance(getApplicationContext()).getToken());
	}

	@Override
	public void changeSuccess(UserData userData) {
		removeLoadingView();
		finish();
	}

	@Override
	public void changeFail(String message) {
		removeLoadingView();
		CustomToast.show(this, TextUtils.isEmpty(message) ? "修改失败" : message, Toast.LENGTH_SHORT);
	}
}
