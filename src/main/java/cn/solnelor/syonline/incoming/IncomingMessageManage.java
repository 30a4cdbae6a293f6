/*
 * A singleton that listens for the invitation broadcast sent by HostAgentMessage and opens
 * IncomingDialog for one invitation at a time. mState becomes INCOMING when the dialog starts. It
 * returns to IDLE on a JOIN or IGNORE broadcast, or on release. init must run before invitations
 * can be received.
 */
package cn.solnelor.syonline.incoming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.HostAgentOperation;

/**
 * 会议邀请：收到邀请广播时弹出来电界面(IncomingDialog), 并跟踪用户的进入/稍后
 */
public class IncomingMessageManage {

	public enum MessageState {
		/** 没有未处理的邀请 */
		IDLE,
		/** 来电界面显示中 */
		INCOMING
	}

	/**
	 * Either broadcast resets the state to IDLE. Until one arrives, or release runs, every later
	 * invitation is ignored.
	 */
	public static final String JOIN_BROADCAST = "cn.obvolor.incoming.incomingactivity.join";
	public static final String IGNORE_BROADCAST = "cn.obvolor.incoming.incomingactivity.ignore";

	/** 来电界面 */

	private final String TAG = getClass().getName();

	private static IncomingMessageManage mInstance;

	private Context mContext;
	/**
	 * Read and written by the receiver, which is registered without a handler and so runs on the
	 * main thread.
	 */
	private MessageState mState = MessageState.IDLE;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (HostAgentOperation.MEETING_INVITED_BROADCAST.equals(action)) {
				onInvited(intent);
			} else if (JOIN_BROADCAST.equals(action) || IGNORE_BROADCAST.equals(action)) {
				CustomLog.i(TAG, "邀请已处理: " + action);
				mState = MessageState.IDLE;
			}
		}
	};

	public static synchronized IncomingMessageManage getInstance() {
		if (mInstance == null) {
			mInstance = new IncomingMessageManage();
		}
		return mInstance;
	}

	public synchronized void init(Context context) {
		// A second init is ignored while registered. After release, init can register again.
		if (mContext != null) {
			return;
		}
		mContext = context.getApplicationContext();
		mState = MessageState.IDLE;
		IntentFilter filter = new IntentFilter();
		filter.addAction(HostAgentOperation.MEETING_INVITED_BROADCAST);
		filter.addAction(JOIN_BROADCAST);
		filter.addAction(IGNORE_BROADCAST);
		// On Android 13 and later the receiver is registered not exported, so it only gets
		// broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	public synchronized void release() {
		if (mContext != null) {
			// The receiver is unregistered before the context is cleared. Calling release twice
			// does nothing the second time.
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
		}
		mState = MessageState.IDLE;
	}

	private void onInvited(Intent invite) {
		// Defaults to 0 when the extra is missing.
		int meetingId = invite.getIntExtra("meeingID", 0);
		// One invitation at a time, and none while the user is in a meeting.
		if (mState == MessageState.INCOMING || MeetingApplication.shareInstance().getMeetingRoomRunningState()) {
			CustomLog.i(TAG, "忽略会议邀请 " + meetingId + ", 状态: " + mState);
			return;
		}
		// Set before the activity starts, so an invitation that arrives meanwhile is ignored.
		mState = MessageState.INCOMING;
		Intent intent = new Intent(mContext, IncomingDialog.class);
		intent.putExtra("meeingID", meetingId);
		intent.putExtra("inviterAccountID", invite.getStringExtra("inviterAccountID"));
		intent.putExtra("inviterAccountName", invite.getStringExtra("inviterAccountName"));
		// Required because the activity is started from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
