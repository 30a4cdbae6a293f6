/*
 * Verifies a meeting password for a token holder through the CheckMeetingPwd service.
 * checkMeetingPwd checks the token, meeting id and password in that order. It sends them to the
 * get-meetings URL and its slave through the inherited exec and returns that result or a negative
 * local code. CheckMeetingPwdParser reads rc and rd from the reply's result object, and
 * parseContentBody copies them into a CheckMeetingPwdInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class CheckMeetingPwd extends AbstractBusinessDataDouble<CheckMeetingPwdInfo> {
	private String tag = CheckMeetingPwd.class.getName();
	protected int rc;
	protected String rd;

	/**
	 * 检查会议密码
	 * 
	 * @param token
	 * @param meetingId
	 * @param meetingPwd
	 * @return
	 */
	public int checkMeetingPwd(String token, int meetingId, String meetingPwd) {
		CustomLog.i(tag, "call CheckMeetingPwd : meetingId = " + meetingId);
		int httpCode;
		if (null != token && !token.equals("")) {
			// Meeting id 0 is treated as missing and returns -4; any other value, negative ones
			// included, passes.
			if (!"null".equals(String.valueOf(meetingId)) && !"0".equals(String.valueOf(meetingId))) {
				if (null != meetingPwd && !meetingPwd.equals("")) {
					try {
						JSONObject json = new JSONObject();
						json.put("token", token);
						json.put("meetingId", meetingId);
						json.put("meetingPwd", meetingPwd);
						String jsonString = URLEncoder
								.encode(json.toString());
						httpCode = exec(
								ConstConfig.getGetMeetingsUrl(),ConstConfig.getSlaveGetMeetingsUrl(), "service="
										+ "CheckMeetingPwd" + "&params="
										+ jsonString);
					} catch (Exception e) {
						CustomLog.e(tag, e.getMessage());
						// The codes differ from the sibling requests: -2 for an exception, -3 for
						// an empty password and -5 for an empty token.
						httpCode = -2;
					}
				} else {
					CustomLog.e(tag, "meetingPwd为空");
					httpCode = -3;
				}
			} else {
				CustomLog.e(tag, "meetingId为空");
				httpCode = -4;
			}
		} else {
			CustomLog.e(tag, "token为空");
			httpCode = -5;
		}
		return httpCode;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.obvolor.datacenter.AbstractBusinessDataDouble#parseContentBody(org.json.JSONObject)
	 */
	@Override
	protected CheckMeetingPwdInfo parseContentBody(JSONObject bodyObject) throws InvalidateResponseException {
		if (bodyObject == null) {
			CustomLog.e(tag, "CheckMeetingPwd JSONObject == null");
			throw new InvalidateResponseException();
		}

		CheckMeetingPwdInfo info = new CheckMeetingPwdInfo();
		// The parser keeps the whole result object as its body. If that body is what arrives here,
		// rc and rd match the header values the parser read.
		info.rc = bodyObject.optInt("rc");
		info.rd = bodyObject.optString("rd");
		
		return info;
	}

	@Override
	protected Parser getParser() {
		return new CheckMeetingPwdParser();
	}
}
