package cn.obvolor.datacenter.meetingmanage;

/**
 * EditMeeting is answered by the meeting management server like its other calls.
 */
public class EditMeetingParser extends MeetingManageParser {
}
