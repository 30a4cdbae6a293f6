package cn.solnelor.syonline.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.asking.AskingActivity;
import cn.solnelor.syonline.contact.ContactActivity;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.inputmeetingpassword.InputMeetingPasswordDialog;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.meetinglist.MeetingListActivity;
import cn.solnelor.syonline.reservemeeting.ReserveMeetingRoomActivity;
import cn.solnelor.syonline.training.TrainingActivity;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.util.CustomToast;

import com.dravavik.yuntongxin.activity.HomeActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.HomeUnReadView;

import java.util.List;

/**
 * 主界面: 底部各页(问诊/会诊、培训、消息及其未读数、我)和会诊列表、联系人的入口, 各页为单独的界面;
 * 从链接带来的会议号(urlMeetingId)在此加入.
 */
public class MainActivity extends BaseActivity implements HomeUnReadView {

	private TextView tabUnread;
	private ConversationPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		allowTwiceToExit();

		// 医生看到"会诊", 其他用户看到"问诊", 两者都是诊室列表
		UserData ud = AccountManager.getUser();
		boolean doctor = ud != null && ud.getRole() == UserData.ROLE_DOCTOR;
		findViewById(R.id.bt_wenzhen).setVisibility(doctor ? View.GONE : View.VISIBLE);
		findViewById(R.id.bt_huizhen).setVisibility(doctor ? View.VISIBLE : View.GONE);
		for (int id : new int[] { R.id.bt_wenzhen, R.id.bt_huizhen, R.id.bt_tran, R.id.bt_message, R.id.bt_person,
				R.id.tv_consultation, R.id.tv_contact, R.id.tv_main_reserve }) {
			findViewById(id).setOnClickListener(mbtnHandleEventListener);
		}
		tabUnread = (TextView) findViewById(R.id.tabUnread);
		presenter = new ConversationPresenter(this);
		joinUrlMeeting(getIntent().getStringExtra("urlMeetingId"));
	}

	/** 链接带来的会议号: 查询会议后加入; 有会议密码且自己不是主持人时先输入密码 */
	private void joinUrlMeeting(final String meetingId) {
		if (TextUtils.isEmpty(meetingId) || !TextUtils.isDigitsOnly(meetingId)) {
			return;
		}
		showLoadingView("正在加入会诊");
		new GetMeetingInfomation() {
			@Override
			protected void onSuccess(MeetingInfomation meeting) {
				removeLoadingView();
				AccountInfo info = AccountManager.getInstance(getApplicationContext()).getAccountInfo();
				int id = Integer.parseInt(meetingId);
				if (meeting.hasMeetingPwd == 1 && !String.valueOf(meeting.meetingHost).equalsIgnoreCase(info.nubeNumber)) {
					Intent iv = new Intent(MainActivity.this, InputMeetingPasswordDialog.class);
					iv.putExtra("accesstoken", info.accesstoken);
					iv.putExtra("nubeNumber", info.nubeNumber);
					iv.putExtra("nickName", info.nickName);
					iv.putExtra("meetingId", meetingId);
					iv.putExtra("nube", "");
					iv.putExtra("isInputID", "null");
					startActivity(iv);
				} else {
					switchToMeetingRoomActivity(info.accesstoken, info.nubeNumber, info.nickName, id, "", "", null);
					InfoReportManager.startMeeting(InfoReportManager.JoinMeetingStyle.Invited, id);
				}
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				if (statusCode == SettingData.getInstance().tokenUnExist
						|| statusCode == SettingData.getInstance().tokenInvalid) {
					AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
				} else if (statusCode == -906) {
					CustomToast.show(MainActivity.this, "会诊号无效", Toast.LENGTH_SHORT);
				} else {
					CustomToast.show(MainActivity.this, "加入会诊失败=" + statusCode, Toast.LENGTH_SHORT);
				}
			}
		}.getMeetingInfomation(Integer.parseInt(meetingId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		presenter.getConversation();
	}

	@Override
	protected void onDestroy() {
		presenter.stop();
		super.onDestroy();
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		// The screens not in the build yet are started by their names.
		switch (id) {
		case R.id.bt_wenzhen:
		case R.id.bt_huizhen:
			startActivity(new Intent(this, AskingActivity.class));
			break;
		case R.id.bt_tran:
			startActivity(new Intent(this, TrainingActivity.class));
			break;
		case R.id.bt_message:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		case R.id.bt_person:
			startScreen("cn.solnelor.syonline.accountoperate.MyDetailFileActivity");
			break;
		case R.id.tv_consultation:
			startActivity(new Intent(this, MeetingListActivity.class));
			break;
		case R.id.tv_contact:
			startActivity(new Intent(this, ContactActivity.class));
			break;
		case R.id.tv_main_reserve:
			startActivity(new Intent(this, ReserveMeetingRoomActivity.class));
			break;
		default:
			break;
		}
	}

	private void startScreen(String className) {
		Intent i = new Intent();
		i.setClassName(this, className);
		startActivity(i);
	}

	@Override
	public void initView(List<TIMConversation> conversationList) {
		long unread = 0;
		for (TIMConversation c : conversationList) {
			unread += c.getUnreadMessageNum();
		}
		showUnread(unread);
	}

	@Override
	public void updateMessage(TIMMessage message) {
		refresh();
	}

	@Override
	public void refresh() {
		long unread = 0;
		for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
			unread += TIMManager.getInstance().getConversationByIndex(i).getUnreadMessageNum();
		}
		showUnread(unread);
	}

	/** 消息页的未读数, 超过99显示"99+" */
	private void showUnread(long unread) {
		tabUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		tabUnread.setText(unread > 99 ? getString(R.string.time_more) : String.valueOf(unread));
	}
}
