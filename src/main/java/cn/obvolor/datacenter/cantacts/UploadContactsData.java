package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a contact (its nube number) to the account's contacts on the contacts server; the next
 * downloadContactsData lists it. The response carries no body.
 */
public abstract class UploadContactsData extends AbstractBusinessData<ResponseEmpty> {

	private String tag = UploadContactsData.class.getName();

	/**
	 * @return 请求结果，参数组装失败时返回 -3
	 * */
	public int uploadContactsData(String userContact, String accessToken) {
		CustomLog.i(tag, "uploadContactsData " + userContact);
		JSONObject json = new JSONObject();
		try {
			json.put(ConstConfig.PARAM_USERCONTACT, userContact);
		} catch (JSONException e) {
			return -3;
		}
		return exec(ConstConfig.getUploadContactsData(), ConstConfig.PARAM_USERCNTER_UPLOADCONTACTDATA
				+ URLEncoder.encode(json.toString()) + "&accessToken=" + accessToken);
	}

	@Override
	protected Parser getParser() {
		return new DownlaodContactsParser();
	}
}
