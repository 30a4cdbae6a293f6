package cn.solnelor.syonline.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.tencent.TIMConversationType;

/**
 * 界面基类：登记到应用的界面列表、进程被回收后恢复初始化、按钮点击分发、加载框、两次返回退出
 */
public class BaseActivity extends Activity {

	/**
	 * Uses the runtime subclass name, so each screen logs under its own tag.
	 */
	protected String TAG = getClass().getName();

	private Dialog mLoadingDialog;

	private boolean mAllowTwiceToExit = false;
	/**
	 * Starts at 0, so the first back press after allowTwiceToExit always shows the toast.
	 */
	private long mLastBackTime = 0;

	/**
	 * 点击事件统一交给 todoClick
	 */
	protected View.OnClickListener mbtnHandleEventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			todoClick(v.getId());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MeetingApplication app = MeetingApplication.shareInstance();
		// A screen restored in a new process finds the SDK not initialised; the launcher does it itself.
		if (!app.getInitStatus() && !(this instanceof SplashActivity)) {
			CustomLog.i(TAG, "进程未初始化, 恢复初始化");
			app.recoverApplication();
		}
		// Paired with deleteActivity in onDestroy. Both run for every subclass that calls super.
		app.insertActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a loading dialog from outliving its window.
		removeLoadingView();
		MeetingApplication.shareInstance().deleteActivity(this);
		super.onDestroy();
	}

	/**
	 * The default does nothing. Subclasses override it and may call super.
	 */
	public void todoClick(int id) {
	}

	protected void onMenuBtnPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			onMenuBtnPressed();
			// Returning true consumes the menu key, so the system default does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键需在2秒内按两次才退出应用
	 */
	protected void allowTwiceToExit() {
		mAllowTwiceToExit = true;
	}

	@Override
	public void onBackPressed() {
		if (!mAllowTwiceToExit) {
			super.onBackPressed();
			return;
		}
		long now = System.currentTimeMillis();
		// For example, presses at 0 ms and 1500 ms exit the app. Presses at 0 ms and 2500 ms show
		// the toast again and restart the 2000 ms window from the second press.
		if (now - mLastBackTime < 2000) {
			MeetingApplication.shareInstance().exit();
		} else {
			mLastBackTime = now;
			CustomToast.show(this, "再按一次退出程序", Toast.LENGTH_SHORT);
		}
	}

	protected void showLoadingView(String message) {
		showLoadingView(message, null);
	}

	/**
	 * 显示加载框, 已有的先关闭
	 */
	protected void showLoadingView(String message, DialogInterface.OnCancelListener listener) {
		CustomLog.i(TAG, "BaseActivity::showLoadingView() msg: " + message);
		// Only one loading dialog exists at a time. A new call replaces the old one.
		removeLoadingView();
		mLoadingDialog = CommonUtil.createLoadingDialog(this, message, listener);
		// show can throw when the activity window is no longer valid. The exception is logged and
		// the dialog stays unshown.
		try {
			mLoadingDialog.show();
		} catch (Exception ex) {
			CustomLog.d(TAG, "BaseActivity::showLoadingView() " + ex.toString());
		}
	}

	/**
	 * 显示加载框, cancelable 为 false 时不能用返回键取消
	 */
	protected void showLoadingView(String message, DialogInterface.OnCancelListener listener, boolean cancelable) {
		showLoadingView(message, listener);
		// Relies on the call above having set mLoadingDialog.
		mLoadingDialog.setCancelable(cancelable);
	}

	protected void removeLoadingView() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	/**
	 * 进入会议室
	 * @param adminId 主持人视讯号
	 * @param identify 会中群聊ID, 没有时为""
	 */
	public void switchToMeetingRoomActivity(String token, String accountId, String accountName, int meetingId,
			String adminId, String identify, TIMConversationType imType) {
		// Joins through MeetingManager, with adminId in the host position.
		MeetingManager.getInstance().joinMeeting(this, token, accountId, accountName, meetingId, adminId);
	}

	/**
	 * 进入诊室会议：医生的会议室, 带会中群聊与角色
	 * @param roomOwnerId 医生视讯号(主持人)
	 * @param nube 自己的视讯号
	 * @param identify 会中群聊ID
	 * @param meetingType 会议类型
	 * @param userType 角色 0 旁观 1 问诊 2 会诊
	 */
	public void goToMeetingRoom(String token, String roomOwnerId, String accountId, String accountName, int meetingId,
			String nube, String identify, TIMConversationType imType, int meetingType, int userType) {
		// Passes the doctor's id as the host, together with the IM group, the conversation type
		// and the role values.
		MeetingManager.getInstance().joinMeeting(this, token, accountId, accountName, meetingId, roomOwnerId,
				identify, imType, meetingType, userType);
	}
}
