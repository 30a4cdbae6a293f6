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
 * Sends the registerAccount service request. The overloads differ only in how many fields go into
 * params, and the response carries no body.
 */
public abstract class RegisterAccount extends AbstractBusinessData<ResponseEmpty>{
	
	private String tag = RegisterAccount.class.getName();
	/**
	 * Values for the productType argument of the overloads that take one.
	 */
	public static final String ProductType_SPSY = "spsy";
	public static final String ProductType_HVS = "hvs";
	
	/**
	 * 注册账号
	 * @param appType  		终端应用类型 
	 * @param account       用户账号,不能为空
	 * @param password      用户密码,不能为空
	 * @param nubeNumber    努比亚号,可以为空
	 * @param imei          终端标识,可以为空
	 * @param productId     产品ID,不能为空
	 * @param deviceType    设备类型; 0：云相框1：样机2：pad,不能为空
	 * @return              返回码 0:接口调用成功，其他为失败，具体失败原因请查看AbstractBusinessData中提供的错误码常量
	 */
	public int registerAccount(String appType,String account,String password,String nubeNumber,String imei,String productId,String deviceType){
		// Only imei and deviceType are logged, so account and password stay out of the log.
		CustomLog.i(tag, "usercenter RegisterAccount, imei:"+imei+" deviceType: "+deviceType);
		// -3 is returned only when a field cannot be put into the JSON object; any other value
		// comes from exec.
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("appType", appType);
			jo.put("account", account);
			jo.put("password", password);
			// JSONObject.put with a null value removes the key, so a null nubeNumber or imei is
			// left out of params rather than sent as null.
			jo.put("nubeNumber", nubeNumber);
			jo.put("imei",imei );
			jo.put("productId",productId);
			jo.put("deviceType", deviceType);
		} catch (JSONException e) {
			return ret;
		}
		// The JSON text is URL-encoded so that its quotes, braces and colons survive inside the
		// form body; e.g. {"a":"b"} becomes %7B%22a%22%3A%22b%22%7D.
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getRegisterAccount(),
		        "service=registerAccount"+"&params="+urlJoPart);
		return ret;
	}
	
	/**
	 * 注册账号
	 * @param appType  		终端应用类型 
	 * @param account       用户账号,不能为空
	 * @param password      用户密码,不能为空
	 * @param nubeNumber    努比亚号,可以为空
	 * @param imei          终端标识,可以为空
	 * @param productId     产品ID,不能为空
	 * @param deviceType    设备类型; 0：云相框1：样机2：pad,不能为空
	 * @param productType   产品标识 spsy：视频会议 ; hvs：会议宣传屏
	 * @return              返回码 0:接口调用成功，其他为失败，具体失败原因请查看AbstractBusinessData中提供的错误码常量
	 */
	public int registerAccount(String appType,String account,String password,String nubeNumber,String imei,String productId,
								   String deviceType,String productType){
		CustomLog.i(tag, "usercenter RegisterAccount, imei:"+imei+" deviceType: "+deviceType);
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("appType", appType);
			jo.put("account", account);
			jo.put("password", password);
			jo.put("nubeNumber", nubeNumber);
			jo.put("imei",imei );
			jo.put("productId",productId);
			jo.put("deviceType", deviceType);
			// A null productType drops this key, which makes the request the same as the
			// seven-argument overload.
			jo.put("productType",productType);
		} catch (JSONException e) {
			return ret;
		}
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getRegisterAccount(),
		        "service=registerAccount"+"&params="+urlJoPart);
		return ret;
	}

	/**
	 * 注册账号
	 * @param appType  		终端应用类型 
	 * @param account       用户账号,不能为空
	 * @param password      用户密码,不能为空
	 * @param nubeNumber    努比亚号,可以为空
	 * @param imei          终端标识,可以为空
	 * @param productId     产品ID,不能为空
	 * @param deviceType    设备类型; 0：云相框1：样机2：pad,不能为空
	 * @param productType   产品标识 spsy：视频会议 ; hvs：会议宣传屏
	 * @param appKey        预置文件的appKey标识
	 * @return              返回码 0:接口调用成功，其他为失败，具体失败原因请查看AbstractBusinessData中提供的错误码常量
	 */
	public int registerAccount(String appType,String account,String password,String nubeNumber,String imei,String productId,
							   String deviceType,String productType,String appKey){
		CustomLog.i(tag, "usercenter RegisterAccount, imei:"+imei+" deviceType: "+deviceType);
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("appType", appType);
			jo.put("account", account);
			jo.put("password", password);
			jo.put("nubeNumber", nubeNumber);
			jo.put("imei",imei );
			jo.put("productId",productId);
			jo.put("deviceType", deviceType);
			jo.put("productType",productType);
			// appKey follows the same null rule, so passing null here gives the eight-argument
			// request.
			jo.put("appKey",appKey);
		} catch (JSONException e) {
			return ret;
		}
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getRegisterAccount(),
				"service=registerAccount"+"&params="+urlJoPart);
		return ret;
	}

	/**
	 * 注册账号
	 * @param appType  		终端应用类型 
	 * @param account       用户账号,不能为空
	 * @param password      用户密码,不能为空
	 * @param nubeNumber    努比亚号,可以为空
	 * @param imei          终端标识,可以为空
	 * @param productId     产品ID,不能为空
	 * @param deviceType    设备类型; 0：云相框1：样机2：pad,不能为空
	 * @param productType   产品标识 spsy：视频会议 ; hvs：会议宣传屏
	 * @param appKey        预置文件的appKey标识
	 * @param dynamicUrl    域名
	 * @return              返回码 0:接口调用成功，其他为失败，具体失败原因请查看AbstractBusinessData中提供的错误码常量
	 */
	public int registerAccount(String appType,String account,String password,String nubeNumber,String imei,String productId,
							   String deviceType,String productType,String appKey,String dynamicUrl){
		CustomLog.i(tag, "usercenter RegisterAccount, imei:"+imei+" deviceType: "+deviceType);
		int ret = -3;
		JSONObject jo = new JSONObject();
		try {
			jo.put("appType", appType);
			jo.put("account", account);
			jo.put("password", password);
			jo.put("nubeNumber", nubeNumber);
			jo.put("imei",imei );
			jo.put("productId",productId);
			jo.put("deviceType", deviceType);
			jo.put("productType",productType);
			jo.put("appKey",appKey);
			// dynamicUrl is sent only inside params. The request still goes to the address from
			// ConstConfig.getRegisterAccount().
			jo.put("dynamicUrl",dynamicUrl);
		} catch (JSONException e) {
			return ret;
		}
		String urlJoPart = URLEncoder.encode(jo.toString());
		ret = exec(ConstConfig.getRegisterAccount(),
				"service=registerAccount"+"&params="+urlJoPart);
		return ret;
	}


	/**
	 * Every request class in this package uses UserCenterParse to parse its responses.
	 */
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
