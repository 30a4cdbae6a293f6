/*
 * Wraps one meeting password string; passing null to the copy constructor leaves it null rather
 * than "".
 */
package cn.obvolor.datacenter.meetingmanage.data;

public class GetMeetingPwdInfo {
    public String meetingPwd;

    public GetMeetingPwdInfo() {
        meetingPwd = "";
    }

    public GetMeetingPwdInfo(GetMeetingPwdInfo info) {
        if (info != null) {
            this.meetingPwd = info.meetingPwd;
        }
    }
}
