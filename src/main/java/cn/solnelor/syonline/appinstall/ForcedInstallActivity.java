/*
 * Shows an update dialog that cannot be dismissed, with text from the "changelist" extra or a
 * fixed notice when that extra is null or empty. Confirm opens the SettingData download link in a
 * viewer and closes the dialog. Cancel calls the application's exit, and back does nothing.
 */
package cn.solnelor.syonline.appinstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;

/**
 * 强制升级：显示更新内容(extra "changelist"), 升级打开下载地址, 取消退出应用
 */
public class ForcedInstallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Outside touches must not close the dialog, so only the two buttons can leave it.
		setFinishOnTouchOutside(false);
		((TextView) findViewById(R.id.app_dialog_title_view)).setText("版本更新");
		String changelist = getIntent().getStringExtra("changelist");
		((TextView) findViewById(R.id.app_dialog_changelist)).setText(
				TextUtils.isEmpty(changelist) ? "发现新版本客户端，需更新后才能继续使用" : changelist);
		findViewById(R.id.app_dialog_sure_btn).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.app_dialog_cancel_btn).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		if (id == R.id.app_dialog_sure_btn) {
			String link = SettingData.getInstance().DOWNLAOD_LINK;
			if (!TextUtils.isEmpty(link)) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(link.startsWith("http") ? link : "http://" + link)));
			}
			// Runs even when the link is empty, so confirm always closes the dialog.
			finish();
		} else if (id == R.id.app_dialog_cancel_btn) {
			MeetingApplication.shareInstance().exit();
		}
	}

	@Override
	public void onBackPressed() {
		// 强制升级, 不能返回
	}
}
