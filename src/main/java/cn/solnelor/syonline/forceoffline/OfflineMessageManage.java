/*
 * Listens for the app's forced-offline broadcast and shows the forced-offline dialog when it
 * arrives. init registers the receiver once on the application context, and release unregisters it
 * so that init can register it again.
 */
package cn.solnelor.syonline.forceoffline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.log.CustomLog;

/**
 * 强制下线消息：账号在其他设备登录时, Host Agent 发来的通知经广播到这里, 退出登录并提示
 */
public class OfflineMessageManage {

	public static final String FORCE_OFFLINE_BROADCAST = "cn.obvolor.forceoffline";

	private final String TAG = getClass().getName();

	private static OfflineMessageManage mInstance;

	private Context mContext;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CustomLog.i(TAG, "收到强制下线通知");
			SyOnlineUtil.showForceOfflineDialog(context);
		}
	};

	public static synchronized OfflineMessageManage getInstance() {
		if (mInstance == null) {
			mInstance = new OfflineMessageManage();
		}
		return mInstance;
	}

	public synchronized void init(Context context) {
		// A set context means the receiver is already registered, so repeated calls do nothing.
		if (mContext != null) {
			return;
		}
		mContext = context.getApplicationContext();
		IntentFilter filter = new IntentFilter(FORCE_OFFLINE_BROADCAST);
		if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 the receiver is registered as not exported, so other apps cannot deliver
			// this broadcast to it.
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	public synchronized void release() {
		if (mContext != null) {
			mContext.unregisterReceiver(mReceiver);
			// Clearing the context lets a later init register again and keeps a second release
			// from unregistering twice.
			mContext = null;
		}
	}
}
