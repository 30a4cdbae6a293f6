/*
 * Posts the same token to two URLs and merges the two outcomes into a single onSuccess or onFail,
 * following the rules above the class. Each request's callback records its own status and
 * response, then checks the other request's status. Whichever finishes second makes the single
 * ProcessSuccess or ProcessFail call; the one that finishes first only records. ProcessSuccess
 * parses and dispatches the same way AbstractBusinessData.exec does, and cancel resets all state
 * so exec can run again.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

//双地址请求成功或失败的判断：
//①两个服务器都请求成功才回调onSuccess
//②两个服务器都请求失败才回调onFail
//③一个服务器请求成功，另一个服务器请求失败，只回调一个onSuccess 或者 onFail

public class  AbstractBusinessDataBoth<T>{
	private PostTextHttp FirstHttpPost;
	private PostTextHttp SecondHttpPost;
	private String tag;
	private String FirstServerUrl;
	private String SecondServerUrl;
	/**
	 * Kept so that the callback finishing second can build its result from both responses.
	 */
	private String FirstServerResponseContent = null;
	private String SecondServerResponseContent = null;
	
	/**
	 * Separator placed between the two bodies when both requests succeed; the parser receives the
	 * joined string.
	 */
	public static final String Devide = "0_|_0";
	
	private enum ServerStaus
	{
		STATUS_NONE,
		STATUS_SUCCESS,
		STATUS_FAILED,
	}
	
	/**
	 * STATUS_NONE means no outcome yet. exec does not reset these fields; only cancel does.
	 */
	private ServerStaus FirstServerStatus = ServerStaus.STATUS_NONE;
	private ServerStaus SecondServerStatus = ServerStaus.STATUS_NONE;
	
	public AbstractBusinessDataBoth() {
		tag = this.getClass().getName();
	}
	
	/**
	 * Returns -1000 only when neither request could start; one started request is enough for 0.
	 * Statuses are reset only by cancel(); without it a second call on the same instance gets -1
	 * from both and returns -1000.
	 */
	public int exec(String FirstUrl, String SecondUrl, String token) {
	
		FirstServerUrl = FirstUrl;
		SecondServerUrl = SecondUrl;
		
		// Both requests are started before either return value is checked, so one failing to start
		// does not stop the other.
		int FirstServerReturn = FirstServerExec(FirstServerUrl, token);
		int SecondServerReturn = SecondServerExec(SecondServerUrl, token);
		
		if(FirstServerReturn < 0 && SecondServerReturn < 0)
		{
			return -1000;
		}
		else
		{
			return 0;
		}
	}

	protected int FirstServerExec(String ServerUrl, String token) {
		if (null != FirstHttpPost) {
			return -1;
		}
		
		FirstHttpPost = new PostTextHttp() {
			@Override
			protected void onRequestFailed(int httpStatus) {
				FirstServerStatus = ServerStaus.STATUS_FAILED;
				// While the second request is still at STATUS_NONE, nothing is reported here; the
				// second request's own callback will later see this failure and report.
				if (SecondServerStatus != ServerStaus.STATUS_NONE) {
					if (SecondServerStatus == ServerStaus.STATUS_SUCCESS) {
						// If the second server succeeded with a null body, no callback is made.
						if(null != SecondServerResponseContent)
						{
							ProcessSuccess(SecondServerResponseContent);
						}
					} 
					else if (SecondServerStatus == ServerStaus.STATUS_FAILED) {
						// Both requests failed, and only this later failure's status reaches
						// onFail.
						ProcessFail(httpStatus);
					}
				}
			}

			@Override
			protected void onRequestFinished(int code, String ResponseContent) {
				CustomLog.e(tag, "onRequestFinished1: " + ResponseContent);
				FirstServerStatus = ServerStaus.STATUS_SUCCESS;
				FirstServerResponseContent = ResponseContent;
				// The other request's status decides the call: if it is pending, this callback
				// only records; if it succeeded, the two bodies are joined; if it failed, this
				// body is passed on alone.
				if (SecondServerStatus == ServerStaus.STATUS_NONE) {
					CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_NONE");
				} else if (SecondServerStatus == ServerStaus.STATUS_SUCCESS) {
					CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS");
					if(null != SecondServerResponseContent)
					{
						CustomLog.e(tag, "null!=SecondServerResponseContent");
						// Reached when the second request finished first. With bodies "A" then
						// "B", the parser gets "A0_|_0B".
						ProcessSuccess(ResponseContent + Devide + SecondServerResponseContent);
					}
					else
					{
						CustomLog.e(tag, "null==SecondServerResponseContent");
					}
				} else if (SecondServerStatus == ServerStaus.STATUS_FAILED) {
					CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_FAILED");
					ProcessSuccess(ResponseContent);
				} 
			}
		};
		FirstHttpPost.setURL(FirstServerUrl);
		return FirstHttpPost.postUrlEncodeContent(token);
	}
	
	protected int SecondServerExec(String ServerUrl, String token) {
		if (null != SecondHttpPost) {
			return -1;
		}
		
		SecondHttpPost = new PostTextHttp() {
			@Override
			protected void onRequestFailed(int httpStatus) {
				SecondServerStatus = ServerStaus.STATUS_FAILED;
				if (FirstServerStatus != ServerStaus.STATUS_NONE) {
					if (FirstServerStatus == ServerStaus.STATUS_SUCCESS) {
						if(null != FirstServerResponseContent)
						{
							ProcessSuccess(FirstServerResponseContent);
						}
					} 
					else if (FirstServerStatus == ServerStaus.STATUS_FAILED) {
						ProcessFail(httpStatus);
					}
				}
			}

			@Override
			protected void onRequestFinished(int code, String ResponseContent) {
				CustomLog.e(tag, "onRequestFinished2: " + ResponseContent);
				SecondServerStatus = ServerStaus.STATUS_SUCCESS;
				SecondServerResponseContent = ResponseContent;
				// Mirrors the first callback with the roles swapped. The joined string still puts
				// the first server's body before the second's, whichever request finished last.
				if (FirstServerStatus == ServerStaus.STATUS_NONE) {
					CustomLog.e(tag, "SecondServerStatus = ServerStaus.STATUS_SUCCESS & FirstServerStatus == ServerStaus.STATUS_NONE");
				} else if (FirstServerStatus == ServerStaus.STATUS_SUCCESS) {
					CustomLog.e(tag, " & FirstServerStatus == ServerStaus.STATUS_SUCCESS");
					if(null != FirstServerResponseContent)
					{
						CustomLog.e(tag, "null!=FirstServerResponseContent");
						ProcessSuccess(FirstServerResponseContent + Devide + ResponseContent);
					}
					else
					{
						CustomLog.e(tag, "null==FirstServerResponseContent");
					}
					
				} else if (FirstServerStatus == ServerStaus.STATUS_FAILED) {
					CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_FAILED");
					ProcessSuccess(ResponseContent);
				} 
			}
		};
		SecondHttpPost.setURL(SecondServerUrl);
		return SecondHttpPost.postUrlEncodeContent(token);
	}
	
	public void cancel() {
		// Statuses and bodies are reset first so that a later exec starts from STATUS_NONE on both
		// sides.
		FirstServerStatus = ServerStaus.STATUS_NONE;
		SecondServerStatus = ServerStaus.STATUS_NONE;
		FirstServerResponseContent = null;
		SecondServerResponseContent = null;
		if (null != FirstHttpPost) {
			try {
				FirstHttpPost.cancel();
				FirstHttpPost = null;
			} catch (Exception e) {
				CustomLog.e(tag,"first cancel:" + e.toString());
			}
			if (null != SecondHttpPost) {
				try {
					SecondHttpPost.cancel();
					SecondHttpPost = null;
				} catch (Exception e) {
					CustomLog.e(tag,"second cancel:" + e.toString());
				}
			}
		}
	}
	
	protected T parseContentBody(JSONObject bodyjson)
			throws InvalidateResponseException {
		return null;
	}

	protected T parseContentBody(int httpStatus, JSONObject bodyjson)
			throws InvalidateResponseException {
		return parseContentBody(bodyjson);

	}
	
	protected Parser getParser() {
		return null;
	}

	protected void onSuccess(T contents) {
		CustomLog.e(tag, "onSuccess");
	}
	
	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode
				+ " statusInfo = " + statusInfo);
	}
	
	/**
	 * Uses the same codes as AbstractBusinessData.exec: -131073 when there is no parser, -131074
	 * for a rejected body, -131075 for a ClassCastException and -131076 for a
	 * NumberFormatException. A parser that is not ok forwards its header value and text.
	 */
	protected void ProcessSuccess(String ResponseContent) {
		Parser parser = getParser();
		CustomLog.e(tag, "AbstractBusinessDataBoth responseContent:" + ResponseContent);
		if (null == parser) {
			onFail(-131073,null);
		}else {

			parser.parse(ResponseContent);
			if (parser.isOk()) {

				T o = null;
				try {
					o = parseContentBody(parser.getHeaderValue(),parser.getBody());
				} catch (InvalidateResponseException e) {
					onFail(-131074,null);
					return;
				}catch (ClassCastException e) {
					onFail(-131075,null);
					return;
				}catch (NumberFormatException e) {
					onFail(-131076,null);
					return;
				}
				onSuccess(o);
			} else {
				onFail(parser.getHeaderValue(), parser.getHeaderText());
			}
			
			
		}
	}
	
	/**
	 * Receives the status of whichever request failed last.
	 */
	protected void ProcessFail(int httpStatus){
		onFail(httpStatus, null);
	}
}
