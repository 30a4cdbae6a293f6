/*
 * Sends a nickname change for the account identified by an access token to the setAccountAttr
 * service through exec, with EnterpriseCenterParser handling the response.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class SetAccountAttr extends AbstractBusinessData<ResponseEmpty> {
	private String tag = SetAccountAttr.class.getName();

	public int setAccountAttr(String nickName, String accessToken) {
		CustomLog.i(tag, "SetAccountAttr");
		// A null nickname returns -4 before anything is built; the access token is not checked.
		if (nickName == null) {
			return -4;
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("nickName", nickName); // key,添加到一个json对象
				json.put("accessToken", accessToken);
			} catch (Exception e) {
				return -3;
			}
			// Each % is turned into %25 before URL-encoding, so "50%" goes out as 50%2525 and
			// still reads 50%25 after one decode.
			String JsonString = json.toString().replace("%", "%25");
			String jsonString = URLEncoder.encode(JsonString);
			return exec(ConstConfig.getSetAccountAttr(),
					"service=setAccountAttr&params=" + jsonString);
		}

	}
	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
	

}
