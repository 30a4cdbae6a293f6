/*
 * Binds a push token to a phone id and display name through the BindToken service. Both methods
 * build the same form body and pass the bind-token URL plus a slave URL to the inherited exec. The
 * reply type is ResponseEmpty, so only the returned status matters. bindToken checks the token and
 * URL first; bindToken4jmeeting adds a terminalType field and sends without checks.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataForBindToken;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BindToken extends AbstractBusinessDataForBindToken<ResponseEmpty> {
	private String tag = BindToken.class.getName();

	public int bindToken(String phoneId, String token, String name) {
		CustomLog.i(tag, " bindToken, phoneId:" + phoneId + "name:" + name);
		int httpCode;
		// Only the token is checked. phoneId and name may be null, and JSONObject.put with a null
		// value removes the key, so such fields are left out.
		if (null != token && !token.equals("")) {
			if (null != ConstConfig.getBindTokenUrl() && !ConstConfig.getBindTokenUrl().equals("")) {
				JSONObject json = new JSONObject();
				try {
					json.put("phoneId", phoneId);
					json.put("token", token);
					json.put("name", name);
					String FirstRequestUrl = ConstConfig.getBindTokenUrl();
					// The slave URL is the slave meeting-management prefix followed by the web
					// domain suffix; an unset prefix becomes the text null.
					String SecondRequestUrl = new StringBuilder(String.valueOf(ConstConfig.getSlaveMeetingManagementHttpUrlPrefix())).append(ConstConfig.bmsWebDomainSuffix).toString();
					String jsonString = URLEncoder.encode(json.toString());
					httpCode = exec(FirstRequestUrl,SecondRequestUrl, "service=" + "BindToken" + "&params="
							+ jsonString);
				} catch (JSONException e) {
					httpCode = -3;
				}

			} else {
				CustomLog.e(tag, "请求服务器地址为空");
				httpCode = -4;
			}
		} else {
			CustomLog.e(tag, "参数token为空");
			httpCode = -5;
		}
		return httpCode;
	}

	public int bindToken4jmeeting(String phoneId, String token, String name, String terminalType) {
		CustomLog.i(tag, " bindToken4jmeeting, phoneId:" + phoneId + "name:" + name + " terminalType:" + terminalType);
		int httpCode;
		JSONObject json = new JSONObject();
		try {
			json.put("phoneId", phoneId);
			json.put("token", token);
			json.put("name", name);
			json.put("terminalType", terminalType);
			String FirstRequestUrl = ConstConfig.getBindTokenUrl();
			String SecondRequestUrl = new StringBuilder(String.valueOf(ConstConfig.getSlaveMeetingManagementHttpUrlPrefix())).append(ConstConfig.bmsWebDomainSuffix).toString();
			String jsonString = URLEncoder.encode(json.toString());
			httpCode = exec(FirstRequestUrl,SecondRequestUrl, "service=" + "BindToken" + "&params="
					+ jsonString);
		} catch (JSONException e) {
			httpCode = -3;
		}

		return httpCode;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
