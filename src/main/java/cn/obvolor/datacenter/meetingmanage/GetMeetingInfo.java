/*
 * Holds one meeting list entry and orders entries by createTime, with the sort direction chosen by
 * meetingType.
 */
package cn.obvolor.datacenter.meetingmanage;

public class GetMeetingInfo implements Comparable<GetMeetingInfo>{

	/** 会议编号 */
	public int meetingId;
	/** 发起会议的终端号码 */
	public String phoneId;
	/** 发起会议终端的用户名 */
	public String creatorName;
	/** 会议开始时间 */
	public String createTime;
	/** 会议主题 */
	public String topic;
	/** 已邀请成员数 */
	public int count;
	/**
	 * 会议类型
	 * 1：即时会议
	 * 2：预约会议
	 */
	public int meetingType;
	public String expectEndtime;
	/**会议主持人口令*/
	public String meetingHost;
	/**会议密码是否存在	1:不存在		2:存在*/
	public int hasMeetingPwd;


	/**
	 * @param meetingId
	 *            the meetingId to set
	 */
	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	/**
	 * @return the meetingId
	 */
	public int getMeetingId() {
		return meetingId;
	}

	/**
	 * @param phoneId
	 *            the phoneId to set
	 */
	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	/**
	 * @return the phoneId
	 */
	public String getPhoneId() {
		return phoneId;
	}

	/**
	 * Strings start empty and hasMeetingPwd starts at 1, meaning no password. meetingId stays 0
	 * and phoneId stays null.
	 */
	public GetMeetingInfo() {
		creatorName = "";
		createTime = "";
		topic = "";
		count = 0;
		meetingType = 0;
		expectEndtime = "";
		meetingHost = "";
		hasMeetingPwd = 1;
}
	/**
	 * Copies every field except meetingId and phoneId, which keep 0 and null. A null argument
	 * leaves all fields at Java defaults, so its strings are null rather than empty.
	 */
	public GetMeetingInfo(GetMeetingInfo info){
		if(info != null){
			this.topic = info.topic;
			this.creatorName = info.creatorName;
			this.createTime = info.createTime;
			this.count = info.count;
			this.meetingType = info.meetingType;
			this.expectEndtime = info.expectEndtime;
			this.meetingHost = info.meetingHost;
			this.hasMeetingPwd = info.hasMeetingPwd;
		}
	}

	@Override
	public int compareTo(GetMeetingInfo info) {
		int ret = 1;
		if(info != null){
			// The direction comes only from this entry's meetingType. With type 1, this.createTime
			// "5" and the other's "9", compare(9, 5) gives 1, so larger createTime values sort
			// first. Type 2 sorts ascending, and any other type compares as equal. createTime must
			// parse as an int, so the empty default throws NumberFormatException.
			if(meetingType == 1){
				ret = Integer.compare(Integer.parseInt(info.createTime), Integer.parseInt(this.createTime));
			}else if(meetingType == 2){
				ret = Integer.compare(Integer.parseInt(this.createTime), Integer.parseInt(info.createTime));
			}else{
				ret = 0;
			}
		}else{
			ret = 0;
		}
		
		return ret;
	}
}
