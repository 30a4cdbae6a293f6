package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessDataForAcquireAccountInfo;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帐号信息接口
 */
public abstract class AcquireAccountInfo extends AbstractBusinessDataForAcquireAccountInfo<JSONObject> {
	private static final String TAG = AcquireAccountInfo.class.getName();
	
	
	/**
	 * 获取帐号信息接口
	 * <p>
	 * 接口作用 :此接口用于获取终端用户的所属企业的账号和登录用户账号
	 * <br/>
	 * 回调onAcquiredAccountInfo说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>rd 错误信息提示
     * <br/>object
     * deptId  账户所属部门id
	 * <br>tokenId   鉴权id
	 * <br>carrierGroupName   所属接入商
	 * <br>mobile   用户账号
	 * <br>sip  终端sip号码
	 * <br>userId   用户账号
	 * <br>userName   用户姓名    
	 * <br>enterprise   用户所属企业名称
	 * <br>enterpriseId enterpriseCode   企业编号
	 * <br>deviceType  终端类型
	 * <br>enterpriseId  企业id
	 * <br>isVideoTerminal  是否是视频终端
	 * <br>loginDomain  各接入商登陆域名
	 * <br>isLogin true,false 是否注册
     * </p>
	 *
	 * @param imei
	 *            取得手机的IMEI
	 */
	public int acquireAccountInfo(String imei,String deviceType) {
		// The body is JSON carrying imei and deviceType, URL-encoded so that its quotes, braces
		// and commas travel as one form value after params=.
		int status = 0;
		try {
			JSONObject json = new JSONObject();
			json.put("imei", imei);
			json.put("deviceType", deviceType);
			CustomLog.d(TAG,"imei: imei deviceType: " + deviceType);
			String params = URLEncoder.encode(json.toString());
			status =  exec(ConstConfig.getAcquireAccountInfo(), "service=entMemberLogin&params="+params);
		} catch (Exception e) {
			CustomLog.e(TAG,e.getMessage());
			status = -3;
		}
		return status;
	}
	
	/**
	 * 获取帐号信息接口
	 * <p>
	 * 接口作用 :此接口用于获取终端用户的所属企业的账号和登录用户账号
	 * <br/>
	 * 回调onAcquiredAccountInfo说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>rd 错误信息提示
     * <br/>object
     * deptId  账户所属部门id
	 * <br>tokenId   鉴权id
	 * <br>carrierGroupName   所属接入商
	 * <br>mobile   用户账号
	 * <br>sip  终端sip号码
	 * <br>userId   用户账号
	 * <br>userName   用户姓名    
	 * <br>enterprise   用户所属企业名称
	 * <br>enterpriseId enterpriseCode   企业编号
	 * <br>deviceType  终端类型
	 * <br>enterpriseId  企业id
	 * <br>isVideoTerminal  是否是视频终端
	 * <br>loginDomain  各接入商登陆域名
	 * <br>isLogin true,false 是否注册
     * </p>
	 *
	 * @param token
	 *            取得鉴权信息
	 */
	public int acquireAccountInfo(String token) {
		CustomLog.i(TAG, "acquireAccountInfo");
		int status = 0;
		// A null or empty token returns -4 before any request body is built.
		if (TextUtils.isEmpty(token)) {
			CustomLog.e(TAG, "token 不能为空");
			return -4;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("token", token);
			String params = URLEncoder.encode(json.toString());
			status = exec(ConstConfig.getAcquireAccountInfo(), "service=entMemberLogin&params=" + params);
		} catch (JSONException e) {
			status = -3;
		}
		return status;
	}
	
	/**
	 * Returns the response object unchanged. A null body, or any exception while logging it,
	 * becomes InvalidateResponseException.
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(TAG,"AcquireAccountInfo  invalidate reponse");
				throw new InvalidateResponseException();
			}
	        CustomLog.d(TAG, jo.toString());
			return jo;
		} catch (Exception e) {
			CustomLog.e(TAG, e.toString());
			throw new InvalidateResponseException();
		}
	}

	/**
	 * This call uses EnterpriseCenterParser, while the other user-center calls use
	 * UserCenterParse.
	 */
	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}

}
