/*
 * Same two-field shape as CheckMeetingPwdInfo: 0 and "" by default, and a copy from null leaves rd
 * null.
 */
package cn.obvolor.datacenter.meetingmanage.data;

/**
 * 修改或重置会议密码接口返回值封装类
 */
public class ResetMeetingPwdInfo {
    /** 返回认证状态 **/
    public int rc;
    /** 错误提示信息 **/
    public String rd;

    public ResetMeetingPwdInfo() {
        rc = 0;
        rd = "";
    }

    public ResetMeetingPwdInfo(ResetMeetingPwdInfo info) {
        if (info != null) {
            this.rc = info.rc;
            this.rd = info.rd;
        }

    }
}
