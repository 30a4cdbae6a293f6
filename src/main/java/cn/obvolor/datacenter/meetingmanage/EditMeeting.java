/*
 * Sends an EditMeeting request that updates a user's contact details for one meeting. editMeeting
 * checks the token and the configured edit URL and builds a JSON object with token, meetingId and
 * userContact. It URL-encodes that into the params field and returns the inherited exec's code;
 * the reply is read by the EditMeetingParser that getParser supplies.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当会议发起人邀请用户加入会议后，用户可以编辑联系方式
 * 
 * 
 */
public abstract class EditMeeting extends
		AbstractBusinessData<cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty> {

	private String tag = EditMeeting.class.getName();



	/**
	 * 修改会议联系方式
	 * 
	 * @param token
	 *            令牌
	 * @param meetingId
	 *            会议编号
	 * @param userContact
	 *            用户联系方式
	 * @return 0表示执行成功，负数表示错误，正数是http错误码
	 */
	public int editMeeting(String token, int meetingId, String userContact) {
		
		CustomLog.i(tag, " editMeeting, meetingId:" + meetingId + "userContact:" + userContact);
		if (token == null || token.equals("")) {
			CustomLog.e(tag, "参数token为空");
			return -5;
		}

		if (ConstConfig.getEditMeetingUrl() == null
				|| ConstConfig.getEditMeetingUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			// meetingId is sent as a JSON number without any range check, so 0 or a negative id
			// goes to the server unchanged.
			jo.put("meetingId", meetingId);
			jo.put("userContact", userContact);

			String postData = URLEncoder.encode(jo.toString());
			int code = exec(ConstConfig.getEditMeetingUrl(),
					"service=EditMeeting&params=" + postData);
			return code;

		} catch (JSONException e) {
			CustomLog.e(tag, e.getMessage());
			return -3;
		}
	}

	@Override
	protected Parser getParser() {
		return new EditMeetingParser();
	}
}
