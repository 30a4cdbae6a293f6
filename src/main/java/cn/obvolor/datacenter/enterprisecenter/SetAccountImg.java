/*
 * Updates an account's head image URL by sending it with the access token to the same address and
 * service=setAccountAttr used for the nickname change, through exec.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 	更新设置头像
 */
public abstract class SetAccountImg extends AbstractBusinessData<ResponseEmpty> {
	private String tag = SetAccountImg.class.getName();


	public int setAccountImg(String headUrl, String accessToken) {
		CustomLog.i(tag, "setAccountImg");
		// A null headUrl returns -4. Any exception while building, encoding or sending is logged
		// and returns -3.
		if(headUrl==null)
		{
			return -4;
		}
		else
		{
			 try {
				JSONObject json = new JSONObject();
				json.put("headUrl", headUrl); // key,添加到一个json对象
				json.put("accessToken", accessToken);
				// Unlike the nickname call, % is not turned into %25 first, so the URL is encoded
				// only once.
				String jsonString = URLEncoder.encode(json.toString());
				return exec(ConstConfig.getSetAccountAttr(),
						"service=setAccountAttr&params=" + jsonString);
			} catch (Exception e) {
				CustomLog.e(tag, e.getMessage());
				return -3;
			}
		}

	}

	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
}
