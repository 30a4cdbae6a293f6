/*
 * A lazily created, process-wide singleton that passes invitation and account calls to the one
 * HostAgentMessage it owns. init starts that message layer with the remote and local addresses,
 * registers the logged-in account, and returns the UDP port the layer reports. invite and
 * registerLoginUserData return 0 whatever the layer does, while shareAccountInfo passes the
 * layer's result through. release frees the layer but keeps both the singleton and its
 * HostAgentMessage, so a later init reuses them.
 */
package cn.solnelor.syonline.incoming;

import android.content.Context;

import cn.solnelor.syonline.meeting.AccountManager;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.HostAgentOperation;

import java.util.List;

/**
 * 被叫代理类
 * 
 */
public class HostAgentClient implements HostAgentOperation {

	private final String TAG = getClass().getName();

	private static HostAgentClient signalInstance;

	private HostAgentMessage mHostAgentMessage;

	public IncomingMessageManage.MessageState mMessageState;

	private HostAgentClient() {
		mHostAgentMessage = new HostAgentMessage();
	}

	/**
	 * The method is synchronized, so two threads calling it at once cannot each create an
	 * instance.
	 */
	public static synchronized HostAgentClient getInstance() {
		if (signalInstance == null) {
			signalInstance = new HostAgentClient();
		}
		return signalInstance;
	}

	/**
	 * 初始化被邀请侧点对点代理，返回本地UDP端口；并向Host Agent登记当前登录账号, 邀请由此送达
	 */
	public int init(final Context appContext, String remoteIp, int remotePort, String localIp, int localPort) {
		int udplocalPort = mHostAgentMessage.init(appContext, remoteIp, remotePort, localIp, localPort);
		// The account info is read without a null check, so init expects an account to exist.
		AccountInfo info = AccountManager.getInstance(appContext).getAccountInfo();
		// This runs after the layer's init, so the layer is set up before it receives the number,
		// mobile and token.
		registerLoginUserData(info.nubeNumber, info.mobile, info.accesstoken);
		return udplocalPort;
	}


	public void release() {
		CustomLog.i(TAG, "HostAgentClient release");
		if (mHostAgentMessage != null) {
			mHostAgentMessage.release();
		}
	}
	
	@Override
	public int invite(List<String> inviteListID, int meetingID, String inviterAccountID, String inviterAccountName) {
		mHostAgentMessage.invite(inviteListID, meetingID, inviterAccountID, inviterAccountName);
		return 0;
	}

	public int registerLoginUserData(String account, String phone, String token) {
		mHostAgentMessage.registerLoginUserData(account, phone, token);
		return 0;
	}
	
	@Override
	public int shareAccountInfo(String localActivityIp, int localActivityPort, String accountID, String accountName) {
		return mHostAgentMessage.shareAccountInfo(localActivityIp, localActivityPort, accountID, accountName);
	}

}
