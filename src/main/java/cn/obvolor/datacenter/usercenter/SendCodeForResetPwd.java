/*
 * Requests a verification code for a password reset. Each sendCodeForResetPwd overload puts
 * account and productId into a JSON object, plus productType in the three-argument form. It
 * URL-encodes that object as the params of a service=sendCodeForResetPwd request and passes it to
 * the inherited exec with the address from ConstConfig. The result is -3 when the JSON cannot be
 * built and exec's own code otherwise. ProductType_SPSY and ProductType_HVS are string values
 * callers can pass as productType.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SendCodeForResetPwd extends
		AbstractBusinessData<ResponseEmpty> {

	private String tag = SendCodeForResetPwd.class.getName();
	public static final String ProductType_SPSY = "spsy";
	public static final String ProductType_HVS = "hvs";
	/**
	 * 发送验证码(重置密码)
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 *            产品id
	 * @return 发送结果
	 */
	public int sendCodeForResetPwd(String account, String productId) {
		CustomLog.i(tag, "usercenter SendCodeForResetPwd, account:" + account
				+ "productId:" + productId);
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("account", account);
			jo.put("productId", productId);
		} catch (JSONException e) {
			return ret;
		}
		// URL-encoding keeps the JSON's quotes, braces and colons from breaking the key=value
		// request string; this one-argument encode uses the platform default charset.
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getSendCodeForResetPwd(),
				"service=sendCodeForResetPwd" + "&params=" + urlJoPart);
		return ret;
	}

	/**
	 * 发送验证码(重置密码)
	 *
	 * @param account
	 *            账号
	 * @param productId
	 *            产品id
	 * @param productType
	 *            产品标识
	 * @return 发送结果
	 */
	public int sendCodeForResetPwd(String account,String productId, String productType) {
		CustomLog.i(tag, "usercenter SendCodeForResetPwd, account:" + account
				+ "productId:" + productId);
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("account", account);
			jo.put("productId", productId);
			// This key is the only difference from the two-argument overload; both call the same
			// service and address.
			jo.put("productType", productType);
		} catch (JSONException e) {
			return ret;
		}
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getSendCodeForResetPwd(),
				"service=sendCodeForResetPwd" + "&params=" + urlJoPart);
		return ret;
	}


	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
