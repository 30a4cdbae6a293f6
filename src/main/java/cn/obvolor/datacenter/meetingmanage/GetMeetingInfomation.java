/*
 * Requests the details of one meeting by id through a GetMeetingInfo service call and turns the
 * reply into a MeetingInfomation. getMeetingInfomation rejects id 0 and a missing URL, sends the
 * id as the only JSON key through the inherited exec and returns its code. No token is sent.
 * parseContentBody copies each reply key into the matching field, using optString and optInt so
 * that absent keys become empty strings and 0.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingInfomation extends
		AbstractBusinessDataSub<MeetingInfomation> {

	private String tag = GetMeetingInfomation.class.getName();

	public int getMeetingInfomation(int meetingId) {
		CustomLog.i(tag, "call getMeetingInfomation ,meetingId = " + meetingId);
		// Only 0 is rejected; negative ids are sent as they are.
		if (meetingId == 0) {
			CustomLog.e(tag, "meetingId 为0");

			return -5;
		}

		if (ConstConfig.getMeetingInfomationUrl() == null
				|| ConstConfig.getMeetingInfomationUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		String postData = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("meetingId", meetingId);
			postData = URLEncoder.encode(jo.toString());
			// The service name sent is GetMeetingInfo, which differs from this class's name.
			int code = exec(ConstConfig.getMeetingInfomationUrl(),
					"service=GetMeetingInfo&params=" + postData);
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -3;

	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected MeetingInfomation parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null ) {
			CustomLog.e(tag, "getMeetingInfomation JSONObject == null");
			throw new InvalidateResponseException();
		}
		
		MeetingInfomation mInfomation = new MeetingInfomation();
		
		 mInfomation.enterpriseId = jo.optString("enterpriseId");
		 mInfomation.terminalAccount = jo.optString("terminalAccount");
		 mInfomation.terminalAccountName = jo.optString("terminalAccountName");
		 mInfomation.expectStarttime = jo.optString("expectStarttime");
		 mInfomation.expectEndtime = jo.optString("expectEndtime");
		 mInfomation.realStarttime = jo.optString("realStarttime");
		 mInfomation.realEndtime = jo.optString("realEndtime");
		 mInfomation.meetingName = jo.optString("meetingName");
		 mInfomation.topic = jo.optString("topic");
		 // optInt also converts numeric strings, so "12" becomes 12, while a missing or
		 // non-numeric value becomes 0.
		 mInfomation.meetingId = jo.optInt("meetingId");
		 mInfomation.numberOfsquares = jo.optInt("numberOfsquares");
		 mInfomation.meetingStatus = jo.optInt("meetingStatus");
		 mInfomation.meetingType = jo.optInt("meetingType");
		 mInfomation.yyBeginTime = jo.optString("yyBeginTime");
		 mInfomation.meetingHost = jo.optString("meetingHost");
		mInfomation.hasMeetingPwd = jo.optInt("hasMeetingPwd");
		return mInfomation;
	}

}
