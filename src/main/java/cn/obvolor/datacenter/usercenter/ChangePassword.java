/*
 * Sends a change-password request with the new password and access token packed into URL-encoded
 * JSON. It passes this to exec and returns exec's status, or -3 if the JSON cannot be built.
 * parseContentBody then copies four fields from the reply's user object into a UserInfo.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.UserInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码接口
 */
public abstract class ChangePassword extends AbstractBusinessData<UserInfo> {
	private String tag = ChangePassword.class.getName();
	/**
	 * 修改密码接口
	 * <p>
     * 接口作用 :此接口用于终端用户登陆后，主动调用修改登陆密码
	 * <br/>
     * 回调onChangePassword说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>object 
     * uid                 终端编码 
	 * <br>appType	嘟嘟一号类型：
	 * <br>0交易号 1、嘟嘟呼叫无线 2、嘟嘟呼叫有线   (不存在该字段)
	 * <br>nubeNumber 	嘟嘟一号 字符15之内  (不存在该字段)
	 * <br>mobile	注册手机号码    (不存在该字段)
     * </p>
	 * 
	 * @param newPassword
	 *            修改后的密码
	 * @param accessToken
	 *            继承父类的accessToken
	 */
	public int changePassword(String newPassword, String accessToken) {
		CustomLog.i(tag, "usercenter changePassword");
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("newPassword", newPassword);
			json.put("accessToken", accessToken);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(json.toString());
		// The token goes out twice: once inside the encoded params JSON and again as a separate
		// accessToken query parameter appended as is.
		status = exec(ConstConfig.getChangePassword(), "service=changePassword&params=" + params + "&accessToken=" + accessToken);
		return status;
	}

	@Override
	protected UserInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null) {
			CustomLog.e(tag, "usercenter changePassword invalidate reponse");
			throw new InvalidateResponseException();
		}
		UserInfo ui = new UserInfo();
		// appType, nubeNumber, mobile and uid come from the nested user object; optString yields
		// "" for any that are absent.
		JSONObject user = jo.optJSONObject("user");
		ui.appType = user.optString("appType");
		ui.nubeNumber = user.optString("nubeNumber");
		ui.mobile = user.optString("mobile");
		ui.uid = user.optString("uid");
		return ui;
}

	@Override
	protected Parser getParser() {
		// Uses the same parser type as the other user-center calls.
		return new UserCenterParse();
	}
}
