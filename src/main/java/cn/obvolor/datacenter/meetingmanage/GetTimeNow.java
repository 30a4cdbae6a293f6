/*
 * Requests the server's current time and returns the string in the reply body's "datetime" field.
 * getTime needs only the configured time URL and sends an empty JSON object as params. Replies are
 * read through MeetingManageParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器时间
 * 
 */
public abstract class GetTimeNow extends AbstractBusinessData<String> {
	private static final String TAG = GetTimeNow.class.getName();

	public GetTimeNow() {
		super();
	}

	/**
	 * 拉取服务器时间
	 * 
	 * @return
	 */
	public int getTime() {
		CustomLog.d(TAG, "Call GetTimeNow ");
		int errorCode;
		if (ConstConfig.getGetTimeNowUrl() != null
				&& !ConstConfig.getGetTimeNowUrl().equals("")) {
			try {
				JSONObject j = new JSONObject();
				// The empty object "{}" encodes to "%7B%7D", so the form string becomes
				// "service=GetTimeNow&params=%7B%7D".
				String params = URLEncoder.encode(j.toString());
				errorCode = exec(
						ConstConfig.getGetTimeNowUrl(),
						"service=GetTimeNow&params="+params);
			} catch (Exception e) {
				CustomLog.e(TAG, e.getMessage());
				errorCode = -3;
			}
		} else {
			CustomLog.e(TAG, "请求服务器地址为空");
			errorCode = -4;
		}
		return errorCode;
	}

	@Override
	protected String parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(TAG, "GetTimeNow JSONObject == null");
				throw new InvalidateResponseException();
			}
			// getString throws when "datetime" is absent, and that is reported as
			// InvalidateResponseException. The value is returned as text without being parsed as a
			// date.
			return jo.getString("datetime");
		} catch (JSONException e) {
			CustomLog.e(TAG, "GetTimeNow JSONException");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
