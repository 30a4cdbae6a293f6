/*
 * Sends the same form-encoded body to two servers at once and reports one combined outcome. exec
 * stores both URLs and starts both asynchronous posts; each post's callbacks record that server's
 * status and look at the other's. Only the callback that finishes second reports anything:
 * ProcessSuccess when both succeeded, or ProcessFail when either failed. The three one-shot flags
 * stop a result from being reported twice. cancel clears the posts, statuses and flags so the
 * instance can be run again. Subclasses supply getParser, parseContentBody, onSuccess and onFail.
 */
package cn.obvolor.datacenter;

import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

/**
 * <p>Title:[参数] </p>
 * <p>Description:[绑定逻辑使用]主备IP请求同步并发类 </p>
 * 该业务逻辑模块针对主备IP同时请求一个URL地址时使用
 * 
 * 所有启用该类的模块需实现parseContentBody  及  onSuccess  onFail 方法
 *
 */
public class AbstractBusinessDataForBindToken<T> { //这里，将返回值的类型声明为： T
	//类中的所有泛型T 均表示同一种类型
	
	private String tag = getClass().getName();
	
	/**
	 * Stays non-null from the start of a request until cancel, so a second call to FirstServerExec
	 * returns -1 instead of posting again.
	 */
	private PostTextHttp FirstHttpPost = null;
	private PostTextHttp SecondHttpPost = null;
	
	private String FirstServerUrl;
	private String SecondServerUrl;
	
	/**
	 * NONE means no callback has arrived yet. Each callback uses the other server's status to tell
	 * whether it is the first or the second to finish.
	 */
	private enum  ServerStaus{STATUS_NONE,STATUS_SUCCESS,STATUS_FAILED}
	private ServerStaus FirstServerStatus = ServerStaus.STATUS_NONE;
	private ServerStaus SecondServerStatus = ServerStaus.STATUS_NONE;
	
	/**
	 * //是否调用过success方法
	 */
	private boolean BothSuccess = false;
	//是否调用过fail方法（一个成功一个失败）
	private boolean OneFail = false;
	//是否调用过fail方法（两个都失败）
	private boolean BothFail = false;
	/**
	 * 
	 * <p>Description:启动请求入口</p>
	 * @param FirstUrl    向第一个服务器请求的URL
	 * @param SecondUrl   向第二个服务器请求的URL
	 * @param content     请求的业务参数 
	 * @return
	 */
	public int exec(String FirstUrl, String SecondUrl, String content) {
		
		// Stored in fields because the posts read these fields, not the url parameter passed to
		// FirstServerExec and SecondServerExec.
		FirstServerUrl = FirstUrl;  //新申请的两个IP内容;
		SecondServerUrl = SecondUrl;//新申请的两个IP内容;
		
		int FirstServerReturn = FirstServerExec(FirstServerUrl, content);			
		int SecondServerReturn = SecondServerExec(SecondServerUrl,content);
		
		//两个请求均未能发起
		if(FirstServerReturn<0 && SecondServerReturn<0 ){
			return -1000;
		}
		return 0;
	}
	
	/**
	 * 
	 * <p>Description: 异步请求,请求第一个服务器地址</p>
	 * @param url
	 * @param content
	 * @return
	 */
	protected int FirstServerExec(String url, String content) {
		
		int result = 0;
		
		if (FirstHttpPost != null) {		
			result = -1;
		} else {
			FirstHttpPost = new PostTextHttp(){
				
				@Override
				protected void onRequestFailed(int statusCode) {	
					// Set before the check so the other server's callback, when it arrives later,
					// sees this failure and does the reporting.
					FirstServerStatus = ServerStaus.STATUS_FAILED;
					// If the second server has not answered yet, nothing is reported here; its own
					// callback later sees STATUS_FAILED and reports.
					if(SecondServerStatus != ServerStaus.STATUS_NONE){	
						//主IP异常且备IP执行成功
						if(SecondServerStatus == ServerStaus.STATUS_SUCCESS){
							CustomLog.e(tag, "first fail OneFail:"+OneFail);
							if(!OneFail){
							    // The failure is reported with this server's status code even
							    // though the other server succeeded.
							    ProcessFail(statusCode);
							}					
							OneFail = true;	
						} 
						//主备IP均问题时
						else if(SecondServerStatus == ServerStaus.STATUS_FAILED){
							CustomLog.e(tag, "first fail BothFail:"+BothFail);
							if(!BothFail){
							    ProcessFail(statusCode);
							}
							BothFail = true;							
						}						
					}				
				}
				
				@Override
				protected void onRequestFinished(int statusCode, String responseContent) {
					CustomLog.d(tag, "onRequestFinished1: " + responseContent);
					// Status is recorded first so a later callback from the second server can pair
					// with it.
					FirstServerStatus = ServerStaus.STATUS_SUCCESS;
					if(SecondServerStatus == ServerStaus.STATUS_NONE ){
						CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS  & SecondServerStatus == ServerStaus.STATUS_NONE" );
					}
					else if(SecondServerStatus == ServerStaus.STATUS_SUCCESS ){
						CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS  & SecondServerStatus == ServerStaus.STATUS_SUCCESS" );
						//两个都成功
						CustomLog.e(tag, "first finish BothSuccess:"+BothSuccess);
						if(!BothSuccess){
						    // Only this server's response body is parsed. For example, if both
						    // succeed and the second server answered first, this first server's
						    // body is the one passed to ProcessSuccess.
						    ProcessSuccess(responseContent);
						}					
						BothSuccess = true;					
					}else if(SecondServerStatus == ServerStaus.STATUS_FAILED ){
						CustomLog.e(tag, "FirstServerStatus == ServerStaus.STATUS_SUCCESS  & SecondServerStatus == ServerStaus.STATUS_FAILED" );
						CustomLog.e(tag, "first finish BothFail:"+OneFail);
						if(!OneFail){
						    // statusCode here is the successful request's code, because the failed
						    // server's code was not kept.
						    ProcessFail(statusCode);
						}						
						OneFail = true;
					}
				}							
			};
					
			// Built from the stored FirstServerUrl; the result of postUrlEncodeContent is returned
			// unchanged to exec, which treats only negative values as failure to start.
			FirstHttpPost.setURL(FirstServerUrl);
			result = FirstHttpPost.postUrlEncodeContent(content);		
		}

		return result;
	}
	
	/**
	 * 
	 * <p>Description: 异步请求,请求第二个服务器地址</p>
	 * @param url
	 * @param content
	 * @return
	 */
	protected int SecondServerExec(String url, String content) {
		
		int result = 0;
		
		if (SecondHttpPost != null) {		
			result = -1;
		} else {
			SecondHttpPost = new PostTextHttp(){
				
				@Override
				protected void onRequestFailed(int statusCode) {	
					// Mirrors the first server's handler with the roles swapped. The same three
					// flags are shared, so whichever callback arrives second reports exactly once.
					SecondServerStatus = ServerStaus.STATUS_FAILED;
					if(FirstServerStatus != ServerStaus.STATUS_NONE){
						if(FirstServerStatus == ServerStaus.STATUS_SUCCESS){
							CustomLog.e(tag, "second fail OneFail:"+OneFail);
							if(!OneFail){
							    ProcessFail(statusCode);
							}					
							OneFail = true;
							
						} 
						else if(FirstServerStatus == ServerStaus.STATUS_FAILED){  //主备IP均问题
							CustomLog.e(tag, "second fail BothFail:"+BothFail);
							if(!BothFail){
							    ProcessFail(statusCode);
							}
							BothFail = true;							
						}						
					}					
				}
				
				@Override
				protected void onRequestFinished(int statusCode, String responseContent) {
					CustomLog.d(tag, "onRequestFinished2: " + responseContent);
					// Same pairing logic as onRequestFinished of the first post, with the roles of
					// the two statuses swapped.
					SecondServerStatus = ServerStaus.STATUS_SUCCESS;
					if(FirstServerStatus == ServerStaus.STATUS_NONE ){
						CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS & FirstServerStatus == ServerStaus.STATUS_NONE" );
					}
					else if(FirstServerStatus == ServerStaus.STATUS_SUCCESS ){
						CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS & FirstServerStatus == ServerStaus.STATUS_SUCCESS" );
						//两个都成功		
						CustomLog.e(tag, "second finish BothSuccess:"+BothSuccess);
						if(!BothSuccess){
						    ProcessSuccess(responseContent);
						}			
						BothSuccess = true;	
						
					}
					else if(FirstServerStatus == ServerStaus.STATUS_FAILED ){
						CustomLog.e(tag, "SecondServerStatus == ServerStaus.STATUS_SUCCESS & FirstServerStatus == ServerStaus.STATUS_FAILED" );
						CustomLog.e(tag, "second finish BothFail:"+OneFail);
						if(!OneFail){
						    ProcessFail(statusCode);
						}
						OneFail = true;						
					}
				}	
				
			
			};
					
			SecondHttpPost.setURL(SecondServerUrl);
			result = SecondHttpPost.postUrlEncodeContent(content);		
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
		
		// The second post is cancelled only inside this branch, when the first post is still
		// present.
		if (FirstHttpPost != null) {
			try{
				FirstHttpPost.cancel();
				FirstHttpPost = null;
			}catch(Exception e){
				CustomLog.e(tag, "first cancel:"+e.toString());
			}
			if (SecondHttpPost != null) {
				try{
					SecondHttpPost.cancel();
					SecondHttpPost = null;
				}catch(Exception e){
					CustomLog.e(tag, "second cancel:"+e.toString());
				}
			}
		}
		// Resetting statuses and flags lets a new exec report again; without it, a reused instance
		// would suppress its next result.
		FirstServerStatus = ServerStaus.STATUS_NONE;
		SecondServerStatus = ServerStaus.STATUS_NONE;
		BothSuccess = false;
		OneFail = false;
		BothFail = false;
	}

	protected T parseContentBody(JSONObject jo) throws InvalidateResponseException{
		return null;
	}
	
	/**
	 * Subclasses may override either overload. The default ignores the header code and delegates
	 * to the one-argument version, which returns null unless overridden.
	 */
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
		CustomLog.e(tag, "onSuccess");
	}
	
	protected void onFail(int statusCode, String statusInfo){
		CustomLog.e(tag, "onFail, statusCode = " + statusCode + " statusInfo = " + statusInfo);
	}
	
	
	/**
	 * Turns a raw response into onSuccess or onFail. A null parser gives -131073. A header that
	 * isOk rejects passes the parser's header code and text to onFail. Body parsing failures map
	 * to -131074 for InvalidateResponseException, -131075 for ClassCastException and -131076 for
	 * NumberFormatException.
	 */
	protected void ProcessSuccess(String responseContent){
		//---------------------------------------
		//  处理有应答时的情况
		Parser parser = getParser();
		if(parser == null){
			//-131073         Parser == null
			onFail(-131073, null);
		}else{
			parser.parse(responseContent);
			if(parser.isOk()){
				
				T ret;
				T content = null;
				try{
					ret = parseContentBody(parser.getHeaderValue() , parser.getBody());
					content = ret;
				}catch(InvalidateResponseException e1){
					//-131074       无效的包体
					onFail(-131074, null);
					return;	
				}catch( ClassCastException e2){
					//-131075       包体类型不匹配
					onFail(-131075, null);
					return;							
				}catch (NumberFormatException e3) {
					//-131076       包体内数字格式不匹配
					onFail(-131076, null);
					return;
				}
				
				onSuccess( content );
				return;
			
			}else{
				//统一失败调用！
				onFail(parser.getHeaderValue(), parser.getHeaderText());
				return;
			}
		}
	}
	
	/**
	 * The network-level failure path reports only a status code, with no status text.
	 */
	protected void ProcessFail(int statusCode){
		onFail(statusCode,null);
	}
}
