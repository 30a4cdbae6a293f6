/*
 * Shows an incoming meeting invitation as a dialog-style activity with a join button and a later
 * button, and sends a broadcast for whichever way the invitation ends. onStart marks the state
 * PLAYING and queues two handler messages: one that starts a ring and text-to-speech sequence, and
 * one that times the invitation out. The state field is shared by the buttons, the lifecycle
 * callbacks and the handler. Whichever path ends the invitation first sets it to NONE, so the
 * other paths do nothing afterwards. Joining either goes straight to the meeting room or, through
 * execAddMeeting, looks up the meeting first and may ask for its password.
 */
package cn.solnelor.syonline.incoming;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.inputmeetingpassword.InputMeetingPasswordDialog;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.Timer;

public class IncomingDialog extends BaseActivity implements View.OnClickListener {
	private String tag = IncomingDialog.class.getName();

	Button joinBtn, ignoreBtn;

	Timer   ignoreTimer;

	private MediaPlayer mp = null;

	private TextToSpeech tts = null;

	/**
	 * Gates the ring step; when false, the handler skips playAlarm and goes straight to the finish
	 * step.
	 */
	private boolean openSound = false;// 默认播放 关闭
	private boolean openTTS = false;
	private String playText = null;
	
	/**
	 * Milliseconds from onStart until END_INCOMING_RING_MESSAGE ends the invitation as if ignored,
	 * so 24000 is 24 seconds.
	 */
	private int ringTimelong = 24000;//播放来电铃声时长
	/**
	 * Milliseconds between repeated speech runs, used only when the ring is off.
	 */
	private int ttsDelayTime = 3000;

	/**
	 * Handler message codes; each value must stay distinct because handleMessage tells the steps
	 * apart only by msg.what.
	 */
	private int PLAY_ALARM_MESSAGE = 1;
	private int PLAY_TTS_MESSAGE = 2;
	private int PLAY_ALARM_FINISH_MESSAGE = 3;
	private int PLAY_TTS_FINISH_MESSAGE = 4;
	private int END_INCOMING_RING_MESSAGE = 5;
	private int meetingID;
	private String accountID;
	private String accountName;
	enum VoicePlayState {
		NONE,
		PLAYING;
	}

	/**
	 * PLAYING from onStart until the invitation is answered, ignored, stopped or timed out; NONE
	 * otherwise, which makes the buttons and the handler steps return early.
	 */
	VoicePlayState state = VoicePlayState.NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.d(tag, "IncomingActivity onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_operate_dialog);

		// The extra key is read exactly as "meeingID", and a missing extra yields meeting ID 0.
		meetingID = getIntent().getIntExtra("meeingID", 0);
		accountID = getIntent().getStringExtra("inviterAccountID");
		accountName = getIntent().getStringExtra("inviterAccountName");
		CustomLog.i(
				tag,
				"IncomingDialog::onCreate() meetingID: "
						+ meetingID + " | accountID: " + accountID + " | accountName: " + accountName);
		joinBtn = (Button) findViewById(R.id.qn_operae_dialog_right_button);
		joinBtn.setText("马上进入");
		joinBtn.setOnClickListener(this);
		joinBtn.setFocusable(true);
		joinBtn.requestFocus();

		ignoreBtn = (Button) findViewById(R.id.qn_operae_dialog_left_button);
		ignoreBtn.setText("稍后");
		ignoreBtn.setOnClickListener(this);
		ignoreBtn.setFocusable(true);

		this.setFinishOnTouchOutside(false);

		String desc ="";
		// TV builds use the word for meeting in the invitation text, other devices the word for
		// consultation.
		if (SettingData.runDevice == SettingData.RunDevice.TV) {
			desc =" 邀请您参加会议";
		} else {
			desc =" 邀请您参加会诊";
		}
		TextView infoView = (TextView) this
				.findViewById(R.id.qn_operate_dialog_body);
		 
		 // Falls back to the inviter's account ID when the name is an empty string, e.g. name ""
		 // with ID "8001" shows "8001" followed by the description.
		 infoView.setText((accountName.equalsIgnoreCase("")?accountID:accountName) + desc);
		 
		TextView meetingText = (TextView)findViewById(R.id.qn_operate_dialog_body_2);
		
		meetingText.setText(String.valueOf(meetingID));
		
		meetingText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qn_operae_dialog_left_button: {
			CustomLog.i(tag,
					"x1 user click ignore button, shoud finish IncomingActivity");
 
			// A NONE state means the invitation already ended by timeout or onStop, so the click
			// sends nothing and does not finish a second time.
			if(VoicePlayState.NONE == state){
				CustomLog.i(tag,
						"IncomingActivity has finished");
				break;
			}
			
			Intent ignoreIntent = new Intent();
			ignoreIntent.setAction("cn.obvolor.incoming.incomingactivity.ignore");
			this.sendBroadcast(ignoreIntent);
			
			// Clearing the state before finish() keeps the onStop that follows from sending a
			// second ignore broadcast.
			state = VoicePlayState.NONE;
			releasePlayResource();
			this.finish();
		}
			break;
		case R.id.qn_operae_dialog_right_button: {
			CustomLog.i(tag,
					"x1 user click join  button, shoud goto meetingroom activity");
			
			if(VoicePlayState.NONE == state){
				CustomLog.i(tag,
						"IncomingActivity has finished");
				break;
			}
			
			Intent joinIntent = new Intent();
			joinIntent.setAction("cn.obvolor.incoming.incomingactivity.join");
			this.sendBroadcast(joinIntent);
			
			// Without stored account info the join broadcast is still sent and the dialog closes,
			// but no meeting room is opened.
			AccountManager accountManager = AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext());
			AccountInfo accountInfo = accountManager.getAccountInfo();
			if(null != accountInfo){
				
				String token = accountInfo.accesstoken;
				String user = accountInfo.nubeNumber;
				String name = accountInfo.nickName;
				// 跳转会议
				this.switchToMeetingRoomActivity(token,user,name,meetingID,"","",null);
				InfoReportManager.startMeeting(InfoReportManager.JoinMeetingStyle.Invited, meetingID);
			}
			// Set after the meeting room is started; the lifecycle callbacks run after this click
			// handler returns, so onStop already sees NONE and sends no ignore broadcast.
			state = VoicePlayState.NONE;
			releasePlayResource();
			this.finish();
		}
			break;

		default:
			break;
		}
	}
	/**
	 * Fetches the meeting given by str (parsed as an int, so a non-numeric string throws
	 * NumberFormatException) and joins according to whether it has a password. A loading view
	 * covers the request, and cancelling it also cancels the request.
	 */
	private void execAddMeeting(final String str,boolean cookieIsValid) {
		CustomLog.v(tag, "execAddMeeting");
		final GetMeetingInfomation gi = new GetMeetingInfomation() {
			@Override
			protected void onSuccess(MeetingInfomation responseContent) {
				super.onSuccess(responseContent);
				removeLoadingView();
				AccountManager accountManager = AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext());
				AccountInfo info = accountManager.getAccountInfo();
				
				String nubeNumber = AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber;
				

				String meetingPlace = str;
				String meetingHost = responseContent.meetingHost;
				
				if(null != info){

					// hasMeetingPwd 0 joins at once; 1 joins at once only for the host; any other
					// value does nothing beyond removing the loading view.
					if (responseContent.hasMeetingPwd == 0) {
						String token = info.accesstoken;
						String user = info.nubeNumber;
						String name = info.nickName;
						// 跳转会议
						switchToMeetingRoomActivity(token,user,name,meetingID,"","",null);
						InfoReportManager.startMeeting(InfoReportManager.JoinMeetingStyle.Invited, meetingID);

					} else if (responseContent.hasMeetingPwd == 1) {
						
						//创建人进入不需要弹出输入密码提示
						if(String.valueOf(meetingHost).equalsIgnoreCase(info.nubeNumber)){
							
							String token = info.accesstoken;
							String user = info.nubeNumber;
							String name = info.nickName;
							// 跳转会议
							switchToMeetingRoomActivity(token,user,name,meetingID,"","",null);
							InfoReportManager.startMeeting(InfoReportManager.JoinMeetingStyle.Invited, meetingID);

							finish();
						}else{
							// Non-hosts are sent to the password dialog, which receives the
							// credentials and the meeting ID as a string, e.g. 123456 becomes
							// "123456".
							Intent iv = new Intent();
							iv.setClass(IncomingDialog.this,
									InputMeetingPasswordDialog.class);
							iv.putExtra("accesstoken", info.accesstoken);
							iv.putExtra("nubeNumber", info.nubeNumber);
							iv.putExtra("nickName", info.nickName);
							iv.putExtra("meetingId", meetingID+"");
							iv.putExtra("nube", "");
							iv.putExtra("isInputID", "null");
							startActivity(iv);
						}
					}
				}
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				// Records a key event such as "100022_fail_<nube number>_<status code>" before the
				// toasts are chosen.
				KeyEventWrite.write("100022_fail_"+AccountManager.getInstance(MeetingApplication.shareInstance().getApplicationContext()).getAccountInfo().nubeNumber+"_"+statusCode);
				removeLoadingView();
				// -906 gets its own message and skips the other checks. Any other code may get the
				// system-error toast for -999 and then either the network toast or the generic
				// failure toast.
				if (statusCode == -906) {
					CustomToast
							.show(getApplicationContext(), "会诊号无效", 0);
				} else {
					if (statusCode == -999) {
						CustomToast
								.show(getApplicationContext(), "系统错误", 0);
					}
					if(HttpErrorCode.checkNetworkError(statusCode)){
						CustomToast.show(IncomingDialog.this, "网络不给力，请检查网络！", 1);
					}else{
						// Token errors are also reported to AccountManager before the generic
						// failure toast is shown.
						if(statusCode == SettingData.getInstance().tokenUnExist || statusCode == SettingData.getInstance().tokenInvalid){
							AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
						}
						CustomToast.show(getApplicationContext(), "加入会诊失败="
								+ statusCode, 0);
					}
				}

			}
		};
		showLoadingView("加入中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				gi.cancel();
				CustomToast.show(getApplicationContext(), "加入会诊取消",
						0);
			}
		});
		gi.getMeetingInfomation(Integer.parseInt(str));
	}
	@Override
	protected void onStart() {

		// Keeps a restart during an active invitation from queuing a second ring sequence and a
		// second timeout.
		if (state == VoicePlayState.PLAYING) {
			CustomLog.d(tag, "current play state is PLAYING, ignore");
			super.onStart();
			return;
		}

		state = VoicePlayState.PLAYING;
		handler.sendEmptyMessage(PLAY_ALARM_MESSAGE);
		handler.sendEmptyMessageDelayed(END_INCOMING_RING_MESSAGE, ringTimelong);

		super.onStart();
	}

	@Override
	protected void onStop() {
		CustomLog.i(tag, "handle IncomingActivity onStop method");
		// Leaving the screen while the call is still ringing counts as ignoring it, so the same
		// ignore broadcast is sent as for the button and the dialog closes.
		if (VoicePlayState.PLAYING == state) {
			CustomLog.i(tag, "ignore incoming meeting and release play resource");
			Intent ignoreIntent = new Intent();
			ignoreIntent.setAction("cn.obvolor.incoming.incomingactivity.ignore");
			this.sendBroadcast(ignoreIntent);
			state = VoicePlayState.NONE;
			releasePlayResource();
			this.finish();
		}

		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed, so the invitation ends only through the buttons, the timeout or
		// onStop.
		CustomLog.i(tag, "ignore backpress key");
		return;
	}
	
	@Override
	protected void onMenuBtnPressed() {
		CustomLog.i(tag, "ignore menu key");
	}

	/**
	 * Runs the ring and speech cycle as a chain of messages: ring, ring finished, speech, speech
	 * finished, then ring again or delayed speech. With both openSound and openTTS false, the
	 * chain stops at the first ring-finished step and only the timeout message remains.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (PLAY_ALARM_MESSAGE == msg.what) {

				if (!openSound) {
					CustomLog.w(tag, "来电铃声关闭. ignore play sound");
					handler.sendEmptyMessage(PLAY_ALARM_FINISH_MESSAGE);
				} else {

					if(VoicePlayState.NONE == state){
						CustomLog.i(tag, "state == VoicePlayState.NONE, return");
						return;
					}
					
					// A negative result queues the finish step at once; otherwise this branch
					// queues nothing.
					if (playAlarm() < 0) {
						handler.sendEmptyMessage(PLAY_ALARM_FINISH_MESSAGE);
					}
				}
			} else if (PLAY_ALARM_FINISH_MESSAGE == msg.what) {

				CustomLog.i(tag, "play alarm finish!");

				if (openTTS) {
					handler.sendEmptyMessage(PLAY_TTS_MESSAGE);
				} else if (!openTTS && openSound){
					handler.sendEmptyMessage(PLAY_ALARM_MESSAGE);
				}
				
			} else if (PLAY_TTS_MESSAGE == msg.what) {

				if(!openTTS){
					CustomLog.w(tag, "TTS语音播报关闭. ignore play tts");
					return;
				}
				
				CustomLog.i(tag, "tts text:" + playText);
				
				if(VoicePlayState.NONE == state){
					return;
				}

				playTTS();

			} else if (PLAY_TTS_FINISH_MESSAGE == msg.what) {
				CustomLog.i(tag, "play tts finish and release tts");

				// Speech may finish after the invitation ended, so the state is rechecked before
				// the engine is shut down and the cycle continues.
				if(VoicePlayState.NONE == state){
					return;
				}
				
				if (tts != null) {
					tts.shutdown();
					tts = null;
				}
				
				if (openSound) {
					handler.sendEmptyMessage(PLAY_ALARM_MESSAGE);
				} else {
					handler.sendEmptyMessageDelayed(PLAY_TTS_MESSAGE, ttsDelayTime);
				}
		
			}else if(END_INCOMING_RING_MESSAGE == msg.what){
				CustomLog.i(tag, "release play resource and finish incoming activity");
				
				// The timeout ends the invitation the same way as the later button, including the
				// ignore broadcast.
				state = VoicePlayState.NONE;
				releasePlayResource();
				
				Intent ignoreIntent = new Intent();
				ignoreIntent.setAction("cn.obvolor.incoming.incomingactivity.ignore");
				IncomingDialog.this.sendBroadcast(ignoreIntent);
				
				ignoreTimer = null;
				
				IncomingDialog.this.finish();
			} else {
				CustomLog.i(tag, "invalidate play type");
			}

		};
	};

	/**
	 * Returns 0 here, which the handler treats as success.
	 */
	private int playAlarm() {

		CustomLog.i(tag, "play alarm, init mediaplayer");

		return 0;

	}

	private void playTTS() {
		CustomLog.i(tag, "begin init tts");
	}

	/**
	 * Called on every path that ends the invitation. Removing the pending timeout keeps it from
	 * firing after a button or onStop has already closed the dialog.
	 */
	private void releasePlayResource() {

		CustomLog.i(tag, "release play resource");
		handler.removeMessages(END_INCOMING_RING_MESSAGE);
		if (mp != null) {
			
			// stop() throws IllegalStateException if the player never reached a playable state; it
			// is caught so release() still frees the player.
			try {
				mp.stop();
			} catch (IllegalStateException e) {
				CustomLog.e(tag, "stop mediaplayer error:" + e.getMessage());
			}
			mp.release();
			mp = null;
		}

		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}

	}
	
}
