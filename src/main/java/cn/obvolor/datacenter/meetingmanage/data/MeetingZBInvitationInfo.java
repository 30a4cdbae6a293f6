package cn.obvolor.datacenter.meetingmanage.data;

/**
 * A broadcast meeting's invitation: text, picture and broadcast page.
 */
public class MeetingZBInvitationInfo {
	public String invitationSMS = "";
	public String meetingPictureURL = "";
	public String zbURL = "";

	@Override
	public String toString() {
		return "MeetingZBInvitationInfo [invitationSMS=" + invitationSMS + ", meetingPictureURL="
				+ meetingPictureURL + ", zbURL=" + zbURL + "]";
	}
}
