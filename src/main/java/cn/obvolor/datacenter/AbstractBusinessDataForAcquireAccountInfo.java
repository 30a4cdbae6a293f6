/*
 * Sends one POST request and, on a network failure, retries once against a slave URL that a
 * subclass supplies through getSlaveUrl. execSync blocks and returns the parsed body or null. exec
 * posts asynchronously and routes the outcome to onSuccess, onFail or onFailForAcquireAccountInfo.
 * Both paths store their request in the shared httpPost field. Subclasses provide the Parser and
 * the body conversion.
 */
package cn.obvolor.datacenter;

import android.annotation.SuppressLint;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 简单网络请求任务
 * <br>提供http请求的框架
 *
 */
public class AbstractBusinessDataForAcquireAccountInfo<T> {
	
	private String tag = AbstractBusinessDataForAcquireAccountInfo.class.getName();
	private PostTextHttp httpPost;//请求
	/**
	 * Set once the asynchronous request has switched to the slave URL, so a second network failure
	 * is reported instead of retried; only cancel clears it.
	 */
	private boolean bSlaveHttpStatus = false; 
	
	public AbstractBusinessDataForAcquireAccountInfo() {
		
	}
	
	/**
	 * 同步请求执行函数
	 * @param url 请求url
	 * @param content 请求的信息
	 * @return 解析后的包体对象，解析失败或无解析器时返回null
	 */
	@SuppressLint("NewApi") 
	protected T execSync(String url,String content)
	{
		httpPost = new PostTextHttp();
		httpPost.setURL(url);
		String strResponseContent = null;
		T t = null;
		try{
		    strResponseContent = httpPost.postUrlEncodeContentSync(content);
			CustomLog.e(tag, " ResponseContent1 = "+strResponseContent);
		} catch (ConnectException e) {
			// 网络请求失败处理
            String slaveUrl = getSlaveUrl();
            if(slaveUrl.isEmpty()){ // 获取不到备机url，直接抛出异常
            	CustomLog.e(tag, " slaveUrl.isEmpty()");
            	throw new ConnectException(e.getMessage());
            }else{
            	CustomLog.w(tag, "connect to slave server");
            	// 获取到备用服务器，使用备机重新请求一次
            	httpPost.setURL(slaveUrl);
            	// A ConnectException from this slave retry is not caught here and reaches the
            	// caller of execSync.
            	strResponseContent = httpPost.postUrlEncodeContentSync(content);
            	CustomLog.e(tag, " ResponseContent2 = "+strResponseContent);
            }
		}
		
		Parser parser = getParser();
		// With no parser the method returns null; the header is not checked on this path, so a
		// response that is not ok still goes to parseContentBody.
		if (null != parser) {
			//设置包体jsonObjbody
			parser.parse(strResponseContent);
			try {
				t = parseContentBody(parser.getBody());
			} catch (InvalidateResponseException e) {
				//解析包体失败时返回null
			}
		}
		return t;
	}
	
	/**
	 * 请求执行函数
	 * @param url 请求url
	 * @param content 请求的信息
	 * @return -1 表示请求已经开始
	 */
	protected int exec(String url,String content) {
		// The guard holds while a request is stored; cancel, or the slave switch in
		// onRequestFailed, clears the field.
		if (httpPost != null) {
			// 已经存在一个会议请求，必须等当前请求完成
			return -1;
		}

		httpPost = new PostTextHttp() {
			@SuppressLint("NewApi") 
			protected void onRequestFailed(int statusCode) {
				CustomLog.e(tag, "onRequestFailed. statusCode =" + statusCode);
				// 无论任何错误码，都走到这里，先判断是不是网络原因，如果是，走备机流程，否则走错误处理流程
                if(statusCode < 0){
                	// 网络请求失败处理,判断是否有备机
                	if(!bSlaveHttpStatus&&!getSlaveUrl().isEmpty()){
                		CustomLog.w(tag, "connect to slave server" + content);
            			bSlaveHttpStatus = true;  
            			// Clearing httpPost first lets the nested exec pass its guard. For
            			// example, a status of -1 with a slave URL set starts the slave request,
            			// and a second -1 then reaches onFailForAcquireAccountInfo(-1, null).
            			httpPost = null;
            			exec(getSlaveUrl(), content);
            			return;
            		}
                	//处理走错误处理流程
                	onFailForAcquireAccountInfo(statusCode, null);
                }else{ // 服务器返回来的错误码
                	// A non-negative status counts as an error code from the server and goes to
                	// onFail without a retry.
                	onFail(statusCode, null);
                }
				
			}

			protected void onRequestFinished(int statusCode,
					String responseContent) {
				CustomLog.d("onRequestFinished:",responseContent);
				Parser parser = getParser();
				if (null == parser) {
					onFail(-131073, null);
				} else {
					parser.parse(responseContent);
					if (parser.isOk()) {
						try {
							// Each exception type from the body conversion maps to its own code:
							// -131074, -131075 or -131076.
							onSuccess(parseContentBody(parser.getBody()));
						}catch( InvalidateResponseException e ) {
		                	onFail(-131074, null);
		                }catch ( ClassCastException e) {
		                	onFail(-131075, null);
		                }catch ( NumberFormatException e) {
		                	onFail(-131076, null);
		                }
					} else {
						// A header that is not ok is reported with the header's value and the
						// body's JSON text.
						onFailForAcquireAccountInfo(parser.getHeaderValue(), parser.getBody().toString());
					}
				}
				}
		};
		
		httpPost.setURL(url);
		return httpPost.postUrlEncodeContent(content);
	}
	
	/**
	 * Without an override there is no slave URL, so failures are reported from the first server
	 * alone.
	 */
	protected String getSlaveUrl(){
		return "";
	}
	
	/**
	 * 取消任务
	 */
	public void cancel() {

		// With no request stored, cancel does nothing, so bSlaveHttpStatus keeps its value.
		if (httpPost != null) {
			try {
				httpPost.cancel();
				httpPost = null;
				bSlaveHttpStatus = false;
			} catch (Exception e) {
				CustomLog.e(tag, "cancel:" + e.toString());
			}
		}

	}

	
	protected T parseContentBody(JSONObject jo) throws InvalidateResponseException{
		return null;
	}

	protected Parser getParser() {
		return null;
	}

	/**
	 * 成功的时候回调
	 * @param t
	 */
	protected void onSuccess(T t) {
		
	}

	/**
	 * 失败的时候回调
	 * @param statusCode
	 * @param body
	 */
	protected void onFail(int statusCode, String body) {

	}
	
	/**
	 * 获取accountinfo_svr失败的时候回调
	 * @param statusCode 返回的错误码
	 * @param body 返回的错误包
	 */
	protected void onFailForAcquireAccountInfo(int statusCode, String body) {
		
	}

}
