/*
 * Sends a Login request carrying a phone id to the create-meeting URL and returns the inherited
 * exec result. A null or empty phone id gives -5, an unset URL gives -4, and any exception while
 * building or sending gives -3. MeetingManageParser reads the replies.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class Authentication extends AbstractBusinessData<JSONObject> {
	private static final String TAG = Authentication.class.getName();

	public int authenticate(String phoneId) {
		CustomLog.d(TAG, "call authenticate. phoneId = " + phoneId);
		int httpCode;
		if (null != phoneId && !phoneId.equals("")) {
			if (null != ConstConfig.getCreateMeetingUrl()
					&& !ConstConfig.getCreateMeetingUrl().equals("")) {
				try {
					JSONObject json = new JSONObject();
					json.put("phoneId", phoneId);
					// The one-argument URLEncoder.encode uses the platform default charset, so how
					// non-ASCII phone ids are encoded depends on the device setting.
					String jsonString = URLEncoder.encode(json.toString());
					httpCode = exec(ConstConfig.getCreateMeetingUrl(), "service=" + "Login" + "&params=" + jsonString);
				} catch (Exception e) {
					CustomLog.e(TAG, e.getMessage());
					httpCode = -3;
				}
			} else {
				CustomLog.e(TAG, "请求服务器地址为空");
				httpCode = -4;
			}
		} else {
			CustomLog.e(TAG, "参数phoneId为空");
			httpCode = -5;
		}
		return httpCode;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cn.obvolor.datacenter.AbstractBusinessData#getParser()
	 */
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cn.obvolor.datacenter.AbstractBusinessData#parseContentBody(org.json.JSONObject)
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		// A null body is only logged and returned as null, not thrown as in the parameter and
		// password lookups.
		if(jo == null){
			CustomLog.e(TAG, "jo == null");
		}
		return jo;
	}
}
