/*
 * Changes an account's nickname and/or avatar URL through the setAccountAttr service.
 * setAccountAttr sends through the inherited exec and returns an int code, while
 * setAccountAttrSync sends through execSync and returns a BasicInfo. Both reject an empty token,
 * or a nickname and headUrl that are both empty, with -4 before any request is made.
 * parseContentBody turns the reply into a BasicInfo by reading status and message.
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.BasicInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class SetAccountAttr extends AbstractBusinessData<BasicInfo> {
	
	private String tag = SetAccountAttr.class.getName();

	/****
	 * 异步接口 设置账号属性 参会名称、头像地址
	 * 
	 * @param accessToken 鉴权信息
	 * @param nickName 参会名称
	 * @param headUrl 头像地址
	 * @return 返回 参数错误 或者 异步接口调用成功 
	 */
	public int setAccountAttr(String accessToken,String nickName,String headUrl){
		// The token is printed only when it is null or empty; any other value is logged as
		// asterisks.
		CustomLog.i(tag, "异步接口修改参会名称 setAccountAttr "+" token: " + (TextUtils.isEmpty(accessToken) ? accessToken : "******") + " | nickName: " +nickName + " | headUrl: " + headUrl );
		if (TextUtils.isEmpty(accessToken)) {
			CustomLog.e(tag, "error：token不能为空! return :-4");
			return -4;
		}
		
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(headUrl)) {
			CustomLog.e(tag, "error：参会名称和头像地址不能都为空! return :-4");
			return -4;
		}
		
		int ret;
		try {
			JSONObject jo = new JSONObject();
			// Empty fields are left out of params, so nickName "A" with an empty headUrl sends
			// {"nickName":"A"}.
			if (!TextUtils.isEmpty(nickName)) {
				jo.put("nickName", nickName);
			}
			
			if (!TextUtils.isEmpty(headUrl)) {
				jo.put("headUrl", headUrl);
			}
			String urlJoPart = URLEncoder.encode(jo.toString());
			// The token travels as its own accessToken query parameter, outside the encoded params
			// JSON.
			ret = exec(ConstConfig.getUserCenterSetAccountAttr(),
			        "service=setAccountAttr"+"&accessToken="+accessToken + "&params=" +urlJoPart);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			// Any exception from building or sending the request is logged and mapped to -3.
			ret = -3;
		}
		return ret;
	}
	
	/****
	 * 同步接口 设置账号属性 参会名称、头像地址
	 * 
	 * @param accessToken 鉴权信息
	 * @param nickName 参会名称
	 * @param headUrl 头像地址
	 * @return 返回 参数错误 或者 同步接口调用结果 
	 */
	public BasicInfo setAccountAttrSync(String accessToken,String nickName,String headUrl){
		CustomLog.i(tag, "同步接口修改参会名称 setAccountAttrSync "+" token: " + (TextUtils.isEmpty(accessToken) ? accessToken : "******") + " | nickName: " +nickName + " | headUrl: " + headUrl );
		BasicInfo info;
		
		if (TextUtils.isEmpty(accessToken)) {
			CustomLog.e(tag, "error：token不能为空! return :-4");
			info = new BasicInfo(-4, "参数错误：token不能为空");
			return info;
		}
		
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(headUrl)) {
			CustomLog.e(tag, "error：参会名称和头像地址不能都为空! return :-4");
			info = new BasicInfo(-4, "参数错误：参会名称和头像地址不能都为空!");
			return info;
		}
		
		try {
			JSONObject jo = new JSONObject();
			if (!TextUtils.isEmpty(nickName)) {
				jo.put("nickName", nickName);
			}
			
			if (!TextUtils.isEmpty(headUrl)) {
				jo.put("headUrl", headUrl);
			}
			String urlJoPart = URLEncoder.encode(jo.toString());
			// This returns execSync's BasicInfo directly; failures before the call come back as a
			// BasicInfo with status -4 or -3 and a message.
			info = execSync(ConstConfig.getUserCenterSetAccountAttr(),
			        "service=setAccountAttr"+"&accessToken="+accessToken + "&params=" +urlJoPart);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
			info = new BasicInfo(-3,"JSON格式错误!");
		}
		return info;
	}


	@Override
	protected BasicInfo parseContentBody(JSONObject contentBody)
			throws InvalidateResponseException {
		BasicInfo info = new BasicInfo();
		// status arrives as a string and is converted with Integer.parseInt, so it must hold an
		// integer.
		info.setStatus(Integer.parseInt(contentBody.optString("status")));
		info.setMessage(contentBody.optString("message"));
		return info;
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
