/*
 * Static helpers for account and package work: signing in to instant messaging from the saved
 * user, forcing a logout with a notice, checking phone numbers, building the login key, and
 * reading the version name and manifest meta-data.
 */
package cn.solnelor.syonline.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.obvolor.util.CommonUtil;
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
		// With no saved user nothing is attempted; getInstance gets the app context, while
		// setIMLogin still receives the caller's context.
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

	/**
	 * 手机号: 1开头的11位数字
	 */
	public static boolean isPhone(String phone) {
		// matches() must cover the whole string: 11 digits starting with 1 pass, while a 10-digit
		// number or one starting with 2 fails.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 登录密钥: MD5(手机号 + MD5(密码) + 流水号), 密码不以明文发送
	 */
	public static String getPwdKey(String phone, String pwd, String serialNumber) {
		return CommonUtil.string2MD5(phone + CommonUtil.string2MD5(pwd) + serialNumber);
	}

	public static String getVsersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields an empty name rather than null.
			return "";
		}
	}

	/**
	 * AndroidManifest 中 application 的 meta-data 值
	 */
	public static String getMetaDate(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data bundle, or when the key has no
			// string value.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
