package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重发激活短信接口
 */
public abstract class ReSendActivateCode extends AbstractBusinessData<ResponseEmpty> {
	/**
	 * Values for the productType argument of the overloads that send it. The code does not check
	 * productType against them.
	 */
	public static final String ProductType_SPSY ="spsy";
    public static final String ProductType_HVS ="hvs";
	private String tag = ReSendActivateCode.class.getName();

	/**
	 * 重发激活短信接口
	 * <p>
     * 接口作用 :此接口用于再次发发送激活短信给用户，如果两次短信间隔在3分钟以内，不发激活短信。
     *          当UserCenter发送短信中发现同一个numbet告警超过2条，就不再重新发送激活短信。
	 * <br/>
     * 回调onResendActivateCode说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>message 错误提示信息
     * </p>
	 * @param account
	 *            用户名
	 * @param productId
	 *            产品id
	 */
	public int reSendActivateCode(String account, String productId) {
		// Every call sends a request. The three-minute resend limit in the doc is not checked on
		// this side.
		CustomLog.i(tag, "usercenter reSendActivateCode, account:" + account + "productId:" + productId);
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("productId", productId);
		} catch (JSONException e) {
			// If the body cannot be built the method returns -3 and nothing is sent.
			return -3;
		}
		// URL-encodes the JSON so it travels as a single form value after params=.
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getReSendActivateCode(), "service=reSendActivateCode&params=" + params);
		return status;
	}
	
	/**
	 * 重发激活短信接口
	 * <p>
     * 接口作用 :此接口用于再次发发送激活短信给用户，如果两次短信间隔在3分钟以内，不发激活短信。
     *          当UserCenter发送短信中发现同一个numbet告警超过2条，就不再重新发送激活短信。
	 * <br/>
     * 回调onResendActivateCode说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>message 错误提示信息
     * </p>
	 * @param account
	 *            用户名
	 * @param productId
	 *            产品id
	 *            @param productType
	 *                     产品类型 
	 *                     spsy:视频云
	 *                     hvs:微会议    
	 */
	public int reSendActivateCode(String account, String productId,String productType) {
		CustomLog.i(tag, "usercenter reSendActivateCode, account:" + account + "productId:" + productId);
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("productId", productId);
			// productType is sent exactly as given. A null value leaves the key out of the body.
			json.put("productType", productType);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getReSendActivateCode(), "service=reSendActivateCode&params=" + params);
		return status;
	}
	
	

	/**
	 * 重发激活短信接口
	 * <p>
     * 接口作用 :此接口用于再次发发送激活短信给用户，如果两次短信间隔在3分钟以内，不发激活短信。
     *          当UserCenter发送短信中发现同一个numbet告警超过2条，就不再重新发送激活短信。
	 * <br/>
     * 回调onResendActivateCode说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>message 错误提示信息
     * </p>
	 * @param account
	 *            用户名
	 * @param productId
	 *            产品id
	 * @param productType
	 *                     产品类型 
	 *                     spsy:视频云
	 *                     hvs:微会议    
	 */
	public int reSendActivateCode(String account, String productId,String productType,String appKey) {
		// Same request as the three-argument form, with appKey added to the body.
		CustomLog.i(tag, "usercenter reSendActivateCode, account:" + account + "productId:" + productId);
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("productId", productId);
			json.put("productType", productType);
			json.put("appKey", appKey);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getReSendActivateCode(), "service=reSendActivateCode&params=" + params);
		return status;
	}
	
	/**
	 * 重发激活短信接口
	 * <p>
     * 接口作用 :此接口用于再次发发送激活短信给用户，如果两次短信间隔在3分钟以内，不发激活短信。
     *          当UserCenter发送短信中发现同一个numbet告警超过2条，就不再重新发送激活短信。
	 * <br/>
     * 回调onResendActivateCode说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>message 错误提示信息
     * </p>
	 * @param account
	 *            用户名
	 * @param productId
	 *            产品id
	 * @param productType
	 *                     产品类型 
	 *                     spsy:视频云
	 *                     hvs:微会议  
	 * @param dynamicUrl
	 * 		      动态链接  
	 * 
	 */
	public int reSendActivateCode(String account, String productId,String productType,String appKey,String dynamicUrl) {
		// The widest form. Each shorter overload sends the same service with fewer keys in the
		// body, and none of them delegates here.
		CustomLog.i(tag, "usercenter reSendActivateCode, account:" + account + "productId:" + productId);
		int status = 0;
		JSONObject json = new JSONObject();
		try {
			json.put("account", account);
			json.put("productId", productId);
			json.put("productType", productType);
			json.put("appKey", appKey);
			json.put("dynamicUrl", dynamicUrl);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(json.toString());
		status = exec(ConstConfig.getReSendActivateCode(), "service=reSendActivateCode&params=" + params);
		return status;
	}
	
	/**
	 * Resend responses are read by the same user-center parser as activation and password changes.
	 */
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
