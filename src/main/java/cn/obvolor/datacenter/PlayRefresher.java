/*
 * Asks the server for play information about an item and delivers the opt and src fields as a
 * PlayInfo. playrefresher builds a query URL from the configured prefix and starts an asynchronous
 * post with an empty body. Replies are parsed by a new PlayParser each time, and the result
 * arrives through the inherited onSuccess and onFail hooks, which a subclass implements.
 */
package cn.obvolor.datacenter;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.PlayInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * <p>Title:[播放监控]</p>
 */
public abstract class PlayRefresher extends AbstractBusinessDataForPlayRefresher<PlayInfo>{
	
	private String tag = PlayRefresher.class.getName();
	

	 public int playrefresher(int id, int opt, String useragent) {

		String loginReps = ConstConfig.getPlayUrl();
		// -4 equals ExecResultCode.PARAM_ERROR and is returned when no play URL is configured.
		int retCode = -4;
		if (loginReps == null || loginReps.equals("")) {
			CustomLog.e(tag, "请求服务器地址为空");
			return retCode;
		}

		// The parameters are appended to the prefix with no separator added. For example, id=5 and
		// opt=1 give the prefix followed by "id=5&opt=1".
		String serverAddress = loginReps + "id=" + id + "&" + "opt=" + opt ; 	
		retCode = exec(serverAddress, "",useragent);

		return retCode;
	}

	@Override
	protected PlayInfo parseContentBody(JSONObject jo) throws  InvalidateResponseException{
		// A null body comes from a reply that is not valid JSON. The exception makes the caller
		// report -131074. Missing keys do not fail; optInt and optString give 0 and an empty
		// string.
		if (jo == null){
			CustomLog.e(tag, "PlayRefresher JSONObject == null");
			throw new InvalidateResponseException();
		}
		PlayInfo info = new PlayInfo();
		info.opt = jo.optInt("opt");
		info.src = jo.optString("src");
		return info;
	}
	
	@Override
	protected Parser getParser(){
		return new PlayParser();
	}

}
