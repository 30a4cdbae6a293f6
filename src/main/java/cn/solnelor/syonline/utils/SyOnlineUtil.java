package cn.solnelor.syonline.utils;

import android.content.Context;
import android.widget.Toast;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.obvolor.util.CustomToast;

import com.tencent.qcloud.timchat.utils.IMUtils;

/**
 * 应用工具
 */
public class SyOnlineUtil {

	/**
	 * 有保存的用户且云通信未登录时, 自动登录云通信
	 */
	public static void autoLoginIM(Context context) {
		if (IMUtils.isLoginSuccess()) {
			return;
		}
		UserData ud = AccountManager.getUser();
		if (ud != null) {
			AccountManager.getInstance(context.getApplicationContext())
					.setIMLogin(context, ud.getAppImAccount(), ud.getAppImSig());
		}
	}

	/**
	 * 账号在其他设备登录或签名过期：退出登录回到登录界面并提示
	 */
	public static void showForceOfflineDialog(Context context) {
		AccountManager.getInstance(context.getApplicationContext()).logout();
		CustomToast.show(context, "您的账号已在其他设备登录，请重新登录", Toast.LENGTH_LONG);
	}
}
