/*
 * Builds a CreateMeeting service request and parses the reply into a MeetingInfo. Each
 * createMeeting overload checks the token and then the configured create-meeting URL. It packs its
 * arguments and the invitee list into one JSON object, URL-encodes that as the params form field,
 * hands it to the inherited exec and returns exec's code unchanged. The longer overloads add
 * further JSON keys: effectiveHour, and then meetingPwd as well. parseContentBody and getParser
 * override base-class hooks; the reply body yields the new meeting's meetingId and adminPhoneId.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建会议
 * 
 * 
 */
public abstract class CreateMeeting extends
		AbstractBusinessDataSub<MeetingInfo> {

	/**
	 * Values for the meetingType argument, sent as a JSON number.
	 */
	public static final int MEETINGTYPE_INSTANT = 1;
	public static final int MEETINGTYPE_RESERVE = 2;
	
	/**
	 * Default app id used by the three-argument overload; the longer overloads take the app id
	 * from the caller.
	 */
	public static final String MEETING_APP_JIHY="JIHY";
	
	/**医联多方视频会议*/
	public static final String MEETING_APP_GALNEFEN_CONSULTATION="HVS";
	
	/**科室群组会议*/
	public static final String MEETING_APP_KESHI_JIHY="KESHI_JIHY";
	
	/**
	 * The tag is built from CreateMeeting.class rather than getClass(), so subclasses of this
	 * abstract class still log under CreateMeeting's name.
	 */
	private String tag = CreateMeeting.class.getName();

	/**
	 * 创建会议信息
	 * 
	 * @param token
	 *            令牌
	 * @param meetingType
	 *            会议类型：1 即时会议 2 预约会议
	 * @param phoneIds
	 *            被邀请的用户账号列表
	 * @return 0表示执行成功，负数表示错误，正数是http错误码
	 */
	public int createMeeting(String token, int meetingType,
			List<String> phoneIds) {
		// Fills the missing arguments with defaults: app JIHY, an empty topic and an empty
		// beginDateTime. The server therefore receives both keys with blank values.
		return createMeeting(MEETING_APP_JIHY, "",phoneIds, token, meetingType, "");
	}

	/**
	 * 创建会议信息
	 * 
	 * @param app
	 * 				appId（"JIHY"：家医会议  "HVS"：医联会议)
	 * @param topic
	 *            会议主题
	 * @param phoneIds
	 *            被邀请的用户账号列表
	 * @param token
	 *            令牌
	 * @param meetingType
	 *            会议类型：1 即时会议 2 预约会议
	 * @param beginDateTime
	 *            开始时间
	 * @return 0表示执行成功，负数表示错误，正数是http错误码
	 */
	public int createMeeting(String app,String topic,List<String> phoneIds, String token,
			int meetingType, String beginDateTime) {
		CustomLog.i(tag, "call createMeeting");
		// The token check runs before the URL check, so a call with neither a token nor a URL
		// returns -5, not -4.
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}

		// The URL is read from ConstConfig here and read again when exec is called.
		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		JSONObject jo = new JSONObject();
		JSONArray invotedUsers = new JSONArray();
		try {
			// Each phone id becomes one object, so ids [a, b] give
			// [{"phoneId":"a"},{"phoneId":"b"}]. An empty list sends an empty array. A null list
			// throws inside the try and ends as -3.
			for (int i = 0; i < phoneIds.size(); i++) {
				JSONObject userJo = new JSONObject();
				userJo.put("phoneId", phoneIds.get(i));
				invotedUsers.put(userJo);
			}
			
			// org.json drops a key whose value is null, so a null app, topic or beginDateTime is
			// left out of the request rather than sent as null.
			jo.put("app", app);
			jo.put("topic", topic);
			jo.put("token", token);
			jo.put("meetingType", meetingType);
			// The array is sent under the key spelled invotedUsers, and renaming it changes the
			// request body.
			jo.put("invotedUsers", invotedUsers);
			jo.put("beginDateTime", beginDateTime);
			// The single-argument URLEncoder.encode uses the platform's default charset; the
			// encoded JSON becomes the value of the params form field.
			String postData = URLEncoder.encode(jo.toString());
			int code = exec(ConstConfig.getCreateMeetingUrl(),"service=CreateMeeting&params=" + postData);
			return code;

		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}
	}

	/**
	 * 创建会议信息
	 * @param app
	 * 			appId（"JIHY"：家医会议  "HVS"：医联会议)
	 * @param topic
	 *            会议主题
	 * @param phoneIds
	 *            被邀请的用户账号列表
	 * @param token
	 *            令牌
	 * @param meetingType
	 *            会议类型：1 即时会议 2 预约会议
	 * @param beginDateTime
	 *            开始时间
	 * @param effectiveHour
	 *            会议生效时长

	 * @return 0表示执行成功，负数表示错误，正数是http错误码
	 */
	public int createMeeting(String app,String topic,List<String> phoneIds, String token,
			int meetingType, String beginDateTime, String effectiveHour) {
		CustomLog.i(tag, "call createMeeting");
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}

		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		JSONObject jo = new JSONObject();
		JSONArray invotedUsers = new JSONArray();
		try {
			for (int i = 0; i < phoneIds.size(); i++) {
				JSONObject userJo = new JSONObject();
				userJo.put("phoneId", phoneIds.get(i));
				invotedUsers.put(userJo);
			}

			jo.put("app", app);
			jo.put("topic", topic);
			jo.put("token", token);
			jo.put("meetingType", meetingType);
			jo.put("invotedUsers", invotedUsers);
			jo.put("beginDateTime", beginDateTime);
			// Same request as the six-argument overload plus effectiveHour, which is sent as a
			// string rather than a number.
			jo.put("effectiveHour", effectiveHour);//预约会议时长
			String postData = URLEncoder.encode(jo.toString());
			int code = exec(ConstConfig.getCreateMeetingUrl(),
					"service=CreateMeeting&params=" + postData);
			return code;

		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}
	}
	/**
	 * 创建会议信息
	 * @param app
	 * 			appId（"JIHY"：家医会议  "HVS"：医联会议)
	 * @param topic
	 *            会议主题
	 * @param meetingPwd
	 * 			  会议密码
	 * @param phoneIds
	 *            被邀请的用户账号列表
	 * @param token
	 *            令牌
	 * @param meetingType
	 *            会议类型：1 即时会议 2 预约会议
	 * @param beginDateTime
	 *            开始时间
	 * @param effectiveHour
	 *            会议生效时长

	 * @return 0表示执行成功，负数表示错误，正数是http错误码
	 */
	public int createMeeting(String app,String topic,String meetingPwd,List<String> phoneIds, String token,
			int meetingType, String beginDateTime, String effectiveHour) {
		CustomLog.i(tag, "call createMeeting");
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}

		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}

		JSONObject jo = new JSONObject();
		JSONArray invotedUsers = new JSONArray();
		try {
			for (int i = 0; i < phoneIds.size(); i++) {
				JSONObject userJo = new JSONObject();
				userJo.put("phoneId", phoneIds.get(i));
				invotedUsers.put(userJo);
			}

			jo.put("app", app);
			jo.put("topic", topic);
			jo.put("token", token);
			jo.put("meetingType", meetingType);
			jo.put("invotedUsers", invotedUsers);
			jo.put("beginDateTime", beginDateTime);
			jo.put("effectiveHour", effectiveHour);//预约会议时长
			// A null meetingPwd or effectiveHour is dropped from the JSON, so the request simply
			// lacks that key.
			jo.put("meetingPwd", meetingPwd);//会议密码
			String postData = URLEncoder.encode(jo.toString());
			int code = exec(ConstConfig.getCreateMeetingUrl(),
					"service=CreateMeeting&params=" + postData);
			return code;

		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}
	}

	@Override
	protected MeetingInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		// A null body is rejected with InvalidateResponseException, while missing keys become
		// empty strings through optString.
		if (jo == null) {
			CustomLog.e(tag, "CREATEMEETING JSONObject == null");
			throw new InvalidateResponseException();
		}
		MeetingInfo meetingInfo = new MeetingInfo();
		meetingInfo.meetingId = jo.optString("meetingId");
		meetingInfo.adminPhoneId = jo.optString("adminPhoneId");
		return meetingInfo;
	}

	@Override
	protected Parser getParser() {
		// A new parser is created on each call. FeedBack, GetMeetingInfomation,
		// GetMeetingInvitationSMS and GetMeetingPwd use the same parser class, while EditMeeting
		// uses EditMeetingParser.
		return new MeetingManageParser();
	}

}
