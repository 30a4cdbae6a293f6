/*
 * Sends a UserData's logo, name, phone, role and sex to APIClient.setUserInfo and reports back
 * through a SetUserInfoInterface. On a successful reply the same UserData object becomes
 * AccountManager's current user, a toast confirms the change, and changeSuccess receives it. Parse
 * errors and transport failures give changeFail with an empty message, while server rejections
 * pass the server's msg.
 */
package cn.solnelor.syonline.itf.util;

import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.SetUserInfoRequest;
import cn.solnelor.syonline.itf.SetUserInfoInterface;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.MeetingApplication;

import com.google.gson.Gson;
import com.tencent.qcloud.timchat.utils.IMUtils;

public class SetUserInfoUtil {
	public static void setUserInfo(final UserData ud,
			final SetUserInfoInterface callBack) {
		SetUserInfoRequest req = new SetUserInfoRequest();
		req.setLogo(ud.getLogo());
		// The request's nickname is taken from the UserData name field.
		req.setNickName(ud.getName());
		req.setPhone(ud.getPhone());
		req.setRole(ud.getRole());
		req.setSex(ud.getSex());

		APIClient.setUserInfo(req, new BaseAsyncHttpResponseHandler() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				BaseResponse br = null;
				try {
					Gson gson = new Gson();
					br = gson.fromJson(content, BaseResponse.class);
					ResponseUtil.checkObjResponse(br);
				} catch (Exception e) {
					callBack.changeFail("");
					return;
				}

				if (br.isSuccess()) {
					// The local account is only replaced after the server confirms, so a rejected
					// or failed change leaves AccountManager's user as it was.
					AccountManager.setUser(ud);
					IMUtils.showToast("修改成功", MeetingApplication.getContext());
					callBack.changeSuccess(ud);
				} else {
					callBack.changeFail(br.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				callBack.changeFail("");
			}
		});

	}
}
