package cn.solnelor.syonline.inputmeetingpassword;

import cn.solnelor.syonline.meeting.BaseActivity;

/**
 * 输入会议密码 (extras: accesstoken, nubeNumber, nickName, meetingId, nube, isInputID)
 */
public class InputMeetingPasswordDialog extends BaseActivity {
}
