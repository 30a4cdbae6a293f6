/*
 * Keeps the per-meeting state of one user: meeting and account ids, role, meeting mode, live
 * status, loudspeaker status and a list of current speakers. Speakers are added, removed and
 * looked up by account id through one private list. getStreamDesp looks up a speaker by account id
 * and turns that speaker's stream map into a bit sum. Most other fields are public and read or
 * written directly; the nested classes and GalnefenOpenSDKOperationCode supply their allowed
 * values.
 */
package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKOperationCode;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of the current meeting; numeric fields use the codes of the nested constant
 * classes and GalnefenOpenSDKOperationCode.
 */
public class MeetingInfo {
	private final String TAG = MeetingInfo.class.getName();
	public int meetingId = 0;
	/**
	 * adminId and the master fields start as empty strings, while accountId and accountName start
	 * as null, so an unset check differs: test for empty on the first and for null on the second.
	 */
	public String adminId = "";

	public String accountId = null;
	public String accountName = null;
	
	public int intentLockInfo = 0;	//保存意向lockInfo，上麦锁麦使用，改值受服务器lockinfo控制
	
	//发言方式 
	public int isSpeaker = SpeakerType.NORMAL;		//1.发言 2.普通
	//进入语音/视频模式 
	public boolean isAutoSpeak = true;
	
	/**
	 * Speakers are kept in insertion order, and addSpeaker keeps only one copy of an equal speaker
	 * by moving it to the end.
	 */
	private List<SpeakerInfo> mSpeakerInfoList = null;
	public MeetingInfo() {
		mSpeakerInfoList = new ArrayList<SpeakerInfo>();
	}
	
	/**
	 * 添加发言者
	 * @param speakerInfo
	 */
	public int addSpeaker(SpeakerInfo speakerInfo) {
		// contains and remove use SpeakerInfo.equals, so an equal speaker that is added again is
		// taken out and then appended last; the method returns 0 in every case.
		if (mSpeakerInfoList.contains(speakerInfo)) {
			CustomLog.e(TAG, "MeetingInfo::addSpeaker() 已经包含改speaker");
			mSpeakerInfoList.remove(speakerInfo);
		}
		mSpeakerInfoList.add(speakerInfo);
		
		return 0;
	}
	
	/**
	 * 删除发言者
	 * @param accountId 发言者对应的accountId
	 * @return 0=成功，-1=speaker不存在或异常
	 */
	public int removeSpeaker(String accountId) {
		// Removes only the first speaker found with this account id; returns -1 and leaves the
		// list unchanged when none matches.
		SpeakerInfo speaker = getSpeakerByAccountId(accountId);
		if (speaker != null) {
			mSpeakerInfoList.remove(speaker);
			return 0;
		} else {
			return -1;
		}
	}
	
	/**
	 * 通过accountId获取对应的发言者
	 * @param accountId
	 * @return 对应的SpeakerInfo，null表示获取异常
	 */
	public SpeakerInfo getSpeakerByAccountId(String accountId) {
		// Linear scan in list order, so the first speaker whose getAccountId() equals the argument
		// wins.
		for (int i = 0; i < mSpeakerInfoList.size(); i++) {
			if (mSpeakerInfoList.get(i).getAccountId().equals(accountId)) {
				return mSpeakerInfoList.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * 获取所有的发言者
	 * @return List<SpeakerInfo>
	 */
	public List<SpeakerInfo> getSpeakers() {
		// Returns the internal list itself, so changes the caller makes alter this meeting's
		// speakers.
		return mSpeakerInfoList;
	}
	
	/**
	 * 返回stream基本信息 accountId 流ID
	 * 
	 * @return 0无流,1音频流,2视频流,4数据流,8辅流（按位相加）
	 */
	public int getStreamDesp(String accountId) {
		// Adds one bit for each key present in the speaker's stream map: key 1 adds 1, key 2 adds
		// 2, key 3 adds 4 and key 4 adds 8. For example, keys 1 and 3 give 5, and no matching
		// speaker or a null map gives 0.
		int streamSectionDesp = 0;
		SpeakerInfo theSpeaker = getSpeakerByAccountId(accountId);
		if (theSpeaker != null) {
			Map<Integer, StreamInfo> mapStreamInfo = theSpeaker
					.getmStreamsInfo();
			if (mapStreamInfo != null) {
				if (mapStreamInfo
						.containsKey(1)) {
					streamSectionDesp = streamSectionDesp + 1;
				}
				if (mapStreamInfo
						.containsKey(2)) {
					streamSectionDesp = streamSectionDesp + 2;
				}
				if (mapStreamInfo
						.containsKey(3)) {
					streamSectionDesp = streamSectionDesp + 4;
				}
				if (mapStreamInfo
						.containsKey(4)) {
					streamSectionDesp = streamSectionDesp + 8;
				}
			}
		}
		return streamSectionDesp;
	}
	
	// 打印发言者信息
	public void LogSpeakersInfo() {
		CustomLog.d(TAG, "Speaks count: " + mSpeakerInfoList.size());
		for (int i = 0; i < mSpeakerInfoList.size(); i++) {
			SpeakerInfo speaker = mSpeakerInfoList.get(i);
			CustomLog.d(TAG, "index :" + i + " |accountId: "
					+ speaker.getAccountId() + " |accountName: "
					+ speaker.getAccountName());
		}
	}
	
	/**
	 * Values for isSpeaker; that field starts at NORMAL.
	 */
	public class SpeakerType {
		public final static int SPEAKER = 1;//发言者
		public final static int NORMAL = 2;		//普通与会者
	}
	
	public class MemberStatus
	{  
		public final static int IS_SPEAKING = 1;		//是否有发言权
		public final static int IS_LISTENING = 4;			//是否收听其他人的讲话
	}
	
	
	public class CamStatus {
		public final static int OPEN = 1;
		public final static int CLOSE = 2;
	}
	
	
	
	public class ScreenShareInfo{
		public final static int SHAREING = 1;	//正在共享
		public final static int NOT_SHAREING = 2;	//没有共享
	}
	
	/**
	 * Uses the same values as GalnefenOpenSDKOperationCode.MeetingStyleStatus.
	 */
	public int mMeetingStyle = GalnefenOpenSDKOperationCode.MeetingStyleStatus.FREE_MODE; //会议模式，1为自由讲话，2为主持人模式
	/**
	 * Empty, not null, until it is set.
	 */
	public String mMeetingMasterName = "";
	public String mMeetingMasterAccountId = "";
	
	public String shareDocName = "";
	
	public int mCurrentRole = GalnefenOpenSDKOperationCode.CurrentRoleStatus.COMMON_ROLE; //当前用户的角色
	
	/**
	 * Same values as GalnefenOpenSDKOperationCode.LiveStatus; default 2 means no live.
	 */
	public int mLiveStatus = GalnefenOpenSDKOperationCode.LiveStatus.NO_START_LIVING; //直播状态 1 正在直播 2 无直播 
	
	public boolean isDealWith981 = false;   //是否处理过981
	
	/**
	 * Starts at 0; nothing in this class changes it.
	 */
	public int exceptionRetryTime = 0;	//异常重连次数
	
	/**
	 * Starts true; this class never clears it.
	 */
	public boolean isIniting = true; //是否正在初始化中
	
	/**
	 * 喇叭状态 1:打开 2：关闭
	 */
	public final static int  LOUNDSPEAKER_OPEN =1;
	public final static int  LOUNDSPEAKER_CLOSE =2;
	/**
	 * Defaults to open; the setter stores any int without checking, so it can hold values other
	 * than 1 and 2.
	 */
	private int mLoundspeakerStatus = LOUNDSPEAKER_OPEN;
	/**
	 * 设置喇叭状态
	 * @param status
	 */
	public void setLoudspeakerStatus(int status){
		CustomLog.d(TAG, "MeetingInfo::setLoudspeakerStatus()"+status);
		mLoundspeakerStatus = status;
	}
	/**
	 * 获取当前喇叭状态
	 */
	public int getLoudspeakerStatus(){
		return mLoundspeakerStatus;
	}
	
	
	
}
