package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * 简单网络请求任务
 * <br>提供http请求的框架
 * <br>同时请求2次
 */
public class AbstractBusinessDataDouble<T> {

	/**
	 * Both routes share this instance, so the per-route statuses below also hold for only one
	 * exec.
	 */
	private String tag = this.getClass().getName();

	private PostTextHttp FirstHttpPost;//第一个请求
	private String FirstServerUrl;
	private PostTextHttp SecondHttpPost;//第2个请求
	private String SecondServerUrl;
	/**
	 * 请求的状态枚举
	 */
	private enum ServerStaus{
		STATUS_NONE,//初始状态
		STATUS_SUCCESS,//成功
		STATUS_FAILED,//失败
	}
	/**
	 * A route's status leaves STATUS_NONE only when its callback runs, and cancel sets it
	 * back. The other route's callback reads it to decide whether the upper layer has already been
	 * told.
	 */
	private ServerStaus FirstServerStatus = ServerStaus.STATUS_NONE;
	private ServerStaus SecondServerStatus = ServerStaus.STATUS_NONE;
	/** The error of a route whose answer could not be used while the other route was still open; cancel clears it. */
	private Integer RouteFailCode;
	private String RouteFailInfo;
	 
	public AbstractBusinessDataDouble() {
		
	}
	
	/**
	 * 请求执行函数
	 * @param FirstUrl 第一路请求url
	 * @param SecondUrl 第二路请求url
	 * @param content 请求的信息
	 * @return -1000 表示两路请求都未能发起，否则返回0
	 */
	public int exec(String FirstUrl,String SecondUrl,String content) {
		FirstServerUrl = FirstUrl;
		SecondServerUrl = SecondUrl;
		// Both routes are started before either return code is checked, so the second is sent even
		// if the first could not be.
		int FirstServerReturn = this.FirstServerExec(FirstServerUrl, content);
		int SecondServerReturn = this.SecondServerExec(SecondServerUrl, content);
		// Returns -1000 only when both returns are negative; one started route is enough for 0.
		if(FirstServerReturn

				< 0&&SecondServerReturn < 0)
		{	
			return -1000;
		}
		return 0;
	}
	
	/**************************************************************************
	 * function : FirstServerExec
	 * description :2路请求中的第一路请求
	 * input :
	 * output:
	 * return :
	 * *************************************************************************/
	protected int FirstServerExec(String url, String content) {
		// The field is set here and cleared only by cancel, so a repeat call without cancel
		// returns -1.
		if (FirstHttpPost != null) {
			// 已经存在一个会议请求，必须等当前请求完成
			return -1;
		}

		FirstHttpPost = new PostTextHttp() {
			// Reports failure only after both routes have failed. If the other route is still
			// NONE, its own callback decides later; if it succeeded, success was already passed
			// up.
			protected void onRequestFailed(int statusCode) {
				/**2路请求的第一路失败，若第2路也失败就给上层通知，否则就等第二路**/
				FirstServerStatus = ServerStaus.STATUS_FAILED;
				if(SecondServerStatus != ServerStaus.STATUS_NONE)
				{
					if(SecondServerStatus != ServerStaus.STATUS_SUCCESS)
					{
						if(SecondServerStatus == ServerStaus.STATUS_FAILED)
						{
							ProcessFail(statusCode);
						}
					}
				}
				
			}

			protected void onRequestFinished(int statusCode,
					String responseContent) {
				CustomLog.d(tag, "onRequestFinished1: " + responseContent);
				/**2路请求的第一路成功：
				 * 1、若第2路也成功了，就不管
				 * 2、若第2路失败了，就给通知告诉这一路是否成功
				 * 3、若第2路还没回包，就先回调给上层
				 * */
				FirstServerStatus = ServerStaus.STATUS_SUCCESS;
				// The first success to arrive is passed up, unless ProcessSuccess finds it unusable
				// and marks this route failed; a later success from the other route is then passed
				// up, and otherwise dropped. When callbacks run one after another, each exec ends
				// in exactly one onSuccess or onFail.
				if(SecondServerStatus == ServerStaus.STATUS_NONE)
				{
					CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS" + "  & SecondServerStatus == ServerStaus.STATUS_NONE");
					//第2路还没回包，先回调给上层
					ProcessSuccess(responseContent,1);
				}
				else
				{
					if(SecondServerStatus == ServerStaus.STATUS_SUCCESS)
					{
						CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS" + "  & SecondServerStatus == ServerStaus.STATUS_SUCCESS");
					}
					else if(SecondServerStatus == ServerStaus.STATUS_FAILED)
					{
						CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS" + "  & SecondServerStatus == ServerStaus.STATUS_FAILED");
						ProcessSuccess(responseContent,1);
					}
				}
			}
		};

		// Posts to the field set by exec; the url parameter is not read.
		FirstHttpPost.setURL(FirstServerUrl);
		return FirstHttpPost.postUrlEncodeContent(content);
	}
	
	/**************************************************************************
	 * function : SecondServerExec
	 * description :2路请求中的第二路请求
	 * input :
	 * output:
	 * return :
	 * *************************************************************************/
	protected int  SecondServerExec(String url,String content)
	{
		if (SecondHttpPost != null) {
			// 已经存在一个会议请求，必须等当前请求完成
			return -1;
		}

		SecondHttpPost = new PostTextHttp() {
			protected void onRequestFailed(int statusCode) {
				/**2路请求的第2路失败，若第1路也失败就给上层通知，否则就等第1路**/
				SecondServerStatus = ServerStaus.STATUS_FAILED;
				
				if(FirstServerStatus != ServerStaus.STATUS_NONE)
				{
					if(FirstServerStatus != ServerStaus.STATUS_SUCCESS)
					{
						if(FirstServerStatus == ServerStaus.STATUS_FAILED)
						{
							ProcessFail(statusCode);
						}
					}
				}

			}

			protected void onRequestFinished(int statusCode,
					String responseContent) {
				CustomLog.d(tag, "onRequestFinished2: " + responseContent);
				/**2路请求的第二路成功：
				 * 1、若第1路也成功了，就不管
				 * 2、若第1路失败了，就给通知告诉这一路是否成功
				 * 3、若第1路还没回包，就先回调给上层
				 * */
				SecondServerStatus = ServerStaus.STATUS_SUCCESS;
				if(FirstServerStatus == ServerStaus.STATUS_NONE)
				{
					CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS" + " & FirstServerStatus == ServerStaus.STATUS_NONE");
					//第1路还没回包，先回调给上层
					ProcessSuccess(responseContent,2);
				}
				else
				{
					if(FirstServerStatus == ServerStaus.STATUS_SUCCESS)
					{
						CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS" + " & FirstServerStatus == ServerStaus.STATUS_SUCCESS");
					}
					else if(FirstServerStatus == ServerStaus.STATUS_FAILED)
					{
						CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS" + " & FirstServerStatus == ServerStaus.STATUS_FAILED");
						ProcessSuccess(responseContent,2);
					}
				}
			}
		};

		SecondHttpPost.setURL(SecondServerUrl);
		return SecondHttpPost.postUrlEncodeContent(content);
	}
	
	
	
	/**
	 * 取消任务
	 */
	public void cancel() {

		if (FirstHttpPost != null) {
			try {
				FirstHttpPost.cancel();
				// Clearing the field lets FirstServerExec start a new request.
				FirstHttpPost = null;
				FirstServerStatus = ServerStaus.STATUS_NONE;
				RouteFailCode = null;
			} catch (Exception e) {
				CustomLog.e(tag, "first cancel:" + e.toString());
			}
			if (SecondHttpPost != null) {
				try {
					SecondHttpPost.cancel();
					SecondHttpPost = null;
					SecondServerStatus = ServerStaus.STATUS_NONE;
				} catch (Exception e) {
					CustomLog.e(tag, "second cancel:" + e.toString());
				}
			}
		}

	}

	
	/**
	 * Subclasses override one of the two parseContentBody forms; this default hands null to
	 * onSuccess.
	 */
	protected T parseContentBody(JSONObject jo) throws InvalidateResponseException{
		return null;
	}

	/**
	 * 解析服务器返回包body
	 * @param headerValue http协议header 中的状态码
	 * @param jo 服务器返回包的body内容
	 * @return 返回指定类型的对象，该对象具体包含的内容有后续的继承类指定
	 * @throws InvalidateResponseException
	 */
	protected T parseContentBody(int headerValue, JSONObject jo) throws InvalidateResponseException{
		return parseContentBody(jo);
	}

	/**
	 * Without an override, every response fails its route with -131073, so the call ends in onFail.
	 */
	protected Parser getParser() {
		return null;
	}

	/**
	 * 成功的时候回调
	 * @param responseContent
	 */
	protected void onSuccess(T responseContent) {
		CustomLog.e(tag, "onSuccess");
	}

	/**
	 * 失败的时候回调
	 * @param statusCode
	 * @param statusInfo
	 */
	protected void onFail(int statusCode, String statusInfo) {
		CustomLog.e(tag, "onFail, statusCode = " + statusCode +
				" statusInfo = " + statusInfo);
	}
	
	/**
	 * value names the route, 1 or 2. A header that is not ok fails the route with the header's value
	 * and text. Each exception from parseContentBody fails it with its own code and returns before
	 * onSuccess.
	 */
	protected void ProcessSuccess(String responseContent, int value) {
		Parser parser = getParser();
		if (null == parser) {
			ProcessRouteFail(value, -131073, null);
		} else {
			parser.parse(responseContent);
			if (parser.isOk()) {
				T body;
				try {
					body = parseContentBody(parser.getHeaderValue(), parser.getBody());
				}catch( InvalidateResponseException e ) {
                	ProcessRouteFail(value, -131074, null);
                	return;
                }catch ( ClassCastException e) {
                	ProcessRouteFail(value, -131075, null);
                	return;
                }catch ( NumberFormatException e) {
                	ProcessRouteFail(value, -131076, null);
                	return;
                }
				onSuccess(body);
			} else {
				ProcessRouteFail(value, parser.getHeaderValue(), parser.getHeaderText());
			}
		}
	}

	/**
	 * Route value's answer cannot be used: that route counts as failed, and onFail is reported only
	 * when the other route has failed too; otherwise the other route's answer decides.
	 */
	private void ProcessRouteFail(int value, int statusCode, String statusInfo) {
		if (value == 1)
			FirstServerStatus = ServerStaus.STATUS_FAILED;
		else if (value == 2)
			SecondServerStatus = ServerStaus.STATUS_FAILED;
		if (FirstServerStatus == ServerStaus.STATUS_FAILED && SecondServerStatus == ServerStaus.STATUS_FAILED)
			onFail(statusCode, statusInfo);
		else {
			RouteFailCode = statusCode;
			RouteFailInfo = statusInfo;
		}
	}
	
	protected void ProcessFail(int statusCode)
	{
		// A route that answered with an error tells more than the other route's network failure.
		if (RouteFailCode != null)
			onFail(RouteFailCode, RouteFailInfo);
		else
			onFail(statusCode, null);
	}

}
