/*
 * Login response whose data field is parsed by Gson into a UserData object.
 */
package cn.solnelor.syonline.http.response;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.BaseResponse;

/**
 * 登录
 */
public class LoginResponse extends BaseResponse {

	private UserData data;

	public UserData getData() {
		return data;
	}
}
