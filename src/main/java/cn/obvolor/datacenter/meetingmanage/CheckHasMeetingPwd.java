/*
 * Asks the server whether a meeting has a password and who hosts it. checkHasMeetingPwd sends
 * service=CheckHasMeetingPwd with {"meetingId": n} to a primary and a slave URL through the
 * inherited exec. MeetingManageParser reads the reply, and parseContentBody maps its body into a
 * CheckHasMeetingPwdInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDoublePwd;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckHasMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckHasMeetingPwd extends AbstractBusinessDataDoublePwd<CheckHasMeetingPwdInfo>{
	/**
	 * Uses the runtime class, so log lines carry the concrete subclass name rather than this one.
	 */
	protected final String TAG = this.getClass().getName();
	/**
	 * 查询一个会议是否有密码
	 * @param meetingId 会议id
	 * @return
	 */
	public int checkHasMeetingPwd(int meetingId) {
		CustomLog.i(TAG, "meetingId="+meetingId);
		int httpCode;
		if (String.valueOf(meetingId) != null && !String.valueOf(meetingId).equals("")) {
			if (ConstConfig.getCheckHasMeetingPwdUrl() != null && !ConstConfig.getCheckHasMeetingPwdUrl().equals("")) {
				JSONObject json = new JSONObject();
				try {
					json.put("meetingId", meetingId);
					String jsonString = URLEncoder.encode(json.toString());
					// Only the primary URL is checked; the slave URL is passed as configured, even
					// when unset.
					httpCode = exec(ConstConfig.getCheckHasMeetingPwdUrl(),ConstConfig.getSlaveCheckHasMeetingPwdUrl(), "service=" + "CheckHasMeetingPwd" + "&params=" + jsonString);
				} catch (JSONException e) {
					httpCode = -3;
				}
			} else {
				CustomLog.e(TAG, "请求服务器地址为空");
				httpCode = -4;
			}
		} else {
			CustomLog.e(TAG, "参数meetingId为空");
			httpCode = -5;
		}
		return httpCode;
	}

	@Override
	protected CheckHasMeetingPwdInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		if(jo == null){
			CustomLog.e(TAG, "CHECKHASMEETINGPWD JSONObject == null");
			throw new InvalidateResponseException();
		}
		
		CheckHasMeetingPwdInfo cropInfo = new CheckHasMeetingPwdInfo();
		// optString and optInt fall back to an empty string and 0 when a field is missing, so a
		// reply without hasMeetingPwd reads as 0.
		cropInfo.meetingHost = jo.optString("meetingHost");
		cropInfo.hasMeetingPwd = jo.optInt("hasMeetingPwd");
		
		return cropInfo;
	}
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
