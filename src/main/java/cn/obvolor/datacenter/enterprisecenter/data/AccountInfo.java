/*
 * The logged-in account held as public, directly assigned fields: strings start empty and ints
 * start at zero. It has two constructors, an empty one and one that copies another account.
 */
package cn.obvolor.datacenter.enterprisecenter.data;

/**
 * The logged-in account as the enterprise user center reports it (Login4Mobile,
 * entMemberLogin). The isEnable* switches are 0 when the feature is off.
 */
public class AccountInfo {
	public String nickName = "";
	public String accesstoken = "";
	public String nubeNumber = "";
	public String mobile = "";
	public String headUrl = "";
	public String useStartTime = "";
	public String useEndTime = "";
	public String deviceType = "";
	public String tradeIds = "";
	public String paidType = "";
	/** 0 member (renew), 1 not a member. */
	public int serviceType;
	public int isEnableMeeting;
	public int isEnableQueue;
	public int isEnableCharMessage;
	public int isEnableShortVideo;
	public int isEnablePicture;
	public int isEnableCard;

	public AccountInfo() {
	}

	/**
	 * Copies every field one by one from info; a null info leaves the defaults. A field added to
	 * the class must also be added here, or copies will keep its default value.
	 */
	public AccountInfo(AccountInfo info) {
		if (info != null) {
			nickName = info.nickName;
			accesstoken = info.accesstoken;
			nubeNumber = info.nubeNumber;
			mobile = info.mobile;
			headUrl = info.headUrl;
			useStartTime = info.useStartTime;
			useEndTime = info.useEndTime;
			deviceType = info.deviceType;
			tradeIds = info.tradeIds;
			paidType = info.paidType;
			serviceType = info.serviceType;
			isEnableMeeting = info.isEnableMeeting;
			isEnableQueue = info.isEnableQueue;
			isEnableCharMessage = info.isEnableCharMessage;
			isEnableShortVideo = info.isEnableShortVideo;
			isEnablePicture = info.isEnablePicture;
			isEnableCard = info.isEnableCard;
		}
	}
}
