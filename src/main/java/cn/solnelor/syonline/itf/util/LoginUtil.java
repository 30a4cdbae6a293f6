/*
 * Logs in with a phone number and password through APIClient.login. The request holds the phone, a
 * timestamp serial number and a key that SyOnlineUtil.getPwdKey builds from all three, rather than
 * the password itself. On a successful reply the returned UserData gets the plain password
 * attached, is saved through AccountManager and is handed to the LoginInterface. Every other
 * outcome reaches resultFail.
 */
package cn.solnelor.syonline.itf.util;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.LoginRequest;
import cn.solnelor.syonline.http.response.LoginResponse;
import cn.solnelor.syonline.itf.LoginInterface;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.utils.SyOnlineUtil;

import com.google.gson.Gson;
import com.tencent.qcloud.timchat.utils.IMUtils;

public class LoginUtil {

	public static void login(String phoneno, String password,
			final LoginInterface callBack) {
		LoginRequest req = new LoginRequest();
		req.setPhone(phoneno);
		// The current timestamp as a string serves as the serial number, and that same value feeds
		// getPwdKey, so the two stay in step.
		String serialNumber = new StringBuilder(String.valueOf(IMUtils.getCurTimestamp()))
				.toString();
		req.setSerialNumber(serialNumber);
		String pwdKey = SyOnlineUtil
				.getPwdKey(phoneno, password, serialNumber);
		req.setPwdkey(pwdKey);
		APIClient.login(req, new BaseAsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				LoginResponse br = null;
				try {
					Gson gson = new Gson();
					br = gson.fromJson(content, LoginResponse.class);
					ResponseUtil.checkObjResponse(br);
				} catch (Exception e) {
					// Parse or check errors end here with a fixed message, before br is read.
					callBack.resultFail("解析登录结果失败，请稍候重试！");
					return;
				}

				if (br.isSuccess()) {
					UserData ud = br.getData();
					// The caller's plain password is set on the returned UserData before
					// AccountManager.saveUserInfo stores it; the object passed to resultSuccess is
					// this same ud.
					ud.setPassword(password);
					AccountManager.saveUserInfo(ud);
					callBack.resultSuccess(br.getData());
				} else {
					callBack.resultFail(br.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				callBack.resultFail("登录失败，请稍候重试！");
			}
		});
	}
}
