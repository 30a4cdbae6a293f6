/*
 * Serializable holder with public fields for one invitee's name, number and meeting id.
 */
package cn.obvolor.meeting.data;

import java.io.Serializable;

public class InviteeItem implements Serializable{
    public String inviteeName; // 被邀请人名称
    public String inviteeId; // 被邀请人号码
    public String meetingId;  //会议Id
}
