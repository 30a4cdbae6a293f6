package cn.obvolor.datacenter.enterprisecenter.data;

/**
 * One account as searchAccount (enterprise center) or authorize (personal center) reports it.
 */
public class Users {
	public String name = "";
	public String nickName = "";
	public String mobile = "";
	/** "mobile", "n8" or "tv". */
	public String appType = "";
	public String nubeNumber = "";
	public String uid = "";
	public String headUrl = "";
	public String imei = "";
	public String useStartTime = "";
	public String useEndTime = "";
	public String deviceType = "";
	public String message = "";
	public String accessToken = "";
	/** "true" or "false". */
	public String allowedRecommend = "";
	public String productId = "";
	public String blockStrangeCall = "";
	public String prod002 = "";
	/** 0 member, 1 not a member. */
	public int serviceType;
	public int status;
	public int isEnableMeeting;
	public int isEnableQueue;
	public int isEnableCharMessage;
	public int isEnableShortVideo;
	public int isEnablePicture;
	public int isEnableCard;
}
