/*
 * Requests the invitation SMS text for a meeting through a GetMeetingInvitationSMS call, then
 * parses the reply into its invitationSMS and yyURL fields. Both overloads validate meetingId and
 * the inviter fields and build a JSON object. Each URL-encodes that object into the params field
 * and sends it with the inherited exec to the edit-meeting URL, returning exec's code. The
 * five-argument form also sends app and meetingType, while the three-argument form omits them but
 * checks that the URL is configured.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInvitationSMSInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMeetingInvitationSMS extends AbstractBusinessDataSub<MeetingInvitationSMSInfo> {

	private String tag = GetMeetingInvitationSMS.class.getName();

	/**
	 * Sent as JSON strings ("1", "2"), unlike the int meeting types that CreateMeeting sends.
	 */
	public static final String MEETINGTYPE_INSTANT = "1";
	
	public static final String MEETING_APP_JIHY="JIHY";
	
	/**科室群组会议*/
	public static final String MEETING_APP_KESHI_JIHY="KESHI_JIHY";
	
	public static final String MEETINGTYPE_RESERVE = "2";
	/**
	 * 获取会议短信
	 * @param app
	 * 			appId（"JIHY"：家医会议  "HVS"：医联会议)
	 * @param meetingType
	 * 			1：即时会议
	 * 			2：预约会议
	 * @param meetingId
	 * @param inviterPhoneId
	 * @param inviterName
	 * @return
	 */
	public int getMeetingInvitationSMS(String app,String meetingType, int meetingId,
			String inviterPhoneId, String inviterName) {
		CustomLog.i(tag, "call getMeetingInvitationSMS meetingType = "+ meetingType + " meetingId = " + meetingId+" inviterPhoneId = " +inviterPhoneId + " inviterName= " + inviterName );

		// Bad input returns -1 here but -5 in the three-argument overload. A null inviterPhoneId
		// or inviterName throws NullPointerException, because equals is called on it.
		if (inviterPhoneId.equals("") || inviterName.equals("")|| meetingId == 0 ) {
			CustomLog.e(tag, "输入参数不合法");
			return -1;
		}
		
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("app", app);
			jObject.put("meetingType", meetingType);
			jObject.put("meetingId", meetingId);
			jObject.put("inviterPhoneId", inviterPhoneId);
			jObject.put("inviterName", inviterName);
			String postData = URLEncoder.encode(jObject.toString());
			// Uses ConstConfig's edit-meeting URL, the same one EditMeeting posts to, with a
			// different service name.
			int code = exec(ConstConfig.getEditMeetingUrl(),
					"service=GetMeetingInvitationSMS&params=" + postData);
			return code;
		} catch (JSONException e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -3;
	}

	/**
	 * 获取会议短信
	 * @param meetingId
	 * @param inviterPhoneId
	 * @param inviterName
	 * @return
	 */
	public int getMeetingInvitationSMS(int meetingId,
			String inviterPhoneId, String inviterName) {
		CustomLog.i(tag, "call getMeetingInvitationSMS  meetingId = " + meetingId+" inviterPhoneId = " +inviterPhoneId + " inviterName= " + inviterName );

		// These input checks run before the URL check, so bad input returns -5 even when no URL is
		// configured.
		if (inviterPhoneId.equals("") || inviterName.equals("")|| meetingId == 0 ) {
			CustomLog.e(tag, "输入参数不合法");
			return -5;
		}
		if (ConstConfig.getEditMeetingUrl() == null
				|| ConstConfig.getEditMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("meetingId", meetingId);
			jObject.put("inviterPhoneId", inviterPhoneId);
			jObject.put("inviterName", inviterName);
			String postData = URLEncoder.encode(jObject.toString());
			int code = exec(ConstConfig.getEditMeetingUrl(),
					"service=GetMeetingInvitationSMS&params=" + postData);
			return code;

		}catch (JSONException e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -3;
	}


	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected MeetingInvitationSMSInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		if (jo == null ) {
			CustomLog.e(tag, "GetMeetingInvitationSMS JSONObject == null");
			throw new InvalidateResponseException();
		}
		MeetingInvitationSMSInfo invitationSMSInfo = new MeetingInvitationSMSInfo();
		// Absent keys give empty strings.
		invitationSMSInfo.invitationSMS = jo.optString("invitationSMS");
		invitationSMSInfo.yyURL = jo.optString("yyURL");
		return invitationSMSInfo;
	}

}
