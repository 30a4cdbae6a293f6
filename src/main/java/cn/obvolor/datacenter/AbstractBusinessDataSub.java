/*
 * Posts a request to a management server and, if that fails at the network level, retries the same
 * body once against a backup address. The primary and backup prefixes are read from ConstConfig
 * when the object is created. When the backup succeeds, switchSlaveUrl swaps the two addresses in
 * ConstConfig so later requests start with the backup. Responses are parsed through the subclass's
 * getParser and parseContentBody hooks, and the outcome goes to onSuccess or onFail.
 */
package cn.obvolor.datacenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

public class AbstractBusinessDataSub<T> {

	private String tag = getClass().getName();
	
	private PostTextHttp httpPost = null;

	/**
	 * Captured once per instance, so later swaps in ConstConfig do not change these two values.
	 */
	private String masterIp = ConstConfig.getMeetingManagementHttpUrlPrefix();
	private String slaveIp = ConstConfig.getSlaveMeetingManagementHttpUrlPrefix();
	/**
	 * The retry always goes to this fixed address, whatever url was passed to exec.
	 */
	private String slaveUrl = slaveIp + ConstConfig.bmsWebDomainSuffix; // 从服务器地址
	/**
	 * True once the request has moved to the backup server. It limits the retry to one and tells
	 * onRequestFinished to swap servers.
	 */
	private boolean bSlaveHttpStatus = false;

	protected int exec(String url, final String content) {

		int result = 0;

		if (httpPost != null) {
			result = -1;
		} else {
			httpPost = new PostTextHttp() {

				@Override
				protected void onRequestFailed(int statusCode) {
					// On the first failure, an empty backup prefix reports the failure straight
					// away. Otherwise the request is retried on the backup server.
					if(!bSlaveHttpStatus) {
						if(TextUtils.isEmpty(slaveIp)) {
							CustomLog.e(tag, "从服务器IP为空,onFail");
							onFail(statusCode, null);
						} else {
							CustomLog.e(tag, "请求从服务器: url = " + slaveUrl);
							CustomLog.w(tag, "connect to slave server: "
									+ content);
							bSlaveHttpStatus = true;
							// Cleared before the call so the retry gets past the httpPost != null
							// guard in exec and creates a new post.
							httpPost = null;
							exec(slaveUrl, content);
						}
					} else {
						onFail(statusCode, null);
					}
				}

				@Override
				protected void onRequestFinished(int statusCode, String responseContent) {
					CustomLog.d(tag, "onRequestFinished: " + responseContent);
					Parser parser = getParser();
					if (parser == null) {
						// -131073 Parser == null
						onFail(-131073, null);
					} else {
						parser.parse(responseContent);
						if (parser.isOk()) {

							T content;
							try {
								content = parseContentBody(
										parser.getHeaderValue(),
										parser.getBody());
							} catch (InvalidateResponseException e1) {
								// -131074 无效的包体
								onFail(-131074, null);
								return;
							} catch (ClassCastException e2) {
								// -131075 包体类型不匹配
								onFail(-131075, null);
								return;
							} catch (NumberFormatException e3) {
								//-131076       包体内数字格式不匹配
								onFail(-131076, null);
								return;
							}
							// The swap happens only after the backup reply has parsed cleanly. The
							// checks above return early on parse errors, so those cases never
							// swap.
							if (bSlaveHttpStatus) {
								CustomLog.d(tag, "从服务器请求成功，交换ConstConfig内的主从服务器");
								switchSlaveUrl();
							}
							onSuccess(content);
						} else {
							// 统一失败调用！
							onFail(parser.getHeaderValue(),
									parser.getHeaderText());
						}
					}
				}
			};
			httpPost.setURL(url);
			result = httpPost.postUrlEncodeContent(content);
		}

		return result;
	}

	/**
	 * <p>Description:交换ConstConfig的主从服务器</p>
	 */
	protected void switchSlaveUrl(){
		CustomLog.d(tag, "尝试交换主、从服务器地址");

		if(TextUtils.isEmpty(slaveIp)) {
			CustomLog.e(tag, "从服务器IP地址为空，不交换");
			return;
		}

		String oldSlave = ConstConfig.getSlaveMeetingManagementHttpUrlPrefix();
		String oldMaster = ConstConfig.getMeetingManagementHttpUrlPrefix();

		CustomLog.d(tag, "oldSlave: " + oldSlave + " | curSlave: " + slaveIp);
		CustomLog.d(tag, "oldMaster: " + oldMaster + " | curMaster: " + masterIp);

		//只有在主从未被修改后才交换
		if(!oldSlave.equals(masterIp)){
			
			CustomLog.d(tag, "主、从服务器地址未被其他模块交换，正式交换地址。");
	
			ConstConfig.setMasterBmsWebDomain(slaveIp);
			ConstConfig.setSlaveBmsWebDomain(masterIp);
			
		}
	
        CustomLog.i(tag, "交换后，ConstConfig.getSlaveBmsWebDomain()="+ConstConfig.getSlaveBmsWebDomain()+"" +
        		",  ConstConfig.getMasterBmsWebDomain()="+ConstConfig.getMasterBmsWebDomain());

	}
	
	/**
	 * 
	 * <p>
	 * Description: 终止PostHttpText 请求
	 * </p>
	 * 
	 * @param
	 * @return
	 */
	public void cancel() {
		if (httpPost != null) {
			try {
				httpPost.cancel();
				httpPost = null;
				// Reset only after cancel succeeds, so the next exec begins with the primary
				// server again.
				bSlaveHttpStatus = false;
			} catch (Exception e) {
				CustomLog.e(tag, "cancel:" + e.toString());
			}
		}
	}

	protected T parseContentBody(JSONObject jo) throws InvalidateResponseException {
		return null;
	}

	/**
	 * By default the header code is ignored; subclasses override whichever overload they need.
	 */
	protected T parseContentBody(int rightCode, JSONObject jo)
			throws InvalidateResponseException {
		return parseContentBody(jo);
	}

	/**
	 * <p>
	 * Description:获得Parser类
	 * </p>
	 */
	protected Parser getParser() {
		return null;
	}

	protected void onSuccess(T responseContent) {
	}

	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo);
	}

}
