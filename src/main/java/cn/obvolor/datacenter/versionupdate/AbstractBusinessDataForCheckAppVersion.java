/*
 * Posts a URL-encoded text body to an app-update server and turns the reply into a T, falling back
 * to a slave server when the master cannot be reached. execSync blocks and returns the result,
 * while exec works asynchronously and reports through onSuccess or onFail from the PostTextHttp
 * callbacks. Both use getParser to split the reply and parseContentBody to build T, and subclasses
 * override both because the defaults yield null. After a reply, switchSlaveUrl swaps master and
 * slave in ConstConfig, so later instances start with the other server.
 */
package cn.obvolor.datacenter.versionupdate;

import android.text.TextUtils;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.ConnectException;
import cn.obvolor.network.httprequest.PostTextHttp;

import org.json.JSONObject;

public class AbstractBusinessDataForCheckAppVersion<T> {
    private PostTextHttp httpPost;
    /**
     * The prefixes and slave URL are read once at construction, and switchSlaveUrl writes these
     * captured values back swapped, so this instance does not see later ConstConfig changes.
     */
    private String masterIp = ConstConfig.getAppUpdateUrlPrefix();
    private String slaveIp = ConstConfig.getSlaveAppUpdateUrlPrefix();
    private String slaveUrl = ConstConfig.getSlaveAppUpdateUrl();
    private String tag = this.getClass().getName();
    /**
     * Set once exec has fallen back to the slave; it blocks a second failover and tells
     * onRequestFinished to swap servers.
     */
    private boolean bSlaveHttpStatus = false;

    /**
     * 同步接口
     */
    protected T execSync(String url , String content)
    {
        T t = null;
        String responseContent = null;
        httpPost = new PostTextHttp();
        httpPost.setURL(url);
        try {
            //第一次请求主服务器，失败后请求从服务器
            responseContent = httpPost.postUrlEncodeContentSync(content);
            CustomLog.e(tag, " ResponseContent1 = "+responseContent);
        } catch (ConnectException e) {
            // Without a slave prefix the connect failure is rethrown; otherwise the same body is
            // posted once to slaveUrl, and a failure there propagates to the caller.
            if(TextUtils.isEmpty(slaveIp)){
                CustomLog.e(tag, " 从服务器IP为空，抛异常");   
              throw new ConnectException(e.getMessage());
            }
            CustomLog.w(tag, "connect to slave server");
            httpPost.setURL(slaveUrl);

            responseContent = httpPost.postUrlEncodeContentSync(content);
            CustomLog.e(tag, " ResponseContent2 = "+responseContent);
        } 
       
        Parser parser = getParser();
        if(parser==null||responseContent==null)
            return t;
        CustomLog.e(tag, "同步接口从服务器请求成功，切换IP");
        switchSlaveUrl();
              
        parser.parse(responseContent);

    
        try {
            // An InvalidateResponseException is only logged, so the method returns null, just as
            // it does for a null parser or a null response.
            t = parseContentBody(parser.getBody());
        } catch (InvalidateResponseException e) {
            CustomLog.e(tag, "InvalidateResponseException,"+e.toString());
        }

                    
                
        return t;
    }
    
    protected int exec(String url , final String content){
    	// A non-null httpPost makes exec return -1 without sending; cancel() and the failover
    	// below clear it.
    	if(httpPost != null){
    		return -1;
    	}
        	httpPost= new PostTextHttp(){
			@Override
			protected void onRequestFinished(int statusCode, String responseContent){
			    CustomLog.d(tag, "onRequestFinished: " + responseContent);
			    // Only a reply from the slave swaps the servers, so the next request starts with
			    // the server that just answered.
			    if(bSlaveHttpStatus){
			        CustomLog.d(tag, "从服务器请求成功，交换ConstConfig内的主从服务器");
			        switchSlaveUrl();
			    }
				Parser parser = getParser();
				// The negative codes tell failure kinds apart: no parser, invalid body, and a
				// ClassCastException or NumberFormatException while building T.
				if(parser==null){
					onFail(-131073, null);
					return;
				}
				parser.parse(responseContent);
				if(parser.isOk()){
					T t = null;
					try {
						t = parseContentBody(parser.getHeaderValue(),parser.getBody());
					} catch (InvalidateResponseException e) {
						onFail(-131074, null);	
						return;
					} catch(ClassCastException ce){
					    onFail(-131075, null);
					    return;
					}catch (NumberFormatException nfe){
					    onFail(-131076, null);
					    return;
					}
					onSuccess(t);
				}else{
					onFail(parser.getHeaderValue(), parser.getHeaderText());
				}
			}
			
			@Override
			protected void onRequestFailed(int statusCode)
			{
                // Only negative status codes trigger failover, and non-negative codes fail at
                // once; failover happens at most once and is skipped when no slave prefix exists.
                if(statusCode < 0){
                        if(bSlaveHttpStatus){
                            onFail(statusCode, null);                            
                        }else{
                            if(TextUtils.isEmpty(slaveIp)){
                                CustomLog.e(tag, "从服务器IP为空,onFail");      
                                onFail(statusCode, null);
                                return;
                            }

                            CustomLog.e(tag, "请求从服务器: url = "+slaveUrl);
                            CustomLog.w(tag, "connect to slave server: " + content);
                            bSlaveHttpStatus = true;
                            // httpPost is cleared first because exec refuses to start while it is
                            // set; the retry posts the same content to slaveUrl.
                            httpPost = null;
                            exec(slaveUrl, content);
                        }
                }else{
                    onFail(statusCode, null);
                }
				
			}
    	};
        httpPost.setURL(url);
		return httpPost.postUrlEncodeContent(content);
            
    	
    }

    protected  void switchSlaveUrl(){
        if(TextUtils.isEmpty(slaveIp)){
            CustomLog.e(tag, "应用升级从服务器IP地址为空，不交换");     
        }else{
            //交换主备IP，供下次使用
            CustomLog.e(tag, "ConstConfig.getSlaveAppUpdateUrlPrefix()="+ConstConfig.getSlaveAppUpdateUrlPrefix()
              + ",  ConstConfig.getAppUpdateUrlPrefix()="+ConstConfig.getAppUpdateUrlPrefix());
            ConstConfig.setMasterAppUpdateServerWebDomain(slaveIp);
            ConstConfig.setSlaveAppUpdateServerWebDomain(masterIp);
            CustomLog.e(tag, "ConstConfig.getSlaveAppUpdateUrlPrefix()="+ConstConfig.getSlaveAppUpdateUrlPrefix()
              + ",  ConstConfig.getAppUpdateUrlPrefix()="+ConstConfig.getAppUpdateUrlPrefix());
        }
    }
    
    public void cancel() {
    	if(httpPost != null){
    		httpPost.cancel();
    		httpPost = null;
    	}
    }

    protected T parseContentBody(JSONObject responseJsonObject) throws InvalidateResponseException {
        return null;
    }

    protected T parseContentBody(int headerValue,JSONObject responseJsonObject) throws InvalidateResponseException {
		return parseContentBody(responseJsonObject);
	}

	/**
	 * The default null makes execSync return null and exec report -131073, so subclasses supply a
	 * parser.
	 */
	protected Parser getParser() {
		return null;
	}

	protected void onSuccess(T responseContent) {}


    protected void onFail(int statusCode, String statusInfo) {
    	CustomLog.e(tag, "onFail, statusCode = "+statusCode+" statusInfo = "+statusInfo);
    }
}
