/*
 * Requests the meeting list for a token and a phone number and returns the reply body as a generic
 * map. getMeetings validates the token and checks the meetings URL. It then encodes token and
 * userContact as a URL-encoded JSON "params" value for service GetMeetings and hands that to the
 * inherited exec. parseContentBody copies every top-level key of the response body, read via
 * MeetingManageParser, into a HashMap.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetMeetings Funtion: 拉取会议列表
 */
public abstract class GetMeetings extends AbstractBusinessData<Map<String, Object>> {

	private String TAG = GetMeetings.class.getName();

	public GetMeetings() {

		super();
	}

	/**
	 * 拉取会议列表
	 * @param token
	 *            获取会议列表的用户的token
	 * @param userContact
	 *            获取会议的用户的手机号
	 * @return 请求操作结果
	 */
	public int getMeetings(String token, String userContact) {
		CustomLog.d(TAG, "call getMeetings . userContact = "+userContact);
		int errorCode;
		// Only the token is checked; userContact is not checked for null or empty.
		if (token != null && !token.equals("")) {
			if (ConstConfig.getGetMeetingsUrl() != null
					&& !ConstConfig.getGetMeetingsUrl().equals("")) {
				JSONObject j;
				try {
					j = new JSONObject();
					j.put("token", token);
					j.put("userContact", userContact);
					
					CustomLog.d(TAG, "getMeetings success");
					String params = URLEncoder.encode(j.toString());
					errorCode = exec(ConstConfig.getGetMeetingsUrl(),
							"service=GetMeetings&params=" + params);
				} catch (Exception e) {
					CustomLog.e(TAG, e.getMessage());
					errorCode = -3;
				}
			} else {
				CustomLog.e(TAG, "请求服务器地址为空");
				errorCode = -4;
			}
		} else {
			CustomLog.e(TAG, "token不合法");
			errorCode = -5;
		}
		return errorCode;
	}

	@Override
	protected Map<String, Object> parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		Map<String, Object> map = null;
		Iterator<String> iterator = jo.keys();//jo为response里面内容的json
		
		// An empty body yields null rather than an empty map. Values keep their JSON types, so a
		// nested array stays a JSONArray. If a JSONException occurs during the loop, the map keeps
		// the keys copied before it.
		if(iterator!=null&&iterator.hasNext()){
			map = new HashMap<String, Object>();
			try {
				do{
					String key = iterator.next();

					map.put(key,jo.get(key));
					CustomLog.e("key",key);
					CustomLog.e("bodyObject",jo.get(key).toString());
				}while(iterator.hasNext());
			} catch (JSONException e) {
				CustomLog.e(TAG,e.getMessage());
			}
		}
		CustomLog.e(TAG,"map: "+map);
		return map;
	}
	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
