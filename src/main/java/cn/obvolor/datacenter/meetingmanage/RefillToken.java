/*
 * Asks the server to extend a token's validity. refill checks the token and the configured refill
 * URL, then posts the token as JSON in an ExtendToken service request through the inherited exec
 * and returns its result. The base class hands replies to parseContentBody, which passes them
 * through unchanged.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

//延长token有效期
public abstract class RefillToken extends AbstractBusinessData<JSONObject> {
	private static final String TAG =RefillToken.class.getName();
	/**
	 * 延长token有效期
	 *
	 * @param token 需要延长有效期的token
	 * @return	-3 json处理异常
	 * 			-4 servlet url未初始化
	 * 			-5 token不合法
	 *
	 */
	public int refill(String token)
	{
		CustomLog.d(TAG,"call refill");
		// A null or empty token fails before the URL is read, so -5 takes precedence over -4.
		if( (token == null || token.equals(""))){
			CustomLog.e(TAG,"token不合法");
			return -5;
		}
		//如果url没有初始化，直接返回
		if( ConstConfig.getRefillTokenUrl() == null || ConstConfig.getRefillTokenUrl().equals("")){
			CustomLog.e(TAG,"请求服务器地址为空");
			return -4;
		}
		int res = 0;
		try {
			JSONObject json = new JSONObject();
			json.put("token", token);
			String paramJson = URLEncoder.encode(json.toString());
			res = exec(ConstConfig.getRefillTokenUrl(), "service=ExtendToken&params=" + paramJson);
		}catch (Exception e){
			CustomLog.e(TAG,e.getMessage());
			return -3;
		}
		return res;
	}
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		// A null body is only logged; null is still returned from this hook.
		if(jo == null){
			CustomLog.e(TAG,"jo == null");
		}
		return jo;
	}
}
