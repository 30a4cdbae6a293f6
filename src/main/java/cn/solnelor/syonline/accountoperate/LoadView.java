/*
 * Returns CommonUtil's loading dialog for the given message, passing null as its third argument.
 */
package cn.solnelor.syonline.accountoperate;

import android.app.Dialog;
import android.content.Context;

import cn.obvolor.util.CommonUtil;

/**
 * 加载中对话框（与CommonUtil的同一个）
 */
public class LoadView {

	public static Dialog createLoadingDialog(Context context, String msg) {
		return CommonUtil.createLoadingDialog(context, msg, null);
	}
}
