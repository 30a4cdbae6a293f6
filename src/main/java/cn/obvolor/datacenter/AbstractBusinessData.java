/*
 * Base class for single-request POST calls. A subclass supplies a Parser and a parseContentBody
 * override. The base class sends the token through PostTextHttp, either blocking (execSync) or
 * asynchronously with callbacks (exec) that end in onSuccess or onFail. One PostTextHttp is held
 * at a time, and only cancel clears it.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

public class AbstractBusinessData<T> {
	
	private PostTextHttp httpPost;
	private String tag;

	public AbstractBusinessData() {
		tag = this.getClass().getName();
	}
	
	/**
	 * Blocks until the response arrives. It skips parser.isOk and uses the one-argument
	 * parseContentBody, so a body the subclass rejects yields null instead of onFail.
	 */
	protected T execSync(String ServerUrl, String token) {
		T o = null;
		httpPost = new PostTextHttp();
		httpPost.setURL(ServerUrl);
		try {
			
			String ResponseContent = httpPost.postUrlEncodeContentSync(token);
			
			CustomLog.e(tag," ResponseContent = " + ResponseContent);
			
			Parser parser = getParser();
			if (null != parser) {
				
				parser.parse(ResponseContent);
				try {
					o = parseContentBody(parser.getBody());
				} catch (InvalidateResponseException e) {
					CustomLog.e(tag,"同步接口parseContentBody异常: " + e.toString());
				} 
			}
			return o;
		} catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");
			// execSync declares no throws, so ConnectException is unchecked here; it is rethrown
			// with the same message.
			throw new ConnectException(e.getMessage());
		}
	}

	protected int exec(String ServerUrl, String token) {
		// Any held request, finished or not, blocks a new one, so exec returns -1 until cancel is
		// called.
		if (null != httpPost) {
			return -1;
		}
		httpPost = new PostTextHttp() {
			@Override
			protected void onRequestFailed(int httpStatus) {
				AbstractBusinessData.this.onFail(httpStatus, null);
			}

			@Override
			protected void onRequestFinished(int code, String ResponseContent) {
				CustomLog.d(tag, "onRequestFinished: " + ResponseContent);

				Parser parser = getParser();
				// The default getParser returns null, so without an override every exec ends here.
				if (null == parser) {
					AbstractBusinessData.this
							.onFail(-131073,null);
				}else {

					parser.parse(ResponseContent);
					if (parser.isOk()) {

						T o = null;
						try {
							// The header value is passed as the status. Each exception type maps
							// to its own failure code and skips onSuccess.
							o = parseContentBody(parser.getHeaderValue(),parser.getBody());
						} catch (InvalidateResponseException e) {
							AbstractBusinessData.this
									.onFail(-131074,null);
							return;
						}catch (ClassCastException e) {
							AbstractBusinessData.this
									.onFail(-131075,null);
							return;
						}catch (NumberFormatException e) {
							AbstractBusinessData.this
									.onFail(-131076,null);
							return;
						}
						AbstractBusinessData.this.onSuccess(o);
					} else {
						AbstractBusinessData.this.onFail(
								parser.getHeaderValue(), parser.getHeaderText());
					}
				}
			}
		};
		httpPost.setURL(ServerUrl);
		return httpPost.postUrlEncodeContent(token);
	}

	/**
	 * @function  取消业务
	 * @fn cancel
	 */
	public void cancel() {
		if (null != httpPost) {
			try {
				httpPost.cancel();
				httpPost = null;
			} catch (Exception e) {
				CustomLog.e(tag,"cancel:" + e.toString());
			}
		}
	}

	protected T parseContentBody(JSONObject bodyjson)
			throws InvalidateResponseException {
		return null;
	}

	protected T parseContentBody(int httpStatus, JSONObject bodyjson)
			throws InvalidateResponseException {
		// Delegates to the one-argument form by default, so a subclass may override either form.
		return parseContentBody(bodyjson);

	}

	protected Parser getParser() {
		return null;
	}

	/**
	 * @function  成功回调函数，需要继承
	 * @fn onSuccess
	 * @param responseContent
	 */
	protected void onSuccess(T responseContent) {
	}

	/**
	 * @function  失败回调函数，需要继承
	 * @fn onFail
	 * @param statusCode
	 * @param statusInfo
	 */
	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode
				+ " statusInfo = " + statusInfo);
	}
	
}
