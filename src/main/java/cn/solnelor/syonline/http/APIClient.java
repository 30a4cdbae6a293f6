/*
 * Maps each server operation to a fixed relative path and sends it asynchronously through
 * AsyncHttpManager, so every method returns at once and the result arrives later on the caller's
 * BaseAsyncHttpResponseHandler. Every named operation posts through the private asyncPostHttp
 * helper. asyncGetHttp is the only way to send a GET. The paths carry no host part and are passed
 * on exactly as written, case included. The request object is handed over unchanged, so any fields
 * it leaves unset are sent as they stand.
 */
package cn.solnelor.syonline.http;

import cn.solnelor.syonline.http.request.ChangePasswordRequest;
import cn.solnelor.syonline.http.request.DoctorListRequest;
import cn.solnelor.syonline.http.request.ExitClinicRequest;
import cn.solnelor.syonline.http.request.GetCodeRequest;
import cn.solnelor.syonline.http.request.GetTrainingStatusRequest;
import cn.solnelor.syonline.http.request.LoginRequest;
import cn.solnelor.syonline.http.request.LogoutRequest;
import cn.solnelor.syonline.http.request.OnlineStatesRequest;
import cn.solnelor.syonline.http.request.PastCaseListRequest;
import cn.solnelor.syonline.http.request.RegisterRequest;
import cn.solnelor.syonline.http.request.ResetPwdRequest;
import cn.solnelor.syonline.http.request.SetUserInfoRequest;

public class APIClient {
	/**异步发送post请求*/
	private static void asyncPostHttp(String url, BaseRequest request,
			BaseAsyncHttpResponseHandler responseHandler) {
		// Every named endpoint below funnels through this one call, so a change to how posts are
		// sent reaches all of them at once.
		AsyncHttpManager.post(url, request, responseHandler);
	}
	
	/**异步发送get请求*/
	public static void asyncGetHttp(String url, BaseRequest request,
			BaseAsyncHttpResponseHandler responseHandler) {
		// Public, unlike the post helper, and none of the wrappers in this class use it, so
		// callers of GET supply their own path.
		AsyncHttpManager.get(url, request, responseHandler);
	}

	/**
	 * 用户登录
	 */
	public static void login(LoginRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/login", request, responseHandler);
	}

	/**
	 * 完善用户信息
	 */
	public static void setUserInfo(SetUserInfoRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/setUserInfo", request, responseHandler);
	}

	/**
	 * 修改密码
	 */
	public static void changePassword(ChangePasswordRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/changePassword", request, responseHandler);
	}
	/**
	 * 医生列表和在线状态
	 */
	public static void queryClinicList(DoctorListRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		// DoctorListRequest declares no fields of its own, so this call sends no query-specific
		// values.
		asyncPostHttp("/clinic/app/queryClinicList", request, responseHandler);
	}

	/**
	 * 获取可申请的培训项目列表
	 */
	public static void getTrainingList(BaseRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		// Takes a plain BaseRequest rather than a dedicated subclass, so any request type can be
		// passed here.
		asyncPostHttp("/user/app/trainList", request, responseHandler);
	}

	/**
	 * 根据用户标示获取培训申请审核状态
	 */
	public static void getTrainingStatus(GetTrainingStatusRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/trainstate", request, responseHandler);
	}

	/**
	 * 调取咨询接口
	 */
	public static void queryClinic(OnlineStatesRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/clinic/app/queryClinic", request, responseHandler);
	}

	/**
	 * 放弃咨询
	 */
	public static void exitClinic(ExitClinicRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		// ExitClinicRequest repeats the three fields of the queryClinic request and adds meetingId
		// and videoId.
		asyncPostHttp("/clinic/app/exitClinic", request, responseHandler);
	}

	/**
	 * 用户退出
	 */
	public static void logout(LogoutRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/logout", request, responseHandler);
	}

	/**
	 * 获取短信验证码
	 */
	public static void getPhoneVerificationCode(GetCodeRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/getPhoneVerificationCode", request, responseHandler);
	}

	/**
	 * 注册接口
	 */
	public static void register(RegisterRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/register", request, responseHandler);
	}

	/**
	 * 重置密码
	 */
	public static void resetPwd(ResetPwdRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/resetPwd", request, responseHandler);
	}

	/**
	 * 历史病例列表查询接口
	 */
	public static void queryListCase(PastCaseListRequest request, BaseAsyncHttpResponseHandler responseHandler) {
		asyncPostHttp("/user/app/queryListCase", request, responseHandler);
	}
}
