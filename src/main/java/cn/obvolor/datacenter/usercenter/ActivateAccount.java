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
 * 用户激活接口
 */
public abstract class ActivateAccount extends AbstractBusinessData<UserInfo> {
	private String tag = ActivateAccount.class.getName();
	
	/**
	 * 用户激活接口
	 * <p>
     * 接口作用：此接口用于新注册用户激活使用，点击激活短信中的激活链接进行激活。
	 * <br/>
	 * 回调onActivate说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/> message 错误信息提示 错误码范围为200400~200503
     * <br/>UserInfo{@link UserInfo}
     * </p>
	 * @param account
	 *            取得用户名
	 * @param activateCode
	 *            取得短信中的链接地址，具体由短信中提取
     * @param productId
     *                  产品id
	 */
	public int activateAccount(String account, String activateCode,
			String productId) {
		CustomLog.i(tag, "usercenter RegisterAccount");
		int status = 0;
		// If the body cannot be built the method returns -3 and nothing is sent.
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("activateCode", activateCode);
			json.put("productId", productId);
		} catch (JSONException e) {
			return -3;
		}
		// URL-encodes the JSON so it travels as a single form value after params=.
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getActivateAccount(), "service=activateAccount&params="+params);
		return status;
	}
	
	/**
	 * 用户激活接口
	 * <p>
     * 接口作用：此接口用于新注册用户激活使用，点击激活短信中的激活链接进行激活。
	 * <br/>
	 * 回调onActivate说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/> message 错误信息提示 错误码范围为200400~200503
     * <br/>UserInfo{@link UserInfo}
     * </p>
	 * @param account
	 *            取得用户名
	 * @param activateCode
	 *            取得短信中的链接地址，具体由短信中提取
     * @param productId
     *                  产品id
     * @param appKey 
     * 		合作伙伴提供的key,分配给合作伙伴，用于鉴权。
	 */
	public int activateAccount(String account, String activateCode,
			String productId,String appKey) {
		// Same request as the three-argument form, with appKey added to the body.
		CustomLog.i(tag, "usercenter RegisterAccount");
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("activateCode", activateCode);
			json.put("productId", productId);
			json.put("appKey", appKey);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getActivateAccount(), "service=activateAccount&params="+params);
		return status;
	}

	@Override
	protected UserInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null) {
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		}
		// The response must contain a user object. A null body or a missing user
		// object is turned into InvalidateResponseException here.
		UserInfo ui = new UserInfo();
		JSONObject user = jo.optJSONObject("user");
		if (user == null) {
			CustomLog.e(tag, "activate account invalidate reponse");
			throw new InvalidateResponseException();
		}
		// Absent fields come back as empty strings through optString.
		ui.appType = user.optString("appType");
		ui.nubeNumber = user.optString("nubeNumber");
		ui.mobile = user.optString("mobile");
		ui.uid = user.optString("uid");
		return ui;
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
