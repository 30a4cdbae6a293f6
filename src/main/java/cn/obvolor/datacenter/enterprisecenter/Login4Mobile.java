/*
 * Logs a mobile user in with account, password and device type. They are sent as URL-encoded JSON
 * in a service=Login4Mobile form string to the Login4Mobile address via exec. The reply goes
 * through EnterpriseCenterParser to parseContentBody, which builds an AccountInfo. It reads more
 * fields than the enterprise login (service type, start time, head image URL, optional mobile) and
 * requires only a non-empty access token.
 */
package cn.obvolor.datacenter.enterprisecenter;

import android.annotation.SuppressLint;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Login4Mobile extends AbstractBusinessData<AccountInfo>{

	private String tag = Login4Mobile.class.getName();
	
	
	public int login(String account, String password, String deviceType)
	{
		// Only the account and device type are logged; the password is left out of the log line.
		CustomLog.i(tag, "Login4Mobile , account = "+account + " deviceType = "+ deviceType);
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("password", password);
			json.put("deviceType", deviceType);
		} catch (JSONException e) {
			// A JSONException while building the body returns -3 without sending anything.
			return -3;
		}
		String jsonString = URLEncoder.encode(json.toString());
		return exec(ConstConfig.getLogin4Mobile(), "service=Login4Mobile&params=" + jsonString);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected AccountInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (null == jo) {
				CustomLog.e(tag, "enterprise login invalidate reponse");
				throw new InvalidateResponseException();
			}

			// A missing userInfo object throws JSONException here, which the catch below reports
			// as InvalidateResponseException.
			JSONObject accountObj = jo.getJSONObject("userInfo");
			AccountInfo accInfo = new AccountInfo();
			accInfo.nickName = accountObj.optString("nickname");
			accInfo.accesstoken = accountObj.optString("accessToken");
			accInfo.useEndTime = accountObj.optString("useEndTime");
			accInfo.nubeNumber = accountObj.optString("nubeNumber");
			accInfo.serviceType=accountObj.optInt("serviceType");
			accInfo.useStartTime =accountObj.optString("useStartTime");
			accInfo.headUrl =accountObj.optString("headUrl");
			accInfo.deviceType =accountObj.optString("deviceType");
			//产品包能力开关，默认为0时，不可用
			accInfo.isEnableMeeting = accountObj.optInt("isEnableMeeting");
			accInfo.isEnableQueue = accountObj.optInt("isEnableQueue");
			accInfo.isEnableCharMessage = accountObj.optInt("isEnableCharMessage");
			accInfo.isEnableShortVideo =accountObj.optInt("isEnableShortVideo");
			accInfo.isEnablePicture =accountObj.optInt("isEnablePicture");
			accInfo.isEnableCard =accountObj.optInt("isEnableCard");
			
			// mobile is assigned only when the key exists, so a reply without it leaves the
			// AccountInfo default rather than an empty string.
			if(accountObj.has("mobile"))
			{
				accInfo.mobile =accountObj.optString("mobile");
			}
			
			// optString returns "" for a missing key, so an empty check is enough. Unlike the
			// enterprise login, an empty useEndTime is accepted here.
			if (accInfo.accesstoken.isEmpty()) {
				CustomLog.e(tag, "enterprise login interface no token");
				throw new InvalidateResponseException();
			}
			return accInfo;
		} catch (JSONException e) {
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}

}
