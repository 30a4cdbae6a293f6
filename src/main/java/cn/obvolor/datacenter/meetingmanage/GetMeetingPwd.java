/*
 * Fetches a meeting's password with a GetMeetingPwd request and parses the reply into
 * GetMeetingPwdInfo. getMeetingPwd checks the token and the primary URL, then sends token and
 * meetingId as JSON. It calls the two-URL exec of AbstractBusinessDataDouble with both the primary
 * and the slave URL and returns its code. parseContentBody keeps only the meetingPwd key.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.GetMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会议密码
 *
 */
public class GetMeetingPwd extends
		AbstractBusinessDataDouble<GetMeetingPwdInfo> {
	/**
	 * Uses getClass(), so a subclass logs under its own runtime class name.
	 */
	protected final String TAG = getClass().getName();

	/**
	 * 	获取会议密码
	 * @param token
	 * @param meetingId
	 * @return
	 */
	public int getMeetingPwd(String token,int meetingId){
		// code starts at -5, so the early returns report the same -5 for a missing token as the
		// other requests do.
		int code = -5;
		CustomLog.i(TAG, "meetingId="+meetingId);
		if (token == null || token.equals("")) {
			CustomLog.e(TAG, "参数token为空");
			return code;
		}
		if( String.valueOf(meetingId) == null  || String.valueOf(meetingId).equals("") ){
			CustomLog.e(TAG, "参数meetingId为空");
			return code;
		}
		// Only the primary URL must be set; the slave URL is passed to exec as ConstConfig returns
		// it.
		if (ConstConfig.getGetMeetingPwdUrl() == null
				|| ConstConfig.getGetMeetingPwdUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("meetingId", meetingId);

			String postData = URLEncoder.encode(jo.toString());
			code = exec(ConstConfig.getGetMeetingPwdUrl(),ConstConfig.getSlaveGetMeetingPwdUrl(),
					"service=GetMeetingPwd&params=" + postData);
			return code;

		} catch (JSONException e) {
			return -3;
		}
	}

	@Override
	protected GetMeetingPwdInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null ) {
			CustomLog.e(TAG, "GETMEETINGPWD JSONObject == null");
			throw new InvalidateResponseException();
		}
		GetMeetingPwdInfo info = new GetMeetingPwdInfo();
		// A missing meetingPwd key gives an empty string.
		info.meetingPwd=jo.optString("meetingPwd");
		return info;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
