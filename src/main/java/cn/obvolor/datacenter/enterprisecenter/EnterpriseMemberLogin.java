/*
 * Logs an enterprise member in, either by device IMEI and device type or by a token, and turns the
 * reply into an AccountInfo. Each login builds a small JSON object, URL-encodes it and passes it
 * to exec at the account-info address as the params field of a service=entMemberLogin form string.
 * The reply reaches parseContentBody through the EnterpriseCenterParser from getParser. It reads
 * the userInfo object and rejects a reply that lacks an access token or use end time.
 */
package cn.obvolor.datacenter.enterprisecenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EnterpriseMemberLogin extends
		AbstractBusinessData<AccountInfo> {

	private String tag = EnterpriseMemberLogin.class.getName();

	// 企业管控用户登陆接口
	public int login(String imei, String deviceType) {
		CustomLog.i(tag, "enterprise login, imei:" + imei + " deviceType: "
				+ deviceType);
		JSONObject json = new JSONObject();
		// Any JSONException while filling the body ends the call with -3, and no request is sent.
		try {
			json.put("imei", imei);
			json.put("deviceType", deviceType);
		} catch (JSONException e) {
			return -3;
		}
		// Encoding keeps the JSON's quotes and braces intact inside the form string, e.g.
		// {"imei":"1"} becomes %7B%22imei%22%3A%221%22%7D.
		String jsonString = URLEncoder.encode(json.toString());
		return exec(ConstConfig.getAcquireAccountInfo(), "service=entMemberLogin&params=" + jsonString);
	}

	
	// 企业管控用户登陆接口
	public int login(String token) {
		CustomLog.i(tag, "enterprise login with token");
		// A null or empty token returns -4 before any JSON is built or request sent.
		if(TextUtils.isEmpty(token)) {
			CustomLog.e(tag, "token 不能为空");
			return -4;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			return -3;
		}
		String jsonString = URLEncoder.encode(json.toString());
		return exec(ConstConfig.getAcquireAccountInfo(), "service=entMemberLogin&params=" + jsonString);
	}

	@Override
	protected AccountInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (null == jo) {
				CustomLog.e(tag, "enterprise login invalidate reponse");
				throw new InvalidateResponseException();
			}

			// getJSONObject throws when userInfo is absent, and the catch below turns that into
			// InvalidateResponseException. The optString and optInt reads below instead give "" or
			// 0 for a missing key.
			JSONObject accountObj = jo.getJSONObject("userInfo");
			AccountInfo accInfo = new AccountInfo();
			accInfo.nickName = accountObj.optString("nickname");
			accInfo.accesstoken = accountObj.optString("accessToken");
			accInfo.useEndTime = accountObj.optString("useEndTime");
			accInfo.nubeNumber = accountObj.optString("nubeNumber");
			accInfo.deviceType =accountObj.optString("deviceType");
			accInfo.tradeIds = accountObj.optString("tradeIds");
			accInfo.paidType = accountObj.optString("paidType");
			
			//产品包能力开关，默认为0时，不可用
			accInfo.isEnableMeeting = accountObj.optInt("isEnableMeeting");
			accInfo.isEnableQueue = accountObj.optInt("isEnableQueue");
			accInfo.isEnableCharMessage = accountObj.optInt("isEnableCharMessage");
			accInfo.isEnableShortVideo =accountObj.optInt("isEnableShortVideo");
			accInfo.isEnablePicture =accountObj.optInt("isEnablePicture");
			accInfo.isEnableCard =accountObj.optInt("isEnableCard");
				
			// Both the token and the end time must be non-empty, so a reply lacking either is
			// rejected as a whole.
			if (TextUtils.isEmpty(accInfo.accesstoken) || TextUtils.isEmpty(accInfo.useEndTime)) {
				CustomLog.e(tag, "enterprise login interface no token and useEndTime");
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
