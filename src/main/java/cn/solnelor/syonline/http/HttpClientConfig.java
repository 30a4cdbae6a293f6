/*
 * Central HTTP settings: a client timeout, the header map for requests, and the rule that turns a
 * relative path into a full address. getHeader adds the app version, channel metadata and user
 * agent, and adds the user's token, enterprise, phone and video account only when AccountManager
 * has a user. The base address is read from the shared preference on every call. Because of that,
 * changing it redirects later requests without a restart. setHeader leaves the client untouched.
 */
package cn.solnelor.syonline.http;

import android.content.Context;
import android.util.Log;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.utils.SyOnlineUtil;

import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class HttpClientConfig {

	public static void initHttpClient(AsyncHttpClient client) {
		// loopj takes milliseconds, so this is a 20-second timeout.
		client.setTimeout(20000);
	}

	public static void setHeader(AsyncHttpClient client) {
	}

	/**http头部参数*/
	public static Map<String,String> getHeader() {
		Map<String,String> header = new HashMap<String, String>();
		// A failure partway is only printed, and the entries put before it remain, so a partial
		// header is returned rather than none.
		try {
			header.put("productId", SyOnlineUtil.getVsersionName(MeetingApplication.getContext()));
			header.put("channelId", SyOnlineUtil.getMetaDate(MeetingApplication.getContext(), "UMENG_CHANNEL"));
			header.put("userAgent", "Android");
			UserData ud = AccountManager.getUser();
			if (ud != null) {
				header.put("userToken", ud.getToken());
				header.put("enterpriseId", ud.getEntpriseId());
				// Appending "" converts getPhone's result to text, and a null reference would
				// become the string "null".
				header.put("userId", ud.getPhone()+"");
				header.put("videoId", ud.getAppVideoAccount());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// 日志中不输出用户令牌
		Map<String,String> loggedHeader = new HashMap<String, String>(header);
		loggedHeader.remove("userToken");
		String headStr = loggedHeader.toString();
		Log.e("head参数", headStr+"");

		return header;
	}


	public final static String BASE_URL = "http://api.backend.example";

	public final static String URL_USER = "";

	/**
	 * 版本升级地址
	 */
	public final static String URL_VERSION = "http://portal.backend.example/spsyportal/app/appVersion";


	/** 服务器地址: 设置 shareHttpRequestConfig/BASE_URL, 未设置时为 BASE_URL */
	public static String getAbsoluteUrl(String relativeUrl) {
		// The path is appended with no separator added, so relative paths must start with "/", as
		// the APIClient paths do.
		String url = MeetingApplication.getContext().getSharedPreferences("shareHttpRequestConfig", Context.MODE_PRIVATE)
				.getString("BASE_URL", BASE_URL);
		Log.e("-----", "url----------->>>>>" + url + relativeUrl);
		return url + relativeUrl;
	}

}
