/*
 * Lets the user pick a topic, date and time for a reserved meeting and submits it through
 * CreateMeeting. The single Calendar begin holds the chosen start: the pickers write into it,
 * showBegin and format read it, reserve sends it as yyyy-MM-dd HH:mm:ss, and the success callback
 * copies its date and time into the extras. On success the activity opens ReserveSuccessActivity
 * and finishes; on failure it stays open and either shows a toast or hands token errors to
 * AccountManager.
 */
package cn.solnelor.syonline.reservemeeting;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预约会诊：主题、日期与时间, 预约(CreateMeeting, 预约会议)成功后进入预约成功页面。
 * 主题为空时为 "昵称的预约会诊"
 */
public class ReserveMeetingRoomActivity extends BaseActivity {

	private EditText topicEdit;
	private Button dateBtn;
	private Button timeBtn;

	/** 预约的开始时间 */
	private final Calendar begin = Calendar.getInstance();

	/**
	 * Appended to the nickname both for the initial topic and when the submitted topic is blank;
	 * on TV devices onCreate switches it before either use.
	 */
	private String titleSuffix = "的预约会诊";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservemeetingroom);
		topicEdit = (EditText) findViewById(R.id.reserve_topic_edit);
		dateBtn = (Button) findViewById(R.id.reserve_dateBtn);
		timeBtn = (Button) findViewById(R.id.reserve_timeBtn);
		if (SettingData.runDevice == SettingData.RunDevice.TV) {
			titleSuffix = "的预约会议";
			((TextView) findViewById(R.id.tv_reserve_title)).setText("预约会议");
			((TextView) findViewById(R.id.tv_reserve_topic)).setText("会议主题");
			((TextView) findViewById(R.id.tv_reserve_date)).setText("会议时间");
		}
		String nickName = AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName;
		// A null nickname adds nothing, so the topic becomes just the suffix.
		topicEdit.setText((nickName == null ? "" : nickName) + titleSuffix);

		// 默认明天 9:00
		begin.add(Calendar.DAY_OF_MONTH, 1);
		begin.set(Calendar.HOUR_OF_DAY, 9);
		begin.set(Calendar.MINUTE, 0);
		// Seconds are zeroed so the submitted time string ends in :00.
		begin.set(Calendar.SECOND, 0);
		showBegin();

		findViewById(R.id.reserve_back).setOnClickListener(mbtnHandleEventListener);
		dateBtn.setOnClickListener(mbtnHandleEventListener);
		timeBtn.setOnClickListener(mbtnHandleEventListener);
		findViewById(R.id.reserver_btn).setOnClickListener(mbtnHandleEventListener);
	}

	private void showBegin() {
		dateBtn.setText(format("yyyy-MM-dd"));
		timeBtn.setText(format("HH:mm"));
	}

	private String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(begin.getTime());
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
		case R.id.reserve_back:
			finish();
			break;
		case R.id.reserve_dateBtn:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are zero-based like Calendar's, so they pass straight
					// through; the hour and minute already in begin are kept.
					begin.set(year, month, day);
					showBegin();
				}
			}, begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.reserve_timeBtn:
			// The true argument selects the 24-hour picker, matching the HH:mm shown on the
			// button.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					begin.set(Calendar.HOUR_OF_DAY, hour);
					begin.set(Calendar.MINUTE, minute);
					showBegin();
				}
			}, begin.get(Calendar.HOUR_OF_DAY), begin.get(Calendar.MINUTE), true).show();
			break;
		case R.id.reserver_btn:
			reserve();
			break;
		default:
			break;
		}
	}

	private void reserve() {
		// Checked against the clock at submit time, not when the page opened, so a time that was
		// valid earlier can be refused here.
		if (begin.getTimeInMillis() <= System.currentTimeMillis()) {
			CustomToast.show(this, "预约时间须晚于当前时间", Toast.LENGTH_SHORT);
			return;
		}
		String topic = topicEdit.getText().toString().trim();
		if (topic.isEmpty()) {
			String nickName = AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName;
			topic = (nickName == null ? "" : nickName) + titleSuffix;
		}
		// A final copy lets the anonymous callback read the topic, because topic itself is
		// reassigned above.
		final String meetingTitle = topic;
		final CreateMeeting create = new CreateMeeting() {
			@Override
			protected void onSuccess(MeetingInfo responseContent) {
				removeLoadingView();
				CustomLog.i(TAG, "预约成功 meetingId: " + responseContent.meetingId);
				Intent i = new Intent(ReserveMeetingRoomActivity.this, ReserveSuccessActivity.class);
				i.putExtra("meetingId", responseContent.meetingId);
				i.putExtra("meetingTitle", meetingTitle);
				i.putExtra("meetingDate", format("yyyy-MM-dd"));
				i.putExtra("meetingTime", format("HH:mm"));
				startActivity(i);
				finish();
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				removeLoadingView();
				// The two token codes go to AccountManager instead of a toast; any other code is
				// checked for a network error first, then shown with its number.
				if (statusCode == SettingData.getInstance().tokenUnExist
						|| statusCode == SettingData.getInstance().tokenInvalid) {
					AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
				} else if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(ReserveMeetingRoomActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
				} else {
					CustomToast.show(ReserveMeetingRoomActivity.this, "预约失败=" + statusCode, Toast.LENGTH_SHORT);
				}
			}
		};
		// Shown before the request starts, and created only after create exists, because
		// cancelling the dialog calls create.cancel().
		showLoadingView("预约中", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				create.cancel();
			}
		});
		int ret = create.createMeeting(CreateMeeting.MEETING_APP_GALNEFEN_CONSULTATION, topic, new ArrayList<String>(),
				AccountManager.getInstance(getApplicationContext()).getToken(), CreateMeeting.MEETINGTYPE_RESERVE,
				format("yyyy-MM-dd HH:mm:ss"));
		// A non-zero return is treated as a failure to send: the loading view is removed here and
		// the returned code is shown.
		if (ret != 0) {
			removeLoadingView();
			CustomToast.show(this, "预约失败=" + ret, Toast.LENGTH_SHORT);
		}
	}
}
