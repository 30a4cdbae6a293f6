/*
 * Sends a text message to one phone number through the server. sendSMS requires a non-empty token,
 * number and message. It then posts them as JSON in a SendSMS service request to the URL from
 * getCreateMeetingUrl and returns exec's result, with replies read by a MeetingManageParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSMS extends AbstractBusinessDataSub<ResponseEmpty>{

	private String tag = SendSMS.class.getName();
	/**
	 * 发送短信
	 * @param phoneNumber  手机号码，是号码，不是id
	 * @param msg   短信的内容
	 * @return   -2 json处理异常
	 * 			-4 请求服务器地址为空
	 * 			-5 参数不合法
	 */
	public int sendSMS( String token,String phoneNumber, String msg )
	{
		CustomLog.i(tag, "Call sendSMS,phoneNumber="+phoneNumber+" msg ="+msg);
		// If any one argument is null or empty, the method returns -5 before it consults the URL.
		if((token == null || token.equals("")) || (phoneNumber == null || phoneNumber.equals("")) ||  (msg == null || msg.equals(""))){
			CustomLog.e(tag, "sendSMS ,参数不合法");
			return -5;
		}
		//如果url没有初始化，直接返回
		if( ConstConfig.getCreateMeetingUrl() == null || ConstConfig.getCreateMeetingUrl().equals("")){
			CustomLog.e(tag,"请求服务器地址为空");
			return -4;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("phoneNumber", phoneNumber);
			json.put("message", msg);
			String paramJson = URLEncoder.encode(json.toString());
			return exec(ConstConfig.getCreateMeetingUrl(), "service=SendSMS&params="+paramJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return -2;
		}
	}


	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
