/*
 * A menu screen: the help row opens the help address in an external viewer, the feedback row
 * starts FeedBackActivity, and back closes the screen.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meetingdata.SettingData;

/**
 * 使用帮助与意见反馈：帮助页(NPS给的 HELP_URL)在浏览器中打开，反馈进入FeedBackActivity
 */
public class HelpFeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpfeedback);
		findViewById(R.id.helpfeedback_back).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.help_rl).setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.feedback_rl).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.helpfeedback_back:
			finish();
			break;
		case R.id.help_rl:
			// The address is read from SettingData at click time. When it is null or empty, the
			// tap does nothing.
			String url = SettingData.getInstance().HELP_URL;
			if (!TextUtils.isEmpty(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			break;
		case R.id.feedback_rl:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		default:
			break;
		}
	}
}
