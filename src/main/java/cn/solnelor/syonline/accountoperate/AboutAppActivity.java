/*
 * Shows the installed version name and a red dot that marks a newer release. The dot starts
 * visible when the version manager's isHasInstall is true. The listener turns it on later when a
 * check reports VERSION_NEW. The listener is registered in onCreate and removed in onDestroy, so
 * the singleton manager stops calling back once the activity is gone.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.appinstall.IVersionListener;
import cn.solnelor.syonline.appinstall.MeetingVersionManager;
import cn.solnelor.syonline.meeting.BaseActivity;

/**
 * 关于：当前版本，检查新版本（有新版本时显示红点）
 */
public class AboutAppActivity extends BaseActivity {

	private ImageView newDot;
	private final IVersionListener mVersionListener = new IVersionListener() {
		@Override
		public void onVersionChange(int value) {
			// This only ever shows the dot; any other value leaves it as it was.
			if (value == MeetingVersionManager.VERSION_NEW) {
				newDot.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		// If the package lookup fails this stays empty, and the label shows only the prefix.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the own package is always there
		}
		((TextView) findViewById(R.id.app_version)).setText("版本 " + version);
		newDot = (ImageView) findViewById(R.id.check_app_new);
		newDot.setVisibility(MeetingVersionManager.getInstance().isHasInstall(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.about_back).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.check_app).setOnClickListener(mbtnHandleEventListener);
		MeetingVersionManager.getInstance().registerVersionListener(mVersionListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.about_back:
			finish();
			break;
		case R.id.check_app:
			// The result comes back through mVersionListener, not through a return value.
			MeetingVersionManager.getInstance().checkVersion(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		MeetingVersionManager.getInstance().unRegisterVersionListener(mVersionListener);
		super.onDestroy();
	}
}
