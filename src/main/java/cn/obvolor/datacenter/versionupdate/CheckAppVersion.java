/*
 * Builds a CheckVersion request for an app and reads the update server's reply into a
 * CheckAppVersionInfo. checkVersion sends the request through the inherited exec with both master
 * and slave URLs; the reply is split by CheckAppInstallParser from getParser and handed to
 * parseContentBody with its header value and body.
 */
package cn.obvolor.datacenter.versionupdate;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

public abstract class CheckAppVersion extends AbstractBusinessDataDouble<CheckAppVersionInfo>{
    private String TAG = CheckAppVersion.class.getName();

    
    public int checkVersion(String version , String pkgName , String terminal , String projectName) {
    	CustomLog.d(TAG, "CheckAppVersion.checkVersion  version="+version+",pkgName="+pkgName+",terminal="+terminal+",projectName="+projectName);
    	// Returns -1 when any argument is null and -2 if building or sending the request throws;
    	// otherwise it returns exec's result.
    	if(version == null || pkgName == null || terminal == null || projectName == null){
    		CustomLog.e(TAG, "参数为空");
    	    return -1;
    	}
    	JSONObject updateJsonObject = new JSONObject();
    	try {
    		updateJsonObject.put("terminal", terminal);
    		updateJsonObject.put("project", projectName);
    		updateJsonObject.put("name", pkgName);
    		updateJsonObject.put("version", version);
    		// Time in whole seconds: 1234567 ms becomes "1234".
    		updateJsonObject.put("utctime", String.valueOf(new Date().getTime()/1000));
	   
    		String url = ConstConfig.getAppUpdateUrl();
    		String url2 = ConstConfig.getSlaveAppUpdateUrl();
    		String jsonString = URLEncoder.encode(updateJsonObject.toString());
    		return exec(url,url2, "service=CheckVersion&params=" + jsonString);
    	} catch (Exception e) {
    		CustomLog.e(TAG, "调用接口出错 "+e.getMessage());
    		return -2;
    	}   
    }

	@Override
	protected CheckAppVersionInfo parseContentBody(int headerValue,
			JSONObject responseJsonObject)
					throws InvalidateResponseException {
		
		try {
			CheckAppVersionInfo info ;
			// A header value of 0 needs no body and sets only checkValue; any other value requires
			// a body, and fields missing from it take the opt* defaults.
			if(headerValue==0){
				info = new CheckAppVersionInfo();
				info.checkValue = headerValue;
				CustomLog.d(TAG, "CheckAppVersionInfo "+info);
				return info;
			}else{
				if (responseJsonObject == null) {
					CustomLog.e(TAG, "CheckAppVersionInfo JSONObject == null");
					throw new InvalidateResponseException(); }
				
				info = new CheckAppVersionInfo();
				info.checkValue = headerValue ;
				info.interval = responseJsonObject.optLong("interval");
				info.updatePlugin = responseJsonObject.optString("updator");
				info.appInstallPackage = responseJsonObject.optString("installer");
				info.appHashCode = responseJsonObject.optString("installerCode");
				info.appInstallVersion = responseJsonObject.optString("version");
				info.isForcedInstall = responseJsonObject.optInt("compatible"); 
				info.descriptions= responseJsonObject.optString("descriptions");
			}
			return info;
		} catch (Exception e) {
			CustomLog.e(TAG, "CheckAppVersion invalidate reponse");
			throw new InvalidateResponseException();
		}
	}
	
	@Override
	protected Parser getParser(){
		return new CheckAppInstallParser();
	}
}
