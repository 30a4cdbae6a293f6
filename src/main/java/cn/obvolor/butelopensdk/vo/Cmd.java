/*
 * Carries one meeting command or notification as a mutable set of fields, each filled through its
 * own setter with no checks, so an unset int reads as 0 and an unset String or JSONArray as null.
 * toString turns cmdId into a Chinese command label and shows no other field. Three static helpers
 * share one JSON layout for extraInfo text: createExtraInfo writes a "vdev" object holding "w" and
 * "h" plus a "sygid" number, and getSyncId and getVideoParam read those same keys back, so text
 * built by createExtraInfo passes through both readers unchanged. getMediaType returns the stored
 * media type only after passing it through SpeakerInfo.ParseStpMediaTypeToSM.
 */
package cn.obvolor.butelopensdk.vo;

import cn.obvolor.butelopensdk.constconfig.CmdId;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cmd
{
    public final static int STREAM_OPERATOR_TYPE_PUBLISH = 1;
    public final static int STREAM_OPERATOR_TYPE_UNPUBLISH = 2;
    
	/**
	 * Tag given to CustomLog by the static extraInfo helpers below.
	 */
	private static final String TAG = Cmd.class.getName();
	private int type;	
	private int cmdId;
	private int meetingId;
	private String userId;
	private String accountId;
	private String userName;
	private String origUserName;
	private int operatorId;
	private int status;
	private int role;
	private int meetingPresenceId;
	private int micId; //已经弃用
	private int camStatus;
	private int meetingState;
	private int showMode;
	private String token;
	private String liveName;
	private int newStreamOperatorType;
	private int streamOperatorType;
	private int meetingStyle;
	private int userType;
	private int speakerType;
	private int connectedStatus;
	private int screenShareInfo;
	private int resourceId;
	private String extraInfo;
	private int mediaType;
	private String masterId;//主席的accountId
	private String masterName;//主席的用户名
	
	/**
	 * The setter stores the caller's array itself and the getter returns that same array, so
	 * changes made through either reference show up in both places.
	 */
	private JSONArray participators;
	private int speakerAccountId;
	private int lockInfo;
	private int cmdFlag;
	private int liveStatus;
	private int loudSpeakerStatus;
		
	/**
	 * Like participators, speakers and streams hold the caller's JSONArray instance rather than a
	 * copy.
	 */
	private JSONArray speakers;
	private JSONArray streams;
	
	/**
	 * Plain text kept apart from the participators array; nothing in this class parses it or keeps
	 * it in step with that array.
	 */
	private String partnerListStr;
	
	private String mic1UserId;
	private String mic1UserName;
	private int mic2CamStaus;
	private int mic1CamStaus;
	private String mic2UserId;
	private String mic2UserName;
	private int memberStatus;
	private int mediaPlayId;
	private int serverStatus;
		
	public JSONArray getSpeakers() {
	    return speakers;
    }

	
    public void setSpeakers(JSONArray speakers) {
        this.speakers = speakers;
    }

	
    public JSONArray getStreams() {
        return streams;
    }

	
    public void setStreams(JSONArray streams) {
        this.streams = streams;
    }

	public int getCamStatus() {
		return camStatus;
	}

	public void setCamStatus(int camStatus) {
		this.camStatus = camStatus;
	}

	public int getSpeakerType() {
		return speakerType;
	}

	public void setSpeakerType(int speakerType) {
		this.speakerType = speakerType;
	}

	public int getScreenShareInfo() {
		return screenShareInfo;
	}

	public void setScreenShareInfo(int screenShareInfo) {
		this.screenShareInfo = screenShareInfo;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public int getStreamOperatorType() {
		return streamOperatorType;
	}

	public void setStreamOperatorType(int streamOperatorType) {
		this.streamOperatorType = streamOperatorType;
	}

	public int getNewStreamOperatorType() {
		return newStreamOperatorType;
	}

	public void setNewStreamOperatorType(int newStreamOperatorType) {
		this.newStreamOperatorType = newStreamOperatorType;
	}

	
	public String getMasterId()
	{
		return masterId;
	}

	
	public void setMasterId(String masterId)
	{
		this.masterId = masterId;
	}

	
	public String getMasterName()
	{
		return masterName;
	}

	
	public void setMasterName(String masterName)
	{
		this.masterName = masterName;
	}

	
	public int getUserType() {
		return userType;
	}

	
	public void setUserType(int userType) {
		this.userType = userType;
	}

	
	public int getMeetingStyle()
	{
		return meetingStyle;
	}

	
	public void setMeetingStyle(int meetingStyle)
	{
		this.meetingStyle = meetingStyle;
	}


	public int getRole() {
		return role;
	}


	public void setRole(int role) {
		this.role = role;
	}


	public int getSpeakerAccountId() {
		return speakerAccountId;
	}


	public void setSpeakerAccountId(int speakerAccountId) {
		this.speakerAccountId = speakerAccountId;
	}


	public String getPartnerListStr() {
		return partnerListStr;
	}


	public void setPartnerListStr(String partnerListStr) {
		this.partnerListStr = partnerListStr;
	}


	public int getCmdId()
	{
		return cmdId;
	}

	
	public void setCmdId(int cmdId)
	{
		this.cmdId = cmdId;
	}


	public int getMeetingId()
	{
		return meetingId;
	}

	
	public void setMeetingId(int meetingId)
	{
		this.meetingId = meetingId;
	}

	
	public String getUserId()
	{
		return userId;
	}

	
	/**
	 * Writes the userId field only, even though the parameter is called accountId; the separate
	 * accountId field changes only through setAccountId.
	 */
	public void setUserId(String accountId)
	{
		this.userId = accountId;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	/**
	 * 已经弃用
	 * @return
	 */
	@Deprecated
	public int getMicId()
	{
		return micId;
	}

	
	/**
	 * 已经弃用
	 * @param micId
	 */
	@Deprecated
	public void setMicId(int micId)
	{
		this.micId = micId;
	}

	
	public int getMeetingState()
	{
		return meetingState;
	}

	
	public void setMeetingState(int meetingState)
	{
		this.meetingState = meetingState;
	}

	
	public int getShowMode()
	{
		return showMode;
	}

	
	public void setShowMode(int showMode)
	{
		this.showMode = showMode;
	}

	
	public String getToken()
	{
		return token;
	}

	
	public void setToken(String token)
	{
		this.token = token;
	}

	public void setUserName(String username)
	{
		this.userName = username;
	}
	
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * 会议的成员id
	 * @return
	 */
    public int getMeetingPresenceId() {
	    return meetingPresenceId;
    }

	
	/**
	 * 会议的成员id
	 */
    public void setMeetingPresenceId(int meetingPresenceId) {
	    this.meetingPresenceId = meetingPresenceId;
    }

    
    /**
     * 接通状态
     * @return
     */
	public int getConnectedStatus() {
		return connectedStatus;
	}

	
	  /**
     * 接通状态
     * @param connectedStatus
     */
	public void setConnectedStatus(int connectedStatus) {
		this.connectedStatus = connectedStatus;
	}

	
	/**
	 * 已经废弃
	 * @return
	 */
	@Deprecated
	public String getMic1UserName()
	{
		return mic1UserName;
	}
	
	/**
	 * 已经废弃
	 * @param mic1UserName
	 */
	@Deprecated
	public void setMic1UserName(String mic1UserName)
	{
		this.mic1UserName = mic1UserName;
	}
	
	
	/**
	 * 已经废弃
	 * @return
	 */
	@Deprecated
	public String getMic2UserName()
	{
		return mic2UserName;
	}
	
	/**
	 * 已经废弃
	 * @param mic2UserName
	 */
	@Deprecated
	public void setMic2UserName(String mic2UserName)
	{
		this.mic2UserName = mic2UserName;
	}

	
	/**
	 * 接收播放的mediaid
	 * @return
	 */
    public int getMediaPlayId() {
	    return mediaPlayId;
    }

	
	 /**
     * 接收播放的mediaid
     * @param mediaPlayId
     */
    public void setMediaPlayId(int mediaPlayId) {
	    this.mediaPlayId = mediaPlayId;
    }

	
	/**
	 * 服务器的状态
	 * @return
	 */
    public int getServerStatus() {
	    return serverStatus;
    }

	
	 /**
     * 服务器的状态
     * @param serverStatus
     */
    public void setServerStatus(int serverStatus) {
	    this.serverStatus = serverStatus;
    }

	
	 /**
     * 麦克1用户id
     * @return
     */
    public String getMic1UserId() {
	    return mic1UserId;
    }

	
    /**
     * 麦克1用户id
     * @param mic1UserId
     */
    public void setMic1UserId(String mic1UserId) {
	    this.mic1UserId = mic1UserId;
    }

    
    /**
     * 麦克2用户id
     * @return
     */
    public String getMic2UserId() {
	    return mic2UserId;
    }

	
    /**
     * 麦克2用户id
     * @param mic2UserId
     */
    public void setMic2UserId(String mic2UserId) {
	    this.mic2UserId = mic2UserId;
    }

    /**
     * 设置会议成员状态
     * @param status
     */
    public void setMemberStatus(int status){
    	this.memberStatus = status;
    }
    
    /**
     * 会议成员状态
     * @return
     */
    public int getMemberStatus(){
    	return memberStatus;
    }
    
    /**
     * 返回命令号对应的命令名称
     */
    @Override
    public String toString()
    {
    	// Every branch below, default included, assigns ret, so this initial empty value is never
    	// what gets returned.
    	String ret = "";
    	// Only cmdId decides the result, so two commands with the same id but different fields
    	// print the same text.
    	switch(cmdId)
    	{
    	case CmdId.JOIN_MEETING:
        {
            ret = "加入会议";
            break;
        }
    	case CmdId.JOIN_MEETING_RESP:
        {
            ret = "加入会议回应";
            break;
        }
    	case CmdId.EXIT_MEETING:
        {
            ret = "退出会议";
            break;
        }
    	case CmdId.EXIT_MEETING_RESP:
        {
            ret = "退出会议回应";
            break;
        }
    	case CmdId.BE_GRABED:
        {
            ret = "被抢占";
            break;
        }
    	// This branch gives back the literal text shown rather than a descriptive name like its
    	// neighbours.
    	case CmdId.EXCEPTION:
        {
            ret = "981";
            break;
        }
    	case CmdId.REPORT_STATUS:
        {
            ret = "汇报状态";
            break;
        }
    	case CmdId.REPORT_STATUS_RESP:
        {
            ret = "汇报状态回应";
            break;
        }
    	case CmdId.ASK_FOR_SPEAK:
        {
            ret = "申请发言";
            break;
        }
    	case CmdId.ASK_FOR_SPEAK_RESP:
        {
            ret = "申请发言回应";
            break;
        }
     	case CmdId.START_MEETING:
        {
            ret = "开始会议";
            break;
        }
     	case CmdId.START_SPEAK:
        {
            ret = "开始发言";
            break;
        }
     	case CmdId.STOP_SPEAK:
        {
            ret = "停止发言";
            break;
        }
    	case CmdId.SPEAKER_ON_LINE:
        {
            ret = "新发言者产生";
            break;
        }
    	case CmdId.SPEAKER_OFF_LINE:
        {
            ret = "发言者被取消";
            break;
        }	
    	case CmdId.ASK_FOR_STOP_SPEAK:
        {
            ret = "申请停止发言";
            break;
        }
        case CmdId.ASK_FOR_STOP_SPEAK_RESP:
        {
            ret = "申请停止发言回应";
            break;
        }
     	case CmdId.GIVE_MIC:
        {
            ret = "传麦";
            break;
        }
     	case CmdId.GIVE_MIC_RESP:
        {
            ret = "传麦回应";
            break;
        }
     	case CmdId.LOCK_MEETING:
        {
            ret = "加|解锁";
            break;
        }
     	case CmdId.LOCK_MEETING_RESP:
        {
            ret = "加|解锁回应";
            break;
        }
     	case CmdId.NOTIFY_LOCK_INFO:
        {
            ret = "通知会议加锁信息";
            break;
        }
    	case CmdId.GET_PARTICIPATORS_RESP:
        {
            ret = "获取参会者列表回应";
            break;
        }		
     	case CmdId.PERSON_JOIN_MEETING:
        {
            ret = "有人加入会议";
            break;
        }
     	case CmdId.PERSON_EXIT_MEETING:
        {
            ret = "有人退出会议";
            break;
        }
     	case CmdId.PERSON_ASK_FOR_SPEAK:
        {
            ret = "有人申请发言";
            break;
        }
    	// Any id missing from the cases above, including one that was never set, falls through to
    	// the generic abnormal-command label.
    	default:
	    	{
	    		ret = "异常命令";
			}
		}
    	return ret;
    }


    public JSONArray getParticipators()
    {
        return participators;
    }

    public void setParticipators(JSONArray participators)
    {
        this.participators = participators;
    }
    
    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    public int getLockInfo() {
		return lockInfo;
	}

	public void setLockInfo(int lockInfo) {
		this.lockInfo = lockInfo;
	}
	
	public int getCmdFlag() {
		return cmdFlag;
	}

	public void setCmdFlag(int cmdFlag) {
		this.cmdFlag = cmdFlag;
	}
	
	public String getOrigUserName() {
		return origUserName;
	}

	
	public void setOrigUserName(String origUserName) {
		this.origUserName = origUserName;
	}

	
	public int getOperatorId() {
		return operatorId;
	}

	
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}
	
	

	public int getMic1CamStaus() {
		return mic1CamStaus;
	}

	public void setMic1CamStaus(int mic1CamStaus) {
		this.mic1CamStaus = mic1CamStaus;
	}

	public int getMic2CamStaus() {
		return mic2CamStaus;
	}

	public void setMic2CamStaus(int mic2CamStaus) {
		this.mic2CamStaus = mic2CamStaus;
	}

	
	public int getLiveStatus() {
		return liveStatus;
	}

	
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}
	
	public void setResourceId(int id){
		this.resourceId = id;
	}
	
	public int getResourceId(){
		return this.resourceId;
	}
	
	/**
	 * Stores the raw value; the conversion happens only on read, in getMediaType.
	 */
	public void setMediaType(int meidaType){
		this.mediaType = meidaType;
	}
	
	public int getMediaType(){
		// The value read back is the stored field after ParseStpMediaTypeToSM, so code that sets a
		// value and reads it again should expect the converted form, not necessarily the number it
		// set.
		return SpeakerInfo.ParseStpMediaTypeToSM(mediaType);
	}
	
	public void setExtraInfo(String extrainfo){
		this.extraInfo = extrainfo;
	}
	
	public String getExtraInfo(){
		return this.extraInfo;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
	
	public void setLoudSpeakerStatus(int status){
		this.loudSpeakerStatus = status;
	}

	public int getLoudSpeakerStatus() {
		return loudSpeakerStatus;
	}
	
	/**
     * 解析extrainfo json字符串中的syncId
     * @param extrainfo
     * @return
     */
    public static int getSyncId(String extrainfo)
    {
        // Logs the input as given, so a null or malformed string still appears in the log before
        // parsing.
        CustomLog.d(TAG, "Cmd::getSyncId() extraInfo: " + extrainfo);
        // Kept only when the JSONObject constructor throws, so -1 marks text that is not a JSON
        // object at all.
        int syncId = -1;
        try
        {
            JSONObject srcObj = new JSONObject(extrainfo);
            // optInt gives 0 when "sygid" is missing or not numeric, so "{}" yields 0 while "abc"
            // yields -1; callers who need to tell a missing id from a real 0 cannot do it from
            // this result.
            syncId = srcObj.optInt("sygid");
        }
        catch (JSONException e)
        {
            CustomLog.e(TAG, "extrainfo format error!");
        }
        
        return syncId;
    }
    
    /**
     * 解析extrainfo json字符串中的videoParamer
     * @param extrainfo
     * @return
     */
    public static VideoParameter getVideoParam(String extrainfo)
    {
        CustomLog.d(TAG, "Cmd::getVideoParam() extraInfo: " + extrainfo);
        // Starts from the no-argument defaults of 640 by 480, DEFAULT_FPS and bitrate 300, which
        // are returned untouched when parsing fails or "vdev" is absent.
        VideoParameter param = new VideoParameter();
        
        try
        {
            JSONObject srcObj = new JSONObject(extrainfo);
            // optJSONObject returns null both when the key is missing and when its value is not an
            // object, and the else branch below handles both cases.
            JSONObject paramObj = srcObj.optJSONObject("vdev");
            if(paramObj != null)
            {
                // A missing "h" or "w" inside "vdev" reads as 0 and replaces the default, so
                // {"vdev":{}} gives a 0 by 0 parameter; frame rate and bitrate are never taken
                // from the text.
                param.setCapHeight(paramObj.optInt("h"));
                param.setCapWidth(paramObj.optInt("w"));
            }
            else
            {
                CustomLog.e(TAG, "error! Cmd::getVideoParam() no vdev info in extrainfo.");
            }
        }
        catch (JSONException e)
        {
            CustomLog.e(TAG, "extrainfo format error!");
        }
        
        return param;
    }
    
    /**
     * 创建extrainfo字符串，包括syncId，videoParamer
     * @param syncId
     * @param width
     * @param height
     * @return
     */
    public static String createExtraInfo(int syncId, int width, int height)
    {
        CustomLog.d(TAG, "Cmd::createExtraInfo() syncId: " + syncId + " width: " + width + " height: " + height);
        // The keys written here are the ones getSyncId and getVideoParam read, so
        // createExtraInfo(3, 640, 480) gives text from which getSyncId returns 3 and getVideoParam
        // returns width 640 and height 480 with default fps and bitrate.
        JSONObject result = new JSONObject();
        JSONObject paramObj = new JSONObject();
        try
        {
            paramObj.put("w", width);
            paramObj.put("h", height);
            result.put("vdev", paramObj);
            result.put("sygid", syncId);
        }
        catch (JSONException e)
        {
            // If a put fails, the error is only logged and the partly filled object is still
            // turned into text and returned.
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        CustomLog.d(TAG, "Cmd::createExtraInfo() result: " + result.toString());
        return result.toString();
    }
}
