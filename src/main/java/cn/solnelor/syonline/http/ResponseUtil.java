/*
 * Guards that throw a NullPointerException with a message when response text is null or empty, or
 * a parsed object is null. Otherwise they return without effect.
 */
package cn.solnelor.syonline.http;

import android.text.TextUtils;

public class ResponseUtil {
	/** 检测网络响应的字符串是否为空*/
	@Deprecated
	public static void checkResponse(String content) throws NullPointerException {
		if(!TextUtils.isEmpty(content)) {
			
		} else {
			throw new NullPointerException("服务器返回结果为空!!!");
		}
	}
	
	/** 检测JSON解析后的对象是否为空*/
	public static void checkObjResponse(Object response) throws NullPointerException {
		if(response != null) {
			
		} else {
			throw new NullPointerException("JSON解析失败!!!");
		}
	}
}
