/*
 * Posts a request to one URL and turns the reply into a typed result. exec sends the post
 * asynchronously and delivers the result through onSuccess or onFail. execSync blocks for the
 * reply and returns the parsed value, or null. Both share one httpPost field, which cancel clears.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * <p>Title:[Play]</p>
 * <p>Description:[业务逻辑模块]监控播放时刻业务数据</p>
 */
public class AbstractBusinessDataForPlayRefresher<T> {
	//类中的所有泛型T 均表示同一种类型
	
	private String tag = getClass().getName();
	
	/**
	 * A non-null value blocks exec until cancel clears it. execSync overwrites this field on every
	 * call.
	 */
	private PostTextHttp httpPost = null;
	
	/**
	 * 
	 * <p>Description: 同步请求</p>
	 * @param url
	 * @param content
	 * @return
	 */
	protected T execSync(String url, String content) throws ConnectException{
		T content2 = null;
		// A fresh post is created on every call, with no in-flight guard, unlike exec.
		httpPost = new PostTextHttp();
		httpPost.setURL(url);
		
		try {
			String ResponseContent = httpPost.postUrlEncodeContentSync(content);
			CustomLog.e(tag, " ResponseContent = " + ResponseContent);
			Parser parser = getParser();
			if (null != parser) {
				parser.parse(ResponseContent);
				try {
					// The header is not checked with isOk here, and the one-argument
					// parseContentBody is called. A parse failure is logged and null is returned
					// in its place.
					content2 = parseContentBody(parser.getBody());
				} catch (InvalidateResponseException e) {
					CustomLog.e(tag, "同步接口parseContentBody异常: " + e.toString());
				}
				return content2;
			}
		} catch (ConnectException e) {
			CustomLog.e(tag, "ConnectException");
			// Rethrown as a new ConnectException that carries only the message of the original.
			throw new ConnectException(e.getMessage());
		}
		// Reached only when getParser returns null, so the result is null.
		return content2;
	}
	
	/**
	 * 
	 * <p>Description: 异步请求</p>
	 * @param url
	 * @param content
	 * @return
	 */
	protected int exec(String url, String content, String useragent) {
		int result = 0;
		// -1 means a post already exists. No new request is made until cancel resets the field.
		if (httpPost != null) {
			result = -1;
		} else {
			httpPost = new PostTextHttp() {

				@Override
				protected void onRequestFailed(int statusCode) {
					onFail(statusCode, null);
				}

				@Override
				protected void onRequestFinished(int statusCode,String responseContent) {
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
								// The same result mapping as the sibling classes: -131073 when
								// there is no parser, -131074, -131075 or -131076 for body parsing
								// failures, and the header code and text when isOk is false.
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
							onSuccess(content);
							
						} else {
							// 统一失败调用！
							onFail(parser.getHeaderValue(), parser.getHeaderText());
						}
					}
				}
			};
			// The user agent is set before the URL and the post. The returned value from
			// postUrlEncodeContent becomes exec's result.
			httpPost.setUserAgent(useragent);
			httpPost.setURL(url);
			result = httpPost.postUrlEncodeContent(content);
		}

		return result;
	}
	
	/**
	 * 
	 * <p>Description: 终止PostHttpText 请求</p>
	 * @param
	 * @return
	 */
	public void cancel(){
		if (httpPost != null) {
			try{
				httpPost.cancel();
				httpPost = null;
			}catch(Exception e){
				CustomLog.e(tag, "cancel:"+e.toString());
			}
		}
	}

	protected T parseContentBody(JSONObject jo) throws InvalidateResponseException{
		return null;
	}
	
	protected T parseContentBody(int rightCode, JSONObject jo) throws InvalidateResponseException{
		return parseContentBody(jo);
	}
	
	
	/**
	 * <p>Description:获得Parser类</p>
	 */
	protected Parser getParser(){
		return null;
	}
	
	protected void onSuccess(T responseContent){
	}
	
	protected void onFail(int statusCode, String statusInfo){
		CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo);
	}

}
