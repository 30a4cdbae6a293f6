/*
 * Small static helpers: an MD5 hex digest, a random UUID, two pass-throughs to NetConnectHelper,
 * and a factory for a cancelable loading dialog.
 */
package cn.obvolor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.jmeetingsdk.R;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * 32位小写MD5
	 */
	public static String string2MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a negative byte into 0..255, so byte -1 prints as "ff"; the 16
				// digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null text, returns an empty string instead of throwing.
			return "";
		}
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static String getLocalIpAddress(Context context) {
		return NetConnectHelper.getLocalIp(context);
	}

	/**
	 * @return -1 无网络，其它见 NetConnectHelper.getNetWorkType
	 */
	public static int getNetWorkType(Context context) {
		return NetConnectHelper.getNetWorkType(context);
	}

	/**
	 * 加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg, DialogInterface.OnCancelListener listener) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.loading_dialog);
		((TextView) dialog.findViewById(R.id.loading_txt)).setText(msg);
		dialog.setCancelable(true);
		// The back key cancels and calls listener, but a touch outside does not; the caller still
		// has to show the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(listener);
		return dialog;
	}
}
