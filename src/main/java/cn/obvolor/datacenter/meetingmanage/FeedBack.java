/*
 * Sends free-text user feedback as a StoreFeedbackText request to the configured suggestion URL
 * and returns the inherited exec's code. No token is needed; the text is the only JSON key, and
 * getParser supplies MeetingManageParser for the reply.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeedBack extends AbstractBusinessDataSub<cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty> {

	private String tag = FeedBack.class.getName();

	/**
	 * 用户反馈意见表
	 * 
	 * @param feedbackText
	 *            用户反馈内容
	 */
	public int StoreFeedbackText(String feedbackText) {
		CustomLog.i(tag, "StoreFeedbackText, feedbackText:" + feedbackText);
		if (ConstConfig.getSuggestionUrl() == null
				|| ConstConfig.getSuggestionUrl().equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return -4;
		}
		JSONObject jo = new JSONObject();
		try {
			// A null feedbackText makes org.json drop the key, so an empty JSON object is sent.
			jo.put("feedbackText", feedbackText);
		} catch (JSONException e) {
			return -3;
		}

		// Encoding and exec run outside the try, so only a failure while building the JSON maps to
		// -3.
		String postData = URLEncoder.encode(jo.toString());
		int code = exec(ConstConfig.getSuggestionUrl(),
				"service=StoreFeedbackText&params=" + postData);
		return code;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
