/*
 * Holds an int and a String reply pair, set to 0 and "" by default or copied field by field from
 * another instance.
 */
package cn.obvolor.datacenter.meetingmanage.data;

public class CheckMeetingPwdInfo {
    /** 返回认证状态 **/
    public int rc;
    /** 错误提示信息 **/
    public String rd;

    public CheckMeetingPwdInfo() {
        rc = 0;
        rd = "";
    }

    public CheckMeetingPwdInfo(CheckMeetingPwdInfo info) {
        if (info != null) {
            this.rc = info.rc;
            this.rd = info.rd;
        }

    }
}
