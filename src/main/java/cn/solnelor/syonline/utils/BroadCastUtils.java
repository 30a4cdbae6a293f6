/*
 * Registers one receiver for every action in the array, choosing the registration call by API
 * level, and unregisters it.
 */
package cn.solnelor.syonline.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 应用内广播的注册与注销
 */
public class BroadCastUtils {

	/** 退出诊室广播：退出类型(int) */
	public static final String KEY_NAME_OPERTYPE = "operType";
	/** 退出诊室广播：视频会议号(String) */
	public static final String KEY_NAME_MEETINGID = "meetingId";

	public static void registerReceiver(Context context, BroadcastReceiver receiver, String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it; earlier versions use the overload without flags.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}
}
