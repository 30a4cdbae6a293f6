/*
 * Exchanges JSON commands with the host agent over UDP. init creates the UDPProcessor and points
 * it at the remote address. The sending methods build a JSON object with a "cmd" key and pass it
 * to send. Incoming datagrams go through mReceiver to onMessage, which turns them into app
 * broadcasts. The processor is the only shared state, and init, release and send guard it with the
 * instance lock. Sends made before init, or after release, are dropped.
 */
package cn.solnelor.syonline.incoming;

import android.content.Context;
import android.content.Intent;

import cn.solnelor.syonline.forceoffline.OfflineMessageManage;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.HostAgentOperation;
import cn.obvolor.network.udp.UDPProcessor;
import cn.obvolor.network.udp.UDPReceiver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与本机Host Agent的UDP会话(每个报文一个JSON对象, 字段 cmd 区分命令)。
 * 发出: invite, shareAccountInfo, registerLoginUserData。
 * 收到: invited (会议邀请, 转为广播 MEETING_INVITED_BROADCAST), forceOffline (转为强制下线广播)。
 */
public class HostAgentMessage {

	private final String TAG = getClass().getName();

	private Context mContext;
	private UDPProcessor mUDPProcessor;

	/**
	 * The same receiver is handed to every processor that init creates, so a re-init keeps
	 * delivering to onMessage.
	 */
	private final UDPReceiver mReceiver = new UDPReceiver() {
		@Override
		public void process(String message) {
			onMessage(message);
		}
	};

	/**
	 * @return 本地UDP端口, 失败时为负数
	 */
	public synchronized int init(Context context, String remoteIp, int remotePort, String localIp, int localPort) {
		CustomLog.i(TAG, "HostAgentMessage init remote " + remoteIp + ":" + remotePort);
		// The application context is kept, not the caller's, so the broadcasts in onMessage can go
		// out after the calling screen is gone.
		mContext = context.getApplicationContext();
		// Calling init again destroys the previous processor before replacing it.
		if (mUDPProcessor != null) {
			mUDPProcessor.destroy();
		}
		mUDPProcessor = new UDPProcessor(mReceiver);
		// The port from init is returned as it is, and the destination is set whatever that value
		// is.
		int port = mUDPProcessor.init();
		mUDPProcessor.setDest(remoteIp, remotePort);
		return port;
	}

	public synchronized void release() {
		if (mUDPProcessor != null) {
			mUDPProcessor.destroy();
			mUDPProcessor = null;
		}
	}

	/**
	 * JSONArray copies the list into destList. Any JSON error is logged and nothing is sent.
	 * send's result is not passed back to the caller.
	 */
	public void invite(List<String> inviteList, int meetingId, String inviterAccountID, String inviterAccountName) {
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("cmd", "invite");
			cmd.put("destList", new JSONArray(inviteList));
			cmd.put("meetingId", meetingId);
			cmd.put("inviterAccountID", inviterAccountID);
			cmd.put("inviterAccountName", inviterAccountName);
			send(cmd);
		} catch (Exception e) {
			CustomLog.e(TAG, "invite: " + e.getMessage());
		}
	}

	/**
	 * Same pattern as invite. A failure is only logged.
	 */
	public void registerLoginUserData(String account, String phone, String token) {
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("cmd", "registerLoginUserData");
			cmd.put("account", account);
			cmd.put("phone", phone);
			cmd.put("token", token);
			send(cmd);
		} catch (Exception e) {
			CustomLog.e(TAG, "registerLoginUserData: " + e.getMessage());
		}
	}

	/**
	 * @return 0 已发出, -1 未初始化
	 */
	public int shareAccountInfo(String ip, int port, String accountId, String accountName) {
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("cmd", "shareAccountInfo");
			cmd.put("ip", ip);
			cmd.put("port", port);
			cmd.put("accountId", accountId);
			cmd.put("accountName", accountName);
			// Returns send's result. The catch below maps a JSON error to -1 as well.
			return send(cmd);
		} catch (Exception e) {
			CustomLog.e(TAG, "shareAccountInfo: " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Synchronized with release, so the null check and the send see the same processor.
	 */
	private synchronized int send(JSONObject cmd) {
		if (mUDPProcessor == null) {
			CustomLog.e(TAG, "HostAgentMessage not init, drop " + cmd);
			return -1;
		}
		return mUDPProcessor.send(cmd.toString());
	}

	/**
	 * Runs on the receiver's thread. A cmd that is missing or unknown is ignored, because
	 * optString returns "".
	 */
	private void onMessage(String message) {
		CustomLog.i(TAG, "HostAgentMessage recv: " + message);
		try {
			JSONObject msg = new JSONObject(message);
			String cmd = msg.optString("cmd");
			if (cmd.equals("invited")) {
				Intent intent = new Intent(HostAgentOperation.MEETING_INVITED_BROADCAST);
				// getInt throws when meetingId is missing or not a number, so such an invitation
				// is logged and dropped. The key "meeingID" must match what
				// IncomingMessageManage.onInvited reads.
				intent.putExtra("meeingID", msg.getInt("meetingId"));
				// optString turns missing inviter fields into empty strings.
				intent.putExtra("inviterAccountID", msg.optString("inviterAccountID"));
				intent.putExtra("inviterAccountName", msg.optString("inviterAccountName"));
				mContext.sendBroadcast(intent);
			} else if (cmd.equals("forceOffline")) {
				mContext.sendBroadcast(new Intent(OfflineMessageManage.FORCE_OFFLINE_BROADCAST));
			}
		} catch (Exception e) {
			CustomLog.e(TAG, "bad host agent message: " + e.getMessage());
		}
	}
}
