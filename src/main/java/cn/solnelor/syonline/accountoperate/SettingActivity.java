/*
 * Two toggles stored in the "setting" preferences. webSetting is also passed straight to
 * MeetingManager.setIsAllowMobileNet; downloadSetting is only saved. The boxes start from
 * MeetingApplication's getters, and each row tap flips its box and writes the new value.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.jmeetingsdk.MeetingManager;

/**
 * 设置：是否允许用移动网络开会、下载（SharedPreferences "setting" 的 webSetting / downloadSetting）
 */
public class SettingActivity extends BaseActivity {

	private CheckBox webCheck;
	private CheckBox downloadCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		webCheck = (CheckBox) findViewById(R.id.set_web);
		downloadCheck = (CheckBox) findViewById(R.id.set_download);
		webCheck.setChecked(MeetingApplication.shareInstance().getWebSetting());
		downloadCheck.setChecked(MeetingApplication.shareInstance().getDownloadSetting());
		findViewById(R.id.setting_back).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.rl_network_setting).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.rl_download_setting).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		SharedPreferences.Editor edit = getSharedPreferences("setting", MODE_PRIVATE).edit();
		switch (id) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.rl_network_setting:
			// The box is flipped first and then read back, so the value saved and applied is the
			// new state. commit writes synchronously before the manager is told.
			webCheck.setChecked(!webCheck.isChecked());
			edit.putBoolean("webSetting", webCheck.isChecked()).commit();
			MeetingManager.getInstance().setIsAllowMobileNet(webCheck.isChecked());
			break;
		case R.id.rl_download_setting:
			downloadCheck.setChecked(!downloadCheck.isChecked());
			// The download choice is only saved here; nothing else is notified.
			edit.putBoolean("downloadSetting", downloadCheck.isChecked()).commit();
			break;
		default:
			break;
		}
	}
}
