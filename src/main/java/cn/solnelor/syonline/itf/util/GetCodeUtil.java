/*
 * Sends a phone verification-code request and turns the asynchronous reply into exactly one call
 * on a GetCodeLoginInterface. The JSON body is parsed with Gson into BaseResponse and checked by
 * ResponseUtil. Parse or check errors, transport failures and unsuccessful replies all end in
 * resultFail.
 */
package cn.solnelor.syonline.itf.util;

import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.GetCodeRequest;
import cn.solnelor.syonline.itf.GetCodeLoginInterface;

import com.google.gson.Gson;

public class GetCodeUtil {
	public static void getCode(String phoneno, String type,
			final GetCodeLoginInterface callBack) {
		GetCodeRequest req = new GetCodeRequest();
		req.setPhone(phoneno);
		req.setType(type);
		APIClient.getPhoneVerificationCode(req,
				new BaseAsyncHttpResponseHandler() {

					@Override
					protected void onPreExecute() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						// Any exception from Gson or ResponseUtil.checkObjResponse reports a fixed
						// parse-failure message and returns before br is read.
						BaseResponse br = null;
						try {
							Gson gson = new Gson();
							br = gson.fromJson(content, BaseResponse.class);
							ResponseUtil.checkObjResponse(br);
						} catch (Exception e) {
							callBack.resultFail("解析发送验证码结果失败，请稍候重试！");
							return;
						}

						if (br.isSuccess()) {
							callBack.resultSuccess();
						} else {
							// A reply the server marks unsuccessful passes the server's own msg to
							// the caller.
							callBack.resultFail(br.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						callBack.resultFail("发送验证码失败，请稍候重试！");
					}
				});
	}

}
