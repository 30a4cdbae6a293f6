/*
 * Resets a meeting's password on the server. The token, meeting id and new password are checked,
 * put into JSON, URL-encoded and sent as a ResetMeetingPwd service request to both a primary and a
 * slave URL through the base class's two-URL exec. CheckMeetingPwdParser reads the reply, and
 * parseContentBody turns it into a ResetMeetingPwdInfo holding rc and rd.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResetMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetMeetingPwd extends AbstractBusinessDataDouble<ResetMeetingPwdInfo>{

	protected final String TAG=this.getClass().getName();

	public int resetMeetingPwd(String token,int meetingId , String meetingPwd){

		CustomLog.i(TAG,"meetingId="+meetingId);
		if(token == null ||token.equals("")){
			CustomLog.e(TAG,"参数token为空");
			return -5;
		}
		if(String.valueOf(meetingId) == null ||String.valueOf(meetingId).equals("")){
			CustomLog.e(TAG,"参数meetingId为空");
			return -5;
		}
		// An empty password passes this check; only null is rejected, so "" is sent as the new
		// password.
		if(meetingPwd == null ){
			CustomLog.e(TAG,"参数meetingPwd为空");
			return -5;
		}
		//如果url没有初始化，直接返回
		if( ConstConfig.getResetMeetingPwdUrl() == null || ConstConfig.getResetMeetingPwdUrl().equals("")){
			CustomLog.e(TAG,"请求服务器地址为空");
			return -4;
		}

		JSONObject json = new JSONObject();
		// Starts at -3, so if building the JSON throws, the method returns -3 without calling
		// exec.
		int result = -3;
		try {
			json.put("token", token);
			json.put("meetingId",meetingId);
			json.put("meetingPwd",meetingPwd);
			String paramJson = URLEncoder.encode(json.toString());
			// Only the primary URL is checked above; the slave URL is passed on exactly as
			// ConstConfig returns it.
			result = exec(ConstConfig.getResetMeetingPwdUrl(), ConstConfig.getSlaveResetMeetingPwdUrl(), "service=ResetMeetingPwd&params="+paramJson);
		} catch (JSONException e) {
		}
		return result;
	}
	@Override
	protected Parser getParser() {
		return new CheckMeetingPwdParser();
	}

	@Override
	protected ResetMeetingPwdInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		if(jo == null){
			CustomLog.e(TAG, "RESETMEETINGPWD JSONObject == null");
			throw new InvalidateResponseException();
		}
		ResetMeetingPwdInfo p = new ResetMeetingPwdInfo();
		p.rc = jo.optInt("rc");
		p.rd = jo.optString("rd");
		return p;
	}
}
