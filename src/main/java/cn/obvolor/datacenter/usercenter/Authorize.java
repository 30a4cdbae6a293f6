/*
 * Builds an authorize request from the imei plus whichever of account, password, productId and
 * deviceType are non-empty. It URL-encodes the request as the params value, hands it to execSync,
 * and returns whatever Users that yields. parseContentBody turns the reply JSON into a Users. It
 * always fills status and message, and it copies the user sub-object's fields only when status is
 * "0". getParser supplies a new UserCenterParse for the inherited request handling.
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 获取token信息接口
 */
public abstract class Authorize extends AbstractBusinessData<Users> {
	private String tag = Authorize.class.getName();
	
	/**
	 * 获取鉴权接口
	 * <p>
    * 接口作用 :客户端、TAS、计费、attach需要调用鉴权来获取token 客户端鉴权时，不提供appKey,非客户端鉴权时，appKey都不可为空。
	 * <br/>
     * 回调onAuthorize说明：
     * <br/>rc 返回认证状态({@link SdkCallback})
     * <br/>object(json)
     * status     鉴权状态
     * 	  <br>“0”  鉴权成功                
     *    <br>“100203”客户端imei有修改过                
      <br>“100204”服务器不存在imei                
     *    <br>“100205”imei在数据库中不一致                
     *    <br>“100206”非平台app，客户端未输入appKey                
     *    <br>“100207”平台app，appKey鉴权错误                
     *    <br>“100209”服务端异常                               
     *	message	  鉴权信息
     *	user	  鉴权相应字段
     *	<br>uid               终端编号   
     *	<br>imei              手机用户用imei识别    
     *	<br>accessToken       Token中心token    
     *	<br>createTime        记录创建时间            
     *	<br>nubeNumber	      嘟嘟号    
     *	<br>nicknaem          昵称    
     *	<br>gender	          性别    
     *	<br>birthday	      出生日期         
     *	<br>mobile	          手机号码         
     *	<br>headUrl	          头像Url         
     *	<br>telephone	      联系电话         
     *	<br>worktelephone	  办公电话         
     * 	<br>blockStrangeCall	  免打扰设置
     *  </p>
	 * 
	 * @param account
	 *            注册用户名
	 * @param password
	 *            帐户密码
	 * @param imei
	 *            手机IMEI
	 * @param productid
	 * 			MXC0001用于能力平台用户 ;为空时默认为身份认证中心的用户
     *          (龙影项目：productId=MXC0001cn ，均升级为单IP用户，一次调用鉴权，最多有2个接入商，请在使用完成后调用离开会议接口，如果有异常情况，可通过获取视频会场列表接口获取掉线与会人员信息)
	 * @param deviceType
	 * 			注册终端类型
	 * 				device_type_android_phone 安卓手机
     *          	device_type_android_tablet 安卓平板
     *          	device_type_android_vest 安卓一体机
     *        		device_type_phone 嘟嘟苹果版
     *        		device_type_smart 智能硬件
	 */
	public Users authorizeSync(String account, String password, String imei,
			String productid,String deviceType) {
		CustomLog.i(tag, "usercenter authorizeSync");
		// A null or empty imei is only logged; the request is still built and sent.
		if(imei == null || imei.equals("")){
			CustomLog.e(tag, " authorizeSync 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			// imei is always put; under org.json a null value removes the key instead of writing
			// null.
			json.put("imei", imei);
			// Optional fields are left out when null or "", so the server gets no key rather than
			// an empty value.
			if(!TextUtils.isEmpty(account)){
				json.put("account", account);
			}
			if(!TextUtils.isEmpty(password)){
				json.put("password", password);
			}
			if(!TextUtils.isEmpty(productid)){
				json.put("productId", productid);
			}
			if(!TextUtils.isEmpty(deviceType)){
				json.put("deviceType", deviceType);
			}
		} catch (Exception e) {
			// A failure while building the JSON returns null without calling execSync, so callers
			// must handle a null Users.
			CustomLog.e(tag, "异常： " + e.getMessage());
			return null;
		}
		String params = URLEncoder.encode(json.toString());
		return execSync(ConstConfig.getAuthorizeUrl(), "service=authorize&params="+params);
	}

	@Override
	protected Users parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		if (jo == null) {
			CustomLog.e(tag, "usercenter authorizeSync invalidate reponse");
			throw new InvalidateResponseException();
		}
		// 响应中含有accessToken，只记录状态
		CustomLog.d(tag, "status: " + jo.optString("status"));
		Users us = new Users();
		// status arrives as a string and is parsed, for example "100204" becomes 100204; the
		// comparison below checks the same raw string.
		us.status = Integer.parseInt(jo.optString("status"));
		us.message = jo.optString("message");
		// Only a status of exactly "0" copies user fields; any other code leaves them at the
		// defaults of Users.
		if(jo.optString("status").equals("0")){
			JSONObject user = jo.optJSONObject("user");
			us.appType = user.optString("appType");
			us.uid = user.optString("uid");
			us.imei = user.optString("imei");
			us.nubeNumber = user.optString("nubeNumber");
			us.mobile = user.optString("mobile");
			// The JSON key is lowercase nickname while the field is nickName.
			us.nickName = user.optString("nickname");
			us.accessToken = user.optString("accessToken");
			// optBoolean yields false when the key is missing or not a boolean, so
			// allowedRecommend is always the string "true" or "false", never empty.
			if (user.optBoolean("allowedRecommend")) {
				us.allowedRecommend = "true";
			}else{
				us.allowedRecommend = "false";
			}
			us.headUrl = user.optString("headUrl");
			us.productId = user.optString("productId");
			us.blockStrangeCall = user.optString("blockStrangeCall");
			us.prod002 = user.optString("prod002");
			us.deviceType = user.optString("deviceType");
			// optInt gives 0 for any switch flag that is missing or not numeric.
			us.isEnableMeeting = user.optInt("isEnableMeeting");
			us.isEnableQueue = user.optInt("isEnableQueue");
			us.isEnableCharMessage = user.optInt("isEnableCharMessage");
			us.isEnableShortVideo = user.optInt("isEnableShortVideo");
			us.isEnablePicture = user.optInt("isEnablePicture");
			us.isEnableCard = user.optInt("isEnableCard");
		}else{
			CustomLog.e(tag, "status不为0");
		}
		
		// Returned even when status is non-zero, so callers tell success from failure by
		// us.status.
		return us;
}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
