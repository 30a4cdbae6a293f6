/*
 * Holds one meeting's details as public fields: ids, terminal account and name, planned and real
 * start and end times kept as strings, name, status, type, topic, host and a password flag. The
 * no-argument constructor sets every field to "" or 0, except hasMeetingPwd, which starts at 1.
 * The copy constructor copies all sixteen fields one by one.
 */
package cn.obvolor.datacenter.meetingmanage.data;

/**
 * 会议详细信息
 */
public class MeetingInfomation {
    // 会议主键id
    public int meetingId;
    // 企业id
    public String enterpriseId;
    // 终端账号
    public String terminalAccount;
    /**
     * Display name kept alongside terminalAccount; it defaults to "".
     */
    public String terminalAccountName;
    // 预计开始时间
    public String expectStarttime;
    // 预计结束时间
    public String expectEndtime;
    // 真实开始时间
    public String realStarttime;
    // 真实结束时间
    public String realEndtime;
    // 会控路数
    public int numberOfsquares;
    // 会议名称
    public String meetingName;
    // 会议状态
    public int meetingStatus;
    // 会议类型
    public int meetingType;
    // 主题
    public String topic;
    // 预约时间
    public String yyBeginTime;

    /**
     * Starts at 1 here, while CheckHasMeetingPwdInfo starts its flag of the same name at 0, so a
     * fresh instance reads as having a password.
     */
    public int hasMeetingPwd;

    public String meetingHost;

    public MeetingInfomation() {
        meetingId = 0;
        enterpriseId = "";
        terminalAccount = "";
        terminalAccountName = "";
        expectStarttime = "";
        expectEndtime = "";
        realStarttime = "";
        realEndtime = "";
        numberOfsquares = 0;
        meetingName = "";
        meetingStatus = 0;
        meetingType = 0;
        topic = "";
        yyBeginTime = "";
        hasMeetingPwd = 1;
        meetingHost = "";
    }

    /**
     * A null argument skips every assignment, so String fields stay null and int fields 0,
     * including hasMeetingPwd, unlike the defaults above. Strings are shared by reference, which
     * is harmless because String is immutable.
     */
    public MeetingInfomation(MeetingInfomation getMeetingInfomationInfo) {
        if (getMeetingInfomationInfo != null) {
            this.meetingId = getMeetingInfomationInfo.meetingId;
            this.enterpriseId = getMeetingInfomationInfo.enterpriseId;
            this.terminalAccount = getMeetingInfomationInfo.terminalAccount;
            this.terminalAccountName = getMeetingInfomationInfo.terminalAccountName;
            this.expectStarttime = getMeetingInfomationInfo.expectStarttime;
            this.expectEndtime = getMeetingInfomationInfo.expectEndtime;
            this.realStarttime = getMeetingInfomationInfo.realStarttime;
            this.realEndtime = getMeetingInfomationInfo.realEndtime;
            this.numberOfsquares = getMeetingInfomationInfo.numberOfsquares;
            this.meetingName = getMeetingInfomationInfo.meetingName;
            this.meetingStatus = getMeetingInfomationInfo.meetingStatus;
            this.meetingType = getMeetingInfomationInfo.meetingType;
            this.topic = getMeetingInfomationInfo.topic;
            this.yyBeginTime = getMeetingInfomationInfo.yyBeginTime;
            this.hasMeetingPwd = getMeetingInfomationInfo.hasMeetingPwd;
            this.meetingHost = getMeetingInfomationInfo.meetingHost;
            
        }
    }
}
