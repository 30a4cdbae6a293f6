/*
 * Shows one meeting. onCreate takes the account and paths kept by MeetingManager and the meeting
 * id, token and host id from its intent, then initializes the conferencing SDK and joins. The join
 * listener marks the room joined and loads the participants. SDK notifications move to the UI
 * thread and update the participant map, lock state, local video and share panel; clicks start SDK
 * operations whose listeners toast on failure. Most paths end in refresh(), which redraws labels,
 * buttons and the two speaker windows from SDK state. leave() is the single exit and sets mLeft,
 * after which callbacks do nothing.
 */
package cn.obvolor.jmeetingsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKOperationCode;
import cn.obvolor.butelopensdk.constconfig.MediaType;
import cn.obvolor.butelopensdk.constconfig.NotifyType;
import cn.obvolor.butelopensdk.constconfig.RespModelStatusCode;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.dep.FileUploadManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.messagereminder.MessageInfo;
import cn.obvolor.messagereminder.MessageReminderManage;
import cn.obvolor.messagereminder.MessageReminderView;
import cn.obvolor.meeting.interfaces.HostAgentOperation;
import cn.obvolor.util.CustomToast;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.utils.BroadCastUtils;

import com.tencent.qcloud.timchat.view.ChatRoomView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 会议室：以MeetingManager保存的配置与账号初始化会议SDK并入会，显示发言人、参会者与会中消息提示，
 * 提供发言、摄像头、麦克风、扬声器、举手等操作，主持人另可切换模式、上下麦、请出、锁定、直播
 */
public class MeetingRoomActivity extends Activity implements GalnefenOpenSDK.GalnefenOpenSDKNotifyListener,
		View.OnClickListener {

	/**
	 * These keys are shared with MeetingManager.meetingRoomIntent, which fills them; renaming one
	 * side breaks the hand-over.
	 */
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_MEETING_ID = "meetingId";
	public static final String EXTRA_ADMIN_ID = "adminId";
	/** 诊室会议：会中群聊ID、会话类型、会议类型、角色 */
	public static final String EXTRA_GROUP_ID = "identify";
	public static final String EXTRA_IM_TYPE = "IMType";
	public static final String EXTRA_MEETING_TYPE = "meeting_type";
	/**
	 * leave() checks only whether this extra is present, not its value, to decide on the
	 * ACTION_EXIT_CLINIC broadcast.
	 */
	public static final String EXTRA_USER_TYPE = "user_type";
	/** 退出诊室时通知诊室界面上报 */
	public static final String ACTION_EXIT_CLINIC = "action_askingdetail_exitclinic";

	private static final String TAG = MeetingRoomActivity.class.getName();
	/**
	 * Compared with getCurrentRole for host-only controls. MODE_MASTER is compared with
	 * getMeetingMode, and the mode toggle switches between it and 1.
	 */
	private static final int ROLE_MASTER = 2;
	private static final int MODE_MASTER = 2;

	private GalnefenOpenSDK mSdk;
	private MessageReminderManage mReminder;
	private int mMeetingId;
	private String mAccountId;
	/**
	 * Set only when the join listener succeeds, and cleared on a fatal notification. It decides
	 * whether refresh asks for speakers and whether leave asks the server to exit.
	 */
	private boolean mJoined;
	/** 服务器确认的锁定状态 1 锁定 */
	private int mLockInfo;
	/**
	 * Set once by leave and never cleared. handleNotify, refresh and leave all return early on it,
	 * so late SDK callbacks cannot touch a finished room.
	 */
	private boolean mLeft;
	/** 参会者 accountId -> 名称 */
	private final LinkedHashMap<String, String> mParticipators = new LinkedHashMap<String, String>();
	/**
	 * Backs ParticipatorAdapter. It is rebuilt in every refresh as the map's ids minus the own
	 * account, compared case-insensitively.
	 */
	private final List<String> mOthers = new ArrayList<String>();

	private TextView mMeetingIdView, mSharePortView, mMasterView, mModeView, mCountView, mNoSpeakerView;
	private TextView[] mSpeakerNames;
	private SurfaceView[] mSpeakerViews;
	/** 各发言窗口正在渲染的发言人；窗口的Surface建好后才开始渲染 */
	private final String[] mRendered = new String[2];
	/**
	 * Set by each speaker window's surfaceCreated; until then refresh leaves that window's
	 * mRendered entry untouched.
	 */
	private final boolean[] mSurfaceReady = new boolean[2];
	private SurfaceView mLocalView;
	/** 屏幕共享：提示与他人共享的画面；共享者（自己共享或未共享时为 null） */
	private View mShareFrame;
	private TextView mShareText;
	private SurfaceView mShareView;
	private String mSharer;
	private View mLockIcon;
	private Button mSpeakBtn, mCameraBtn, mMicBtn, mLoudspeakerBtn, mModeBtn, mLockBtn, mLiveBtn;
	private EditText mInviteEdit;
	private BaseAdapter mAdapter;
	/** 诊室会议的会中群聊 */
	private ChatRoomView mChatRoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmeetingsdk_activity_meeting_room);
		// The running flag and start broadcast go out first because leave(), which the failure
		// paths call, clears the flag and sends the matching end broadcast.
		MeetingApplication.shareInstance().setMeetingRoomRunningState(true);
		sendBroadcast(new Intent(FileUploadManager.START_MEETING_BROADCAST).setPackage(getPackageName()));
		// Views are bound before the SDK starts, since refresh and the surface callbacks use them.
		initViews();

		MeetingManager manager = MeetingManager.getInstance();
		Intent intent = getIntent();
		// The account comes from MeetingManager, which set it when joinMeeting built this intent.
		// The meeting id falls back to 0 if the extra is missing.
		mAccountId = manager.getAccountID();
		mMeetingId = intent.getIntExtra(EXTRA_MEETING_ID, 0);

		String groupId = intent.getStringExtra(EXTRA_GROUP_ID);
		// Only clinic intents carry a non-empty group id; other meetings leave mChatRoom null,
		// which leave() checks.
		if (groupId != null && !groupId.isEmpty()) {
			mChatRoom = (ChatRoomView) findViewById(R.id.ll_chat);
			mChatRoom.setVisibility(View.VISIBLE);
			mChatRoom.start(groupId);
		}

		mReminder = new MessageReminderManage();
		mReminder.init(this, (MessageReminderView) findViewById(R.id.meeting_room_message_reminder_view));

		// The listener is registered before init and join, so notifications raised during them
		// reach handleNotify.
		mSdk = new GalnefenOpenSDK(this);
		mSdk.addGalnefenOpenSDKNotifyListener(this);
		int ret = mSdk.init(mAccountId, manager.getAccountName(), mMeetingId, 0, manager.getConfigPath(),
				manager.getLogPath(), manager.getRcAddress(), DeviceType.DEVICE_PHONE, R.drawable.meeting_room_close_camera);
		// join runs only if init returned 0. ret then holds the first non-zero result of either
		// step, which is shown in a toast before leave().
		if (ret == 0) {
			ret = mSdk.joinMeeting(mJoinListener, intent.getStringExtra(EXTRA_TOKEN),
					intent.getStringExtra(EXTRA_ADMIN_ID));
		}
		CustomLog.i(TAG, "进入会议室 meetingId: " + mMeetingId + " result: " + ret);
		if (ret != 0) {
			CustomToast.show(this, "加入会议失败: " + ret, Toast.LENGTH_SHORT);
			leave();
		} else {
			// mJoined is still false here, so this refresh shows no speakers; the join listener
			// refreshes again once joined.
			refresh();
		}
	}

	private void initViews() {
		mMeetingIdView = (TextView) findViewById(R.id.meeting_room_menu_main_view_meeting_id);
		mSharePortView = (TextView) findViewById(R.id.meeting_room_menu_main_view_share_port);
		mMasterView = (TextView) findViewById(R.id.meeting_room_menu_main_view_master_name);
		mModeView = (TextView) findViewById(R.id.meeting_room_menu_main_view_type_name);
		mLockIcon = findViewById(R.id.meeting_room_menu_main_view_lock_icon);
		mCountView = (TextView) findViewById(R.id.meeting_room_menu_participators_view_participator_count);
		mNoSpeakerView = (TextView) findViewById(R.id.meeting_room_no_speaker_textview);
		mSpeakerNames = new TextView[] {
				(TextView) findViewById(R.id.meeting_room_media_view_mic_1_name_textview),
				(TextView) findViewById(R.id.meeting_room_media_view_mic_2_name_textview) };
		mSpeakerViews = new SurfaceView[] { (SurfaceView) findViewById(R.id.speaker_view_1),
				(SurfaceView) findViewById(R.id.speaker_view_2) };
		for (int i = 0; i < mSpeakerViews.length; i++) {
			final int index = i;
			mSpeakerViews[i].getHolder().addCallback(new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					mSurfaceReady[index] = true;
					// A window becoming ready triggers refresh, so a speaker who arrived earlier
					// starts rendering now.
					refresh();
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			});
		}
		mLocalView = (SurfaceView) findViewById(R.id.camera_preview);
		mShareFrame = findViewById(R.id.share_screen_frameLayout);
		mShareText = (TextView) findViewById(R.id.share_screen_txt);
		mShareView = (SurfaceView) ((ViewGroup) mShareFrame).getChildAt(0);
		// 共享画面显示出来（Surface建好）后渲染共享者的文档流（媒体类型3）
		mShareView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// showShare sets mSharer before making this view visible, so the sharer is known
				// when the surface is created. For one's own share mSharer is null and nothing is
				// rendered.
				if (mSharer != null) {
					check("显示共享屏幕", mSdk.startRemoteVideo(mSharer, MediaType.TYPE_DOC_VIDEO, mShareView));
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		// 点按共享画面：把点按位置（占画面的比例）发给共享者，反向操作其数据视图
		mShareView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && mSharer != null) {
					// Coordinates are sent as fractions of the view: a tap at x 540 on a view 1080
					// pixels wide is sent as 0.5.
					check("操作共享屏幕", mSdk.sendDataViewControlPoint(mSharer, event.getX() / v.getWidth(),
							event.getY() / v.getHeight()));
				}
				// Returning true also consumes the down event, which the up event needs in order
				// to reach this listener.
				return true;
			}
		});
		mInviteEdit = (EditText) findViewById(R.id.meeting_room_menu_invite_person_view_edittext);
		mSpeakBtn = (Button) findViewById(R.id.meeting_room_menu_main_view_ask_for_speak_btn);
		mCameraBtn = (Button) findViewById(R.id.camera_icon);
		mMicBtn = (Button) findViewById(R.id.microphone);
		mLoudspeakerBtn = (Button) findViewById(R.id.setQuiet);
		mModeBtn = (Button) findViewById(R.id.changemode);
		mLockBtn = (Button) findViewById(R.id.meeting_room_menu_main_view_lock_btn);
		mLiveBtn = (Button) findViewById(R.id.meeting_room_menu_main_view_ask_for_play_btn);
		// All these buttons share this activity as listener, and onClick tells them apart by id.
		for (int id : new int[] { R.id.meeting_room_menu_main_view_ask_for_speak_btn, R.id.camera_icon, R.id.microphone,
				R.id.setQuiet, R.id.meeting_room_menu_main_view_change_camera_btn, R.id.changemode,
				R.id.meeting_room_menu_main_view_lock_btn, R.id.meeting_room_menu_main_view_ask_for_play_btn,
				R.id.meeting_room_menu_main_view_invite_person_btn, R.id.meeting_room_menu_main_view_exit_btn,
				R.id.share_screen_close_btn }) {
			findViewById(id).setOnClickListener(this);
		}
		mAdapter = new ParticipatorAdapter();
		((ListView) findViewById(R.id.meeting_room_menu_participators_view_listview)).setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean speaking = mSdk.isSpeaking();
		if (id == R.id.meeting_room_menu_main_view_ask_for_speak_btn) {
			if (speaking) {
				check("停止发言", mSdk.askForStopSpeak(listener("停止发言")));
			} else if (mSdk.getMeetingMode() == MODE_MASTER && mSdk.getCurrentRole() != ROLE_MASTER) {
				check("举手", mSdk.userAskForRaiseHand(listener("举手")));
			} else {
				check("申请发言", mSdk.askForSpeak(listener("申请发言"), mAccountId));
			}
		} else if (id == R.id.camera_icon) {
			SpeakerInfo me = mSdk.getSpeakerInfoById(mAccountId);
			// Toggles on the camera's current status; with no speaker info for the own account, it
			// asks to open the camera.
			if (me != null && me.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN) {
				check("关闭摄像头", mSdk.askForCloseCamera(listener("关闭摄像头")));
			} else {
				check("打开摄像头", mSdk.askForOpenCamera(listener("打开摄像头")));
			}
		} else if (id == R.id.microphone) {
			SpeakerInfo me = mSdk.getSpeakerInfoById(mAccountId);
			if (me != null && me.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
				check("关闭麦克风", mSdk.closeMicrophone(listener("关闭麦克风")));
			} else {
				check("打开麦克风", mSdk.openMicrophone(listener("打开麦克风")));
			}
		} else if (id == R.id.setQuiet) {
			if (mSdk.getMyLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_OPEN) {
				check("关闭扬声器", mSdk.askForCloseLoudspeaker(listener("关闭扬声器")));
			} else {
				check("打开扬声器", mSdk.askForOpenLoudspeaker(listener("打开扬声器")));
			}
		} else if (id == R.id.meeting_room_menu_main_view_change_camera_btn) {
			check("切换摄像头", mSdk.changeCamera());
		} else if (id == R.id.changemode) {
			check("切换模式", mSdk.masterChangeMeetingMode(mSdk.getMeetingMode() == MODE_MASTER ? 1 : MODE_MASTER,
					listener("切换模式")));
		} else if (id == R.id.meeting_room_menu_main_view_lock_btn) {
			// Sends the opposite of the server-confirmed state. mLockInfo itself changes only
			// after joining or on NOTIFY_LOCK_INFO.
			check("锁定会议", mSdk.lockMeeting(listener("锁定会议"), mLockInfo == 1 ? 0 : 1));
		} else if (id == R.id.meeting_room_menu_main_view_ask_for_play_btn) {
			check("开始直播", mSdk.askForStartLive(String.valueOf(mMeetingId), listener("开始直播")));
		} else if (id == R.id.meeting_room_menu_main_view_invite_person_btn) {
			invite(mInviteEdit.getText().toString().trim());
		} else if (id == R.id.meeting_room_menu_main_view_exit_btn) {
			leave();
			// Returns without refresh because leave has already finished the activity.
			return;
		} else if (id == R.id.share_screen_close_btn) {
			showShare(null, null);
		}
		// Refreshes right after the action; the operation's listener refreshes again when the
		// result arrives.
		refresh();
	}

	@Override
	public void onBackPressed() {
		// Back goes through leave instead of plain finishing, so the SDK exit and the broadcasts
		// still happen.
		leave();
	}

	/** 邀请视讯号入会（多个以逗号分隔），由应用的HostAgent发出邀请 */
	private void invite(String nubes) {
		HostAgentOperation hostAgent = MeetingManager.getInstance().getHostAgentOperation();
		// Nothing happens for empty input or when the app set no host agent.
		if (nubes.isEmpty() || hostAgent == null) {
			return;
		}
		// Splits on ASCII or full-width commas, so "1001,1002，1003" gives three numbers. The parts
		// themselves are not trimmed.
		List<String> dest = Arrays.asList(nubes.split("[,，]"));
		// A result of 0 counts as sent. The field is cleared only then, so a failed list stays for
		// another try.
		if (hostAgent.invite(dest, mMeetingId, mAccountId, MeetingManager.getInstance().getAccountName()) == 0) {
			mInviteEdit.setText("");
			remind(MessageReminderManage.MEETING_INVITE, "已邀请 " + nubes);
		} else {
			CustomToast.show(this, "邀请失败", Toast.LENGTH_SHORT);
		}
	}

	private final GalnefenOpenSDK.GalnefenOpenSDKOperationListener mJoinListener =
			new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
		@Override
		public void onOperationSuc(Object data) {
			mJoined = true;
			// Lock state and participants are read once on joining; later changes arrive as
			// notifications.
			mLockInfo = mSdk.getLockInfo();
			JSONArray list = mSdk.getParticipatorList();
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.optJSONObject(i);
				if (p != null) {
					// Keyed by accountId, so a participant already added by a join notification is
					// not duplicated.
					mParticipators.put(p.optString("accountId"), p.optString("userName"));
				}
			}
			refresh();
		}

		@Override
		public void onOperationFail(Object data) {
			// The failure status comes from the Cmd when there is one, and is -1 otherwise.
			int status = data instanceof Cmd ? ((Cmd) data).getStatus() : -1;
			CustomToast.show(MeetingRoomActivity.this, "加入会议失败: " + status, Toast.LENGTH_SHORT);
			leave();
		}
	};

	/**
	 * The what argument names the operation in the failure toast; both outcomes refresh.
	 */
	private GalnefenOpenSDK.GalnefenOpenSDKOperationListener listener(final String what) {
		return new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
			@Override
			public void onOperationSuc(Object data) {
				refresh();
			}

			@Override
			public void onOperationFail(Object data) {
				CustomToast.show(MeetingRoomActivity.this, what + "失败", Toast.LENGTH_SHORT);
				refresh();
			}
		};
	}

	/** 操作未能发出时提示 */
	private void check(String what, int ret) {
		// Only negative results count as not sent; other values wait for the listener's outcome.
		if (ret < 0) {
			CustomLog.w(TAG, what + " result: " + ret);
			CustomToast.show(this, what + "失败: " + ret, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onNotify(final int type, final Object data) {
		// Posted to the UI thread so that views, the participant map and the state fields change
		// only there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Data that is not a Cmd arrives as null, and the cases that read cmd need one.
				handleNotify(type, data instanceof Cmd ? (Cmd) data : null);
			}
		});
	}

	private void handleNotify(int type, Cmd cmd) {
		if (mLeft) {
			return;
		}
		CustomLog.i(TAG, "会议通知 type: " + type);
		switch (type) {
		case NotifyType.PERSON_JOIN_MEETING: // 有人入会
			mParticipators.put(cmd.getAccountId(), cmd.getUserName());
			remind(MessageReminderManage.JOIN_MEETING, cmd.getUserName() + " 加入会议");
			break;
		case NotifyType.PERSON_EXIT_MEETING: // 有人退会
			mParticipators.remove(cmd.getAccountId());
			remind(MessageReminderManage.EXIT_MEETING, cmd.getUserName() + " 退出会议");
			break;
		case NotifyType.SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND: // 参会者举手（主持人收到）
			remind(MessageReminderManage.REQUEST_SPEAK, cmd.getUserName() + " 申请发言");
			break;
		case NotifyType.NOTIFY_LOCK_INFO: // 会议锁定状态
			mLockInfo = cmd.getLockInfo();
			break;
		case NotifyType.START_SPEAK: // 自己开始发言：本地画面
			// Own video is previewed in mLocalView while speaking; STOP_SPEAK stops it.
			mSdk.startLocalVideo(MediaType.TYPE_VIDEO, mLocalView);
			break;
		case NotifyType.STOP_SPEAK: // 自己停止发言
			mSdk.stopLocalVideo(MediaType.TYPE_VIDEO);
			break;
		case NotifyType.SPEAKER_ON_LINE: // 有人开始发言
			remind(MessageReminderManage.BEGIN_SPEAK, cmd.getUserName() + " 正在发言");
			break;
		case NotifyType.SPEAKER_OFF_LINE: // 有人停止发言
			// Only the video is stopped here. When the speaker has left the speaker list, the
			// closing refresh clears that window's entry.
			mSdk.stopRemoteVideo(cmd.getAccountId(), MediaType.TYPE_VIDEO);
			break;
		case NotifyType.START_SHARE_DOC: // 自己开始屏幕共享
			showShare(null, "您正在共享屏幕");
			break;
		case NotifyType.SERVER_NOTICE_START_SCREEN_SHAREING: // 他人开始屏幕共享：显示共享的画面
			showShare(cmd.getAccountId(), cmd.getUserName() + " 正在共享屏幕");
			break;
		case NotifyType.STOP_SHARE_DOC: // 屏幕共享结束
		case NotifyType.SERVER_NOTICE_STOP_SCREEN_SHAREING:
			showShare(null, null);
			break;
		case NotifyType.TOKEN_TIME_OUT: // 令牌失效：交给应用的账号管理
			if (MeetingManager.getInstance().getAccountManagerOperation() != null) {
				MeetingManager.getInstance().getAccountManagerOperation().tokenAuthFail(RespModelStatusCode.TOKEN_TIME_OUT);
			}
			// 同下，退出会议室
		case NotifyType.BE_GRABED:
		case NotifyType.MEETING_CONTEXT_INIT_FAILED:
		case NotifyType.OTHER_EXCEPTION:
		case NotifyType.ACCOUNT_CONTEXT_NOT_EXIST:
		case NotifyType.MANAGER_NOT_EXIST:
		case NotifyType.BE_KICKED:
			// The toast names a kick or a login elsewhere. Every other case, including token
			// expiry falling through from above, gets the generic message.
			CustomToast.show(this, type == NotifyType.BE_KICKED ? "您已被主持人请出会议" : type == NotifyType.BE_GRABED ? "您的账号已在别处入会" : "会议异常，已退出会议",
					Toast.LENGTH_SHORT);
			// Cleared before leave, so leave releases the SDK directly instead of asking the
			// server to exit. The return skips the trailing refresh.
			mJoined = false;
			leave();
			return;
		default:
			break;
		}
		refresh();
	}

	/** 显示屏幕共享的提示，有共享者时另显示其共享画面；text 为 null 时收起 */
	private void showShare(String sharer, String text) {
		// The previous sharer's document stream is stopped before anything changes, so a switch or
		// a close first stops the old stream.
		if (mSharer != null) {
			mSdk.stopRemoteVideo(mSharer, MediaType.TYPE_DOC_VIDEO);
		}
		mSharer = sharer;
		// The frame shows whenever there is text, but the picture only with a sharer. Making the
		// picture visible triggers surfaceCreated, which starts rendering.
		mShareFrame.setVisibility(text == null ? View.GONE : View.VISIBLE);
		mShareView.setVisibility(sharer == null ? View.GONE : View.VISIBLE);
		mShareText.setText(text);
	}

	private void remind(int type, String msg) {
		MessageInfo info = new MessageInfo();
		info.type = type;
		info.msg = msg;
		mReminder.sendMessage(info);
	}

	/** 按SDK的会中状态刷新界面 */
	private void refresh() {
		if (mLeft) {
			return;
		}
		// Role, speaking state and mode are read fresh from the SDK on every call rather than
		// cached.
		boolean master = mSdk.getCurrentRole() == ROLE_MASTER;
		boolean speaking = mSdk.isSpeaking();
		boolean masterMode = mSdk.getMeetingMode() == MODE_MASTER;
		// 发言中可由电脑端连接本机的屏幕共享端口共享屏幕
		mMeetingIdView.setText("会议号: " + mMeetingId);
		mSharePortView.setText("屏幕共享端口: " + mSdk.getScreenSharingPort());
		mSharePortView.setVisibility(speaking ? View.VISIBLE : View.GONE);
		mMasterView.setText("主持人: " + (mSdk.getMasterName() == null ? "" : mSdk.getMasterName()));
		mModeView.setText(masterMode ? "主持模式" : "自由模式");
		mLockIcon.setVisibility(mLockInfo == 1 ? View.VISIBLE : View.GONE);

		// The label follows onClick's logic: stop while speaking, raise a hand for a non-host in
		// host mode, and otherwise ask to speak.
		mSpeakBtn.setText(speaking ? "停止发言" : masterMode && !master ? "举手" : "申请发言");
		SpeakerInfo me = mSdk.getSpeakerInfoById(mAccountId);
		mCameraBtn.setEnabled(speaking);
		mMicBtn.setEnabled(speaking);
		mCameraBtn.setText(me != null && me.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN ? "关闭摄像头" : "打开摄像头");
		mMicBtn.setText(me != null && me.getMICStatus() == SpeakerInfo.MIC_STATUS_ON ? "关闭麦克风" : "打开麦克风");
		mLoudspeakerBtn.setText(mSdk.getMyLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_OPEN ? "关闭扬声器" : "打开扬声器");
		mModeBtn.setText(masterMode ? "自由模式" : "主持模式");
		mLockBtn.setText(mLockInfo == 1 ? "解锁会议" : "锁定会议");
		// Mode, lock and live controls are shown to the host only.
		for (View v : new View[] { mModeBtn, mLockBtn, mLiveBtn }) {
			v.setVisibility(master ? View.VISIBLE : View.GONE);
		}
		mLiveBtn.setEnabled(mSdk.getLiveStatus() != GalnefenOpenSDKOperationCode.LiveStatus.LIVING_NOW);

		// 发言人：名称依次显示, 远端画面渲染到对应窗口
		List<SpeakerInfo> speakers = mJoined ? mSdk.getSpeakers() : new ArrayList<SpeakerInfo>();
		mNoSpeakerView.setVisibility(speakers.isEmpty() ? View.VISIBLE : View.GONE);
		// There are only two windows, so speakers after the second are not shown.
		for (int i = 0; i < mSpeakerNames.length; i++) {
			SpeakerInfo s = i < speakers.size() ? speakers.get(i) : null;
			mSpeakerNames[i].setText(s == null ? "" : s.getAccountName());
			// The own stream is not rendered here because it has the local preview; the own id
			// maps to null, like an empty slot.
			String id = s == null || s.getAccountId().equalsIgnoreCase(mAccountId) ? null : s.getAccountId();
			// Rendering starts only on a ready surface and only when the window's speaker changed.
			// Example: speakers [self, B] give window 0 null and window 1 B; B starts once, and
			// later refreshes skip it while mRendered[1] equals B.
			if (mSurfaceReady[i] && (id == null || !id.equals(mRendered[i]))) {
				// A failed start (non-zero) stores null, so the next refresh tries again.
				mRendered[i] = id != null && mSdk.startRemoteVideo(id, MediaType.TYPE_VIDEO, mSpeakerViews[i]) == 0 ? id : null;
			}
		}

		mCountView.setText("参会者(" + mParticipators.size() + ")");
		mOthers.clear();
		for (String id : mParticipators.keySet()) {
			if (!id.equalsIgnoreCase(mAccountId)) {
				mOthers.add(id);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/** 退出会议室：通知服务器退会（退会应答后SDK自行释放），诊室会议通知诊室界面 */
	private void leave() {
		// Reached from the exit button, the back key, join failures, fatal notifications and
		// onDestroy, but it acts only once.
		if (mLeft) {
			return;
		}
		// Stops any share stream while the SDK is still alive.
		showShare(null, null);
		mLeft = true;
		MeetingApplication.shareInstance().setMeetingRoomRunningState(false);
		sendBroadcast(new Intent(FileUploadManager.END_MEETING_BROADCAST).setPackage(getPackageName()));
		// Releases now when the room never joined or when exitMeeting does not return 1; on 1, the
		// release is left to the SDK.
		if (!mJoined || mSdk.exitMeeting() != 1) {
			mSdk.release();
		}
		if (mChatRoom != null) {
			mChatRoom.stop();
		}
		// The clinic screen gets the role as the operation type and the meeting id as a string.
		if (getIntent().hasExtra(EXTRA_USER_TYPE)) {
			Intent exit = new Intent(ACTION_EXIT_CLINIC);
			exit.setPackage(getPackageName());
			exit.putExtra(BroadCastUtils.KEY_NAME_OPERTYPE, getIntent().getIntExtra(EXTRA_USER_TYPE, 0));
			exit.putExtra(BroadCastUtils.KEY_NAME_MEETINGID, String.valueOf(mMeetingId));
			sendBroadcast(exit);
		}
		// finish leads to onDestroy, whose own leave call then returns at once.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Covers destruction that leave did not start; afterwards the SDK listener and the
		// reminder are released.
		leave();
		mSdk.removeGalnefenOpenSDKNotifyListener(this);
		mReminder.release();
		super.onDestroy();
	}

	/** 参会者列表：主持人可上下麦、请出会议，发言中可传麦 */
	private class ParticipatorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows come from mOthers, so the own account never appears.
			return mOthers.size();
		}

		@Override
		public Object getItem(int position) {
			return mOthers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the listeners are set again each time so they capture
			// the current row's id.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.meeting_room_menu_participator_view_list_item, parent, false);
			final String id = mOthers.get(position);
			final String name = mParticipators.get(id);
			// A participant counts as on the mic when the SDK has speaker info for them.
			final boolean onMic = mSdk.getSpeakerInfoById(id) != null;
			boolean master = mSdk.getCurrentRole() == ROLE_MASTER;
			((TextView) row.findViewById(R.id.meeting_room_menu_participator_view_list_item_participator_name))
					.setText(onMic ? name + " (发言中)" : name);
			// Mic and kick controls show for the host only. Giving the mic shows when oneself is
			// speaking and the row's participant is not.
			Button mic = (Button) row.findViewById(R.id.speak_mic_btn);
			mic.setText(onMic ? "下麦" : "上麦");
			mic.setVisibility(master ? View.VISIBLE : View.GONE);
			mic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMic) {
						check("下麦", mSdk.masterSetUserStopSpeakOnMic(id, listener("下麦")));
					} else {
						check("上麦", mSdk.masterSetUserStartSpeakOnMic(id, name, "", listener("上麦")));
					}
				}
			});
			View give = row.findViewById(R.id.meeting_room_menu_give_mic_view_list_item_give_mic_icon);
			give.setVisibility(mSdk.isSpeaking() && !onMic ? View.VISIBLE : View.GONE);
			give.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check("传麦", mSdk.giveMic(listener("传麦"), id));
				}
			});
			View kick = row.findViewById(R.id.kick);
			kick.setVisibility(master ? View.VISIBLE : View.GONE);
			kick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check("请出会议", mSdk.masterKickUser(id, listener("请出会议")));
				}
			});
			return row;
		}
	}
}
