/*
 * Reports how the user joined a meeting: startMeeting packs the stored video and device ids with
 * the meeting id, join style and time into JSON and hands it to a ClientReportInfo submission
 * whose callbacks only log the outcome.
 */
package cn.obvolor.meetinginforeport;

import cn.obvolor.datacenter.meetingmanage.ClientReportInfo;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * 客户端信息上报：登录后记录账号与设备，入会时上报入会方式
 */
public class InfoReportManager {

	private static final String TAG = InfoReportManager.class.getName();

	/** 入会方式 */
	public enum JoinMeetingStyle {
		/** 被邀请 */
		Invited,
		/** 输入会议号 */
		InputId,
		/** 从会议列表 */
		FromList
	}

	/**
	 * Shared by every report; until the setters run they are sent as empty strings.
	 */
	private static String videoId = "";
	private static String deviceId = "";

	public static void setVideoId(String id) {
		videoId = id;
	}

	public static void setDeviceId(String id) {
		deviceId = id;
	}

	/**
	 * 上报一次入会
	 */
	public static int startMeeting(JoinMeetingStyle style, int meetingId) {
		try {
			JSONObject report = new JSONObject();
			report.put("videoId", videoId);
			report.put("deviceId", deviceId);
			report.put("meetingId", meetingId);
			report.put("joinStyle", style.name());
			// Seconds, sent as a string: 1700000000123 ms becomes "1700000000".
			report.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			ClientReportInfo reportInfo = new ClientReportInfo() {
				@Override
				protected void onSuccess(ResponseEmpty responseContent) {
					CustomLog.i(TAG, "入会信息上报成功");
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					CustomLog.e(TAG, "入会信息上报失败 " + statusCode + " " + statusInfo);
				}
			};
			// Returns submitInfo's own result; any exception while building or submitting, such as
			// a null style, gives -1 instead.
			return reportInfo.submitInfo(report.toString());
		} catch (Exception e) {
			CustomLog.e(TAG, "startMeeting: " + e.getMessage());
			return -1;
		}
	}
}
