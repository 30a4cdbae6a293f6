/*
 * Requests the forwarding URL of the kind chosen by urlFlg and returns it as a string. The request
 * goes to the create-meeting URL as service GetForwardURL through the inherited exec.
 * parseContentBody then takes the "forwardURL" field from the body decoded by MeetingManageParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:GetZBForwardURL Function: 获取转发URL
 * 
 */
public abstract class GetZBForwardURL extends AbstractBusinessDataSub<String> {

	public GetZBForwardURL() {
		super();
	}

	private String tag = GetZBForwardURL.class.getName();

	/**
	 * 获取转发URL
	 * 
	 * @param urlFlg
	 *            URL类型标志
	 * @return
	 */
	public int getZBForwardUrl(String urlFlg) {
		int errorCode;
		// urlFlg is not checked; only a missing or empty create-meeting URL prevents the request,
		// returning -4.
		if (ConstConfig.getCreateMeetingUrl() != null
						&& !ConstConfig.getCreateMeetingUrl().equals("")) {
			JSONObject j = new JSONObject();
			try {
				j.put("urlFlg", urlFlg);
				String params = URLEncoder.encode(j.toString());
				errorCode = exec(ConstConfig.getCreateMeetingUrl(),
						"service=GetForwardURL&params=" + params);
			} catch (JSONException e) {
				e.printStackTrace();
				errorCode = -3;
			}
		} else {
			CustomLog.e(tag, "请求服务器地址为空");
			errorCode = -4;
		}
		return errorCode;
	}

	@Override
	protected String parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null) {
			CustomLog.e(tag, "GetZBForwardURL JSONObject == null");
			throw new InvalidateResponseException();
		}
		// optString returns an empty string when "forwardURL" is missing, so callers get "" rather
		// than an exception.
		String forwardURL = jo.optString("forwardURL");
		return forwardURL;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
