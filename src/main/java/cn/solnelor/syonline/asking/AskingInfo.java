/*
 * Holds the queryClinic result: the doctor's clinic meeting number and an online status where 1
 * means online.
 */
package cn.solnelor.syonline.asking;

/**
 * 进入诊室的查询结果（queryClinic）：医生诊室的会议号和医生是否在线（1 在线）
 */
public class AskingInfo {

	private String meetingId;
	private int status;

	public String getMeetingId() {
		return meetingId;
	}

	public int getStatus() {
		return status;
	}
}
