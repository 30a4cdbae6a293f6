/*
 * Carries one doctor's clinic entry from the clinic list: the doctor's video and messaging ids,
 * the clinic meeting and group chat ids, profile text, and the online and consultation flags. The
 * whole object is passed through an Intent to the clinic detail page.
 */
package cn.solnelor.syonline.data;

import java.io.Serializable;

/**
 * 诊室列表中的一个医生诊室（queryClinicList的一项），整个对象随Intent传给诊室详情
 */
public class FetchDocData implements Serializable {

	/**
	 * Fixed so that a serialized copy in an Intent reads back with this same class.
	 */
	private static final long serialVersionUID = 1L;

	/** 医生的视讯号 */
	private String videoId;
	/** 医生诊室的会议号 */
	private String videoRoomID;
	/** 诊室群聊ID */
	private String chatRoomID;
	/** 医生的云通信账号 */
	private String imId;
	private String nickName;
	private String logo;
	private String jobTitle;
	/** 简介 */
	private String desc;
	/** 擅长 */
	private String goodAt;
	/** 1 在线 */
	private int status;
	/** 1 可会诊 */
	private int consulationStatus;

	public String getVideoId() {
		return videoId;
	}

	public String getVideoRoomID() {
		return videoRoomID;
	}

	public String getChatRoomID() {
		return chatRoomID;
	}

	public String getImId() {
		return imId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getLogo() {
		return logo;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getDesc() {
		return desc;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public int getStatus() {
		return status;
	}

	public int getConsulationStatus() {
		return consulationStatus;
	}
}
