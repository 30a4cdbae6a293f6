/*
 * Carries a meeting host and a 0/1 password flag, built with defaults or copied from another
 * instance.
 */
package cn.obvolor.datacenter.meetingmanage.data;

public class CheckHasMeetingPwdInfo {
    /** 会议主持人 **/
    public String meetingHost;
    /** 是否有会议密码 1为有，0为没有，默认为0 **/
    public int hasMeetingPwd;
    
    public CheckHasMeetingPwdInfo(){
        meetingHost = "";
        hasMeetingPwd = 0;
    }
    
    /**
     * A null source leaves meetingHost null and hasMeetingPwd 0, not the empty string the
     * no-argument constructor gives.
     */
    public CheckHasMeetingPwdInfo(CheckHasMeetingPwdInfo info){
        if(info!=null){
            this.meetingHost = info.meetingHost;
            this.hasMeetingPwd = info.hasMeetingPwd;
        }
        
    }
}
