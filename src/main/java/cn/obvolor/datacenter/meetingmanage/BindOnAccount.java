/*
 * Sends a BindOnAccount request with a device IMEI to the bind-on-account URL and returns what the
 * inherited exec returns. The IMEI is wrapped as {"imei": ...}, URL-encoded and sent as the params
 * field next to service=BindOnAccount. The codes -5, -4 and -3 mark an empty IMEI, an unset URL
 * and an exception.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class BindOnAccount extends AbstractBusinessData<JSONObject>{
	private static final String TAG = BindOnAccount.class.getName();
	
	public int bind(String imei) {
		CustomLog.d(TAG, "call bind imei = " + imei);
		int httpCode;
		if (null != imei && !imei.equals("")) {
			if (null != ConstConfig.getBindOnAccountUrl()
					&& !ConstConfig.getBindOnAccountUrl().equals("")) {
				try {
					JSONObject json = new JSONObject();
					json.put("imei", imei);
					// Encoding turns the quotes and braces into percent escapes, so the JSON can
					// sit in the form body without breaking the & separators.
					String jsonString = URLEncoder.encode(json.toString());
					httpCode = exec(ConstConfig.getBindOnAccountUrl(), "service=" + "BindOnAccount" + "&params=" + jsonString);
				} catch (Exception e) {
					CustomLog.e(TAG, e.getMessage());
					httpCode = -3;
				}
			} else {
				CustomLog.e(TAG, "请求服务器地址为空");
				httpCode = -4;
			}
		} else {
			CustomLog.e(TAG, "参数不合法");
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
		if(jo == null){
			CustomLog.e(TAG, "jo == null");
		}
		return jo;
	}
}
