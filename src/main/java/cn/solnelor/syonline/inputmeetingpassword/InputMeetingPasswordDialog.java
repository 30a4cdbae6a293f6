package cn.solnelor.syonline.inputmeetingpassword;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.datacenter.meetingmanage.CheckMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.meetinginforeport.InfoReportManager.JoinMeetingStyle;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;
import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.tencent.TIMConversationType;

/**
 * 输入会议密码：校验通过后按来源入会（诊室会议带医生、会中群聊与角色），并上报入会方式
 */
public class InputMeetingPasswordDialog extends BaseActivity {

	private EditText mPwdEdit;
	/**
	 * Kept in a field so the loading view's cancel listener can cancel the current check.
	 */
	private CheckMeetingPwd mCheckMeetingPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_meeting_password);
		((TextView) findViewById(R.id.tv_input_meeting_password_title)).setText("请输入会议密码");
		mPwdEdit = (EditText) findViewById(R.id.input);
		findViewById(R.id.btnOk).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.btnCancel).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		if (id == R.id.btnOk) {
			checkPassword();
		} else if (id == R.id.btnCancel) {
			finish();
		}
	}

	private void checkPassword() {
		// Trimming makes a password of only spaces count as empty, so no request is made for it.
		String pwd = mPwdEdit.getText().toString().trim();
		if (pwd.isEmpty()) {
			CustomToast.show(this, "请输入会议密码", Toast.LENGTH_SHORT);
			return;
		}
		final Intent intent = getIntent();
		// meetingId arrives as a string. If it is missing or not numeric, parseInt throws
		// NumberFormatException before any request starts.
		final int meetingId = Integer.parseInt(intent.getStringExtra("meetingId"));
		// Each OK press creates a new checker and replaces the field.
		mCheckMeetingPwd = new CheckMeetingPwd() {
			@Override
			protected void onSuccess(CheckMeetingPwdInfo responseContent) {
				super.onSuccess(responseContent);
				removeLoadingView();
				join(intent, meetingId);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				removeLoadingView();
				CustomLog.v(TAG, "CheckMeetingPwd onFail statusCode= " + statusCode);
				// Network errors get a connectivity message. Every other failure is shown as a
				// wrong password.
				CustomToast.show(InputMeetingPasswordDialog.this,
						HttpErrorCode.checkNetworkError(statusCode) ? "网络不给力，请检查网络！" : "会议密码错误",
						Toast.LENGTH_SHORT);
			}
		};
		// The loading view is shown before the request starts, so cancelling it with back also
		// cancels the check.
		showLoadingView("正在验证会议密码", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCheckMeetingPwd.cancel();
			}
		});
		// A non-zero return means the check did not start. The loading view is removed and the
		// code is shown, for example "会议密码验证失败=-1".
		int ret = mCheckMeetingPwd.checkMeetingPwd(intent.getStringExtra("accesstoken"), meetingId, pwd);
		if (ret != 0) {
			removeLoadingView();
			CustomToast.show(this, "会议密码验证失败=" + ret, Toast.LENGTH_SHORT);
		}
	}

	/** 与打开本对话框的界面同样入会：诊室会议带医生视讯号时进入诊室 */
	private void join(Intent intent, int meetingId) {
		String token = intent.getStringExtra("accesstoken");
		String nubeNumber = intent.getStringExtra("nubeNumber");
		String nickName = intent.getStringExtra("nickName");
		String nube = intent.getStringExtra("nube");
		// roomOwnerId picks the route. If present, goToMeetingRoom runs, and missing meeting_type
		// and user_type default to 0. If absent, switchToMeetingRoomActivity runs with an empty
		// identify and a null IM type.
		if (intent.hasExtra("roomOwnerId")) {
			goToMeetingRoom(token, intent.getStringExtra("roomOwnerId"), nubeNumber, nickName, meetingId, nube,
					intent.getStringExtra("identify"), (TIMConversationType) intent.getSerializableExtra("IMType"),
					intent.getIntExtra("meeting_type", 0), intent.getIntExtra("user_type", 0));
		} else {
			switchToMeetingRoomActivity(token, nubeNumber, nickName, meetingId, nube, "", null);
		}
		String isInputID = intent.getStringExtra("isInputID");
		// "true" maps to InputId and "false" to FromList. null or any other value maps to Invited.
		InfoReportManager.startMeeting("true".equals(isInputID) ? JoinMeetingStyle.InputId
				: "false".equals(isInputID) ? JoinMeetingStyle.FromList : JoinMeetingStyle.Invited, meetingId);
		finish();
	}
}
