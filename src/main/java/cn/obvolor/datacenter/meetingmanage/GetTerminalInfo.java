/*
 * Asks the server for a terminal's recommended video resolution and maps it to a
 * DeviceResolutionType. getterminalinfo sends the terminal value as JSON params for service
 * "GetTerminalInf" to the configured terminal-info URL via the inherited exec. parseContentBody
 * reads the "resolution" field of the reply body, which MeetingManageParser decodes.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.DeviceResolutionType;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetTerminalInfo Funtion: 获取终端信息
 * 
 */
public abstract class GetTerminalInfo extends
		AbstractBusinessDataSub<DeviceResolutionType> {

	private String tag = GetTerminalInfo.class.getName();

	public GetTerminalInfo() {

		super();
	}

	/**
	 * 获取终端信息
	 * 
	 * @param terminal
	 *            终端标识
	 * @return
	 */
	public int getterminalinfo(String terminal) {
		CustomLog.i(tag, "terminal: " + terminal);
		int errorCode;
		// The terminal argument is not validated; only a missing or empty URL stops the request,
		// returning -4.
		if (ConstConfig.getGetTerminalInfoUrl() != null
				&& !ConstConfig.getGetTerminalInfoUrl().equals("")) {
			JSONObject j = new JSONObject();
			try {
				j.put("terminal", terminal);
				String params = URLEncoder.encode(j.toString());
				errorCode = exec(ConstConfig.getGetTerminalInfoUrl(),
						"service=GetTerminalInf&params=" + params);
			} catch (JSONException e) {
				errorCode = -3;
			}
		} else {
			CustomLog.e(tag, "请求服务器地址为空");
			errorCode = -4;
		}

		return errorCode;
	}

	@Override
	protected DeviceResolutionType parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		DeviceResolutionType resolutionType;
		try {
			if (jo == null) {
				CustomLog.e(tag, "GetTerminalInfo JSONObject == null");
				throw new InvalidateResponseException();
			}
			// 解析推荐分辨率
			if (jo.getString("resolution").equalsIgnoreCase("qvga")) {
				resolutionType = DeviceResolutionType.qvga;
			} else if (jo.getString("resolution").equalsIgnoreCase("vga")) {
				resolutionType = DeviceResolutionType.vga;
			} else if (jo.getString("resolution").equalsIgnoreCase("720p")) {
				resolutionType = DeviceResolutionType.hdpi;
			} else if (jo.getString("resolution").equalsIgnoreCase("1080p")) {
				resolutionType = DeviceResolutionType.xhdpi;
			} else {
				CustomLog.e(tag, "GetTerminalInfo失败，默认返回vga类型");
				resolutionType = DeviceResolutionType.vga;
			}
		} catch (JSONException e) {
			CustomLog.e(tag, "GetTerminalInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
		return resolutionType;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
