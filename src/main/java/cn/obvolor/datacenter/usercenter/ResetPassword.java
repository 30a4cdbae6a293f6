/*
 * Resets an account's password: resetPassword puts the account, verification code, new password
 * and the fixed product id "prod002" into a JSON object, URL-encodes it as the params of a
 * service=resetPassword request and hands it to the inherited exec with the address from
 * ConstConfig. parseContentBody then turns the reply body into a UserInfo, with getParser
 * supplying the UserCenterParse parser.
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

public abstract class ResetPassword extends AbstractBusinessData<UserInfo> {
	
	private String tag = ResetPassword.class.getName();

	/***
	 * 重置密码(产品id固定为prod002)
	 * @param account            账号
	 * @param verificationCode   验证码
	 * @param newPassword        用户密码
	 * @return                   调用接口成功与否
	 */
	public int resetPassword(String account,String verificationCode,String newPassword){
		CustomLog.i(tag, "usercenter resetPassword");
		// The caller gets -3 if building the JSON fails; otherwise exec's code is returned
		// unchanged.
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("account", account);
			jo.put("verificationCode", verificationCode);
			jo.put("newPassword", newPassword);
			jo.put("productId", "prod002");

		} catch (JSONException e) {
			return ret;
		}
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getResetPassword(),
		        "service=resetPassword"+"&params="+urlJoPart);
		return ret;
	}
	
	@Override
	protected UserInfo parseContentBody(JSONObject contentBody)
	        throws InvalidateResponseException {
		if (contentBody == null) {
			CustomLog.e(tag, "usercenter resetPassword invalidate reponse");
			throw new InvalidateResponseException();
		}
		UserInfo userInfo = new UserInfo();
		// Only appType, nubeNumber, mobile and uid are copied from the nested "user" object;
		// optString gives an empty string for a missing key.
		JSONObject user = contentBody.optJSONObject("user");
		userInfo.appType = user.optString("appType");
		userInfo.nubeNumber = user.optString("nubeNumber");
		userInfo.mobile = user.optString("mobile");
		userInfo.uid = user.optString("uid");
		return userInfo;
	}
	
	
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
