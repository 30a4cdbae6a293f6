/*
 * Builds the request for the invitation SMS of a 展播 meeting and decodes the reply. Both
 * getMeetingZBInvitationContent overloads do the same steps in order. They validate the arguments,
 * check that the create-meeting URL is configured, and pack the arguments into a JSON object. That
 * object is URL-encoded into a "service=GetMeetingZBInvitationSMS&params=..." form string and
 * passed to the inherited exec. Each overload returns exec's result, or a negative code chosen
 * locally. Replies are read through MeetingManageParser, and parseContentBody turns the response
 * body into a MeetingZBInvitationInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingZBInvitationInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:GetMeetingZBInvitationContent Function: 获取展播会议邀请短信
 * 
 */
public class GetMeetingZBInvitationContent extends AbstractBusinessDataSub<MeetingZBInvitationInfo> {
    public static final String MEETING_APP_JIHY = "JIHY";
    public static final String MEETING_APP_KESHI_JIHY = "KESHI_JIHY";
    public static final String MEETING_APP_GALNEFEN_CONSULTATION = "HVS";

	public GetMeetingZBInvitationContent() {
		super();
	}

	private String tag = GetMeetingZBInvitationContent.class.getName();

	/**
	 * 获取展播会议邀请短信
	 * 
	 * @param meetingId
	 *            会议ID，必选参数
	 * @param inviterPhoneId
	 *            邀请人的电话号码，必选参数
	 * @param inviterName
	 *            邀请人的姓名，必选参数
	 * @return
	 */
	public int getMeetingZBInvitationContent(int meetingId,
			String inviterPhoneId, String inviterName) {
		CustomLog.i(tag, "Call getMeetingZBInvitationContent,meetingId = "
				+ meetingId + " inviterPhoneId=" + inviterPhoneId
				+ " inviterName=" + inviterName);
		// 校验会议ID、邀请人的电话号码和姓名
		int errorCode;
		// A meetingId of 0 counts as missing, as does a null or empty phone or name, and any such
		// case returns -5 without sending a request. The checks run in a fixed order: arguments
		// first (-5), then the configured URL (-4), then JSON building (-3).
		if (meetingId != 0 && inviterPhoneId != null
				&& !inviterPhoneId.equals("") && inviterName != null
				&& !inviterName.equals("")) {
			if (ConstConfig.getCreateMeetingUrl() != null
					&& !ConstConfig.getCreateMeetingUrl().equals("")) {
				JSONObject j = new JSONObject();
				try {
					j.put("meetingId", meetingId);
					j.put("inviterPhoneId", inviterPhoneId);
					j.put("inviterName", inviterName);
					// The whole JSON text is URL-encoded so its quotes and braces survive as one
					// form value; for example {"meetingId":5 becomes %7B%22meetingId%22%3A5.
					String params = URLEncoder.encode(j.toString());
					// On this path the caller receives exec's own return value, while the other
					// paths return the local codes -3, -4 or -5.
					errorCode = exec(ConstConfig.getCreateMeetingUrl(),
							"service=GetMeetingZBInvitationSMS&params="
									+ params);
				} catch (JSONException e) {
					e.printStackTrace();
					errorCode = -3;
				}
			} else {
				CustomLog.e(tag, "请求服务器地址为空");
				errorCode = -4;
			}
		} else {
			CustomLog.e(tag, "getMeetingZBInvitationContent参数不合法");
			errorCode = -5;
		}
		return errorCode;
	}
	
	/**
	 * 获取展播会议邀请短信
	 * 
	 * @param app
	 *            app类型
	 * @param meetingId
	 *            会议ID，必选参数
	 * @param inviterPhoneId
	 *            邀请人的电话号码，必选参数
	 * @param inviterName
	 *            邀请人的姓名，必选参数
	 * @return
	 */
	public int getMeetingZBInvitationContent(String app, int meetingId,
			String inviterPhoneId, String inviterName) {
		// Follows the same flow as the three-argument overload but first adds an "app" field to
		// the JSON. app itself is not validated, so a null app still passes the checks.
		CustomLog.i(tag, "Call getMeetingZBInvitationContent,meetingId = "
				+ meetingId + " inviterPhoneId=" + inviterPhoneId
				+ " inviterName=" + inviterName);
		// 校验会议ID、邀请人的电话号码和姓名
		int errorCode;
		if (meetingId != 0 && inviterPhoneId != null
				&& !inviterPhoneId.equals("") && inviterName != null
				&& !inviterName.equals("")) {
			if (ConstConfig.getCreateMeetingUrl() != null
					&& !ConstConfig.getCreateMeetingUrl().equals("")) {
				JSONObject j = new JSONObject();
				try {
					j.put("app", app);
					j.put("meetingId", meetingId);
					j.put("inviterPhoneId", inviterPhoneId);
					j.put("inviterName", inviterName);
					String params = URLEncoder.encode(j.toString());
					errorCode = exec(ConstConfig.getCreateMeetingUrl(),
							"service=GetMeetingZBInvitationSMS&params="
									+ params);
				} catch (JSONException e) {
					e.printStackTrace();
					errorCode = -3;
				}
			} else {
				CustomLog.e(tag, "请求服务器地址为空");
                errorCode = -4;
			}
		} else {
			CustomLog.e(tag, "getMeetingZBInvitationContent参数不合法");
			errorCode = -5;
		}
		return errorCode;
	}

	@Override
	protected MeetingZBInvitationInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		// A null body is rejected with InvalidateResponseException. Otherwise each field is read
		// with optString, so a missing key yields an empty string rather than an error.
		if (jo == null) {
			CustomLog.e(tag, "MeetingZBInvitationInfo JSONObject == null");
			throw new InvalidateResponseException();
		}
		MeetingZBInvitationInfo info = new MeetingZBInvitationInfo();
		info.invitationSMS = jo.optString("invitationSMS");
		info.meetingPictureURL = jo.optString("meetingPictureURL");
		info.zbURL = jo.optString("zbURL");
		CustomLog.e(tag, "Test info: " + info.toString());
		return info;
	}

	@Override
	protected Parser getParser() {
		// This service's replies are single-packet, so the common MeetingManageParser reads them.
		return new MeetingManageParser();
	}

}
