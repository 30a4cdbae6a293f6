package cn.obvolor.datacenter.meetingmanage.data;

/**
 * A meeting's invitation text and the page (yyURL) the invitee opens.
 */
public class MeetingInvitationSMSInfo {
	public String invitationSMS = "";
	public String yyURL = "";
}
