package cn.obvolor.datacenter.meetingmanage.data;

/**
 * A meeting just created: its number and the host's account.
 */
public class MeetingInfo {
	public String meetingId = "";
	public String adminPhoneId = "";
}
