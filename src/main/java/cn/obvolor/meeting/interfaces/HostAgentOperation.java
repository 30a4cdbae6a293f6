/*
 * Host-side operations for inviting a list of destinations and sharing account info to a save
 * path; each returns an int, alongside a broadcast action constant.
 */
package cn.obvolor.meeting.interfaces;

import java.util.List;

public interface HostAgentOperation {

	String MEETING_INVITED_BROADCAST = "cn.obvolor.jmeetingsdk.incoming.incomingactivity.invited";

	/****邀请操作****/
	int invite(List<String> destList, int type, String title,String content);
	
	/****分享账号信息操作****/
	int shareAccountInfo(String savePath, int type, String title,String content);

}
