package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for meeting-control requests. Each request method returns an error code at once and
 * keeps the caller's listener. Only one such request can be in flight at a time.
 */
public class GalnefenOpenSDK {
	private final String TAG = getClass().getName();

	// 内部变量
	private String mToken;
	private MeetingInfo mMeetingInfo;

	private MeetingControl mMeetingControl;
	/**
	 * Holds the code of the request that is in flight, or 0 when none is. A nonzero value makes
	 * every guarded request return -3 until it is set back to 0. The values set here are 12, 14,
	 * 15, 16, 17, 18, 19 and 23.
	 */
	private int mMeetingControlOperation;
	/**
	 * Starts as NULL. While it is not INITED, the guarded requests return -5 before they touch
	 * mMeetingInfo.
	 */
	private InitStatus mInitStatus = InitStatus.NULL;

	/** 初始化状态 */
	private enum InitStatus {
		/**
		 * 未初始化
		 */
		NULL,
		/**
		 * 已初始化
		 */
		INITED
	}

	// 监听者定义的内部类
	public interface GalnefenOpenSDKOperationListener {

		/**
		 * 成功回调函数
		 * 
		 * @param data
		 */
		void onOperationSuc(Object data);
		

		/**
		 * 失败回调函数
		 * 
		 * @param data
		 */
		void onOperationFail(Object data);
	}

	// 用户添加的监听者
	private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();


	/**
	 * @Title askForCloseCamera
	 * @Description
	 *                  申请关闭摄像头。发言状态下可操作。非发言状态下或者发言人摄像头状态为关闭状态下，不可操作。
	 * @param askForCloseCameraListener
	 * @return errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含当前未发言）
	 *         -3 正在进行其他操作
	 *         -4 已经是关闭状态
	 *         -5 未初始化
	 */

	public int askForCloseCamera(GalnefenOpenSDKOperationListener askForCloseCameraListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::askForCloseCamera() 申请关闭摄像头");
		// The init check must come first, because the speaker lookup below reads mMeetingInfo.
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		// 只有发言人调用即可。
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前未发言，无法关闭麦克风");
			return -1;
		}

		// The order of the checks decides which code comes back. A speaker whose camera status is
		// already 2 gets -4 even while another request is in flight.
		if (speaker.getCamStatus() == 2) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前已是关闭状态。");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject videoStreamJson = new JSONObject();
		try {
			// The fixed resource id and media type 1 are sent as they stand. The extra info
			// carries the speaker's sync id and the two entries of its video resolution.
			videoStreamJson.put("resourceId", String.valueOf(101));
			videoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
			videoStreamJson.put(
					"extraInfo",
					Cmd.createExtraInfo(speaker.getSyncId(), speaker.getVideoResolution()[0],
							speaker.getVideoResolution()[1]));
			jsonArray.put(videoStreamJson);
			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
			// 2: 取消发布
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);

			if (result != 0) {
				CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
				// STP 请求失败
				return -1;
			}
			// The busy code and the listener are recorded only after the send is accepted. A JSON
			// failure or a rejected send leaves no listener behind.
			mMeetingControlOperation = 12;
			mAskForCloseCameraListenerList.add(askForCloseCameraListener);
			return 0;
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}
	}





	
	/**
	 * <b>function:</b> 打开远端视频画面
	 * @param accountId 参会人 accountId
	 * @return errorCode 错误代码，0 成功
	 */
	public int openRemoteVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo accountId: " + accountId);

		// The subscription is resumed even when the account has no speaker entry. Only the local
		// status bookkeeping is skipped in that case.
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		int error_reason = -1;
		if (speaker != null) {
			if (speaker.getVideoStatus() == 1) {
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
				return 0;
			}
			// The off reason is saved before the status is forced to open. A failed resume can
			// then restore status 2 with the reason it had before.
			error_reason = speaker.getVideoOffReason();
			// The status is marked open before subscribing, so a repeated call during the attempt
			// returns 0 early.
			speaker.setVideoStatus(1, -1);
		}
		int result = resumeSubscribe(accountId, 1);

		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面成功");
		} else {
			CustomLog.e(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
			if (speaker != null) {
				speaker.setVideoStatus(2, error_reason);
			}
		}

		return result;
	}

	public int closeRemoteVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteVideo accountId: " + accountId);

		int result = pauseSubscribe(accountId, 1);

		// -3 也视为关闭成功
		if (result == 0 || result == -3) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭视频画面成功");
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			speaker.setVideoStatus(2, 2);
			result = 0;
		}
		return result;
	}

	/**
	 * @Title openRemoteDocVideo
	 * @Description
	 *                  打开远端文档视频画面
	 * @param accountId
	 *            参会人 accountId
	 * @return int errorCode 错误代码，0 成功
	 */
	public int openRemoteDocVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo accountId: " + accountId);
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		// This mirrors openRemoteVideo, but the document status has no off reason to save. A
		// failure simply sets it back to 2.
		if (speaker != null) {
			if (speaker.getDocVideoStatus() == 1) {
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
				return 0;
			}
			speaker.setDocVideoStatus(1);
		}
		int result = resumeSubscribe(accountId, 3);

		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开文档视频画面成功");
		} else if (speaker != null) {
			speaker.setDocVideoStatus(2);
		}

		return result;
	}

	/**
	 * function: 关闭远端文档视频画面
	 * 
	 * @param accountId
	 *            参会人 accountId
	 * @return errorCode 错误代码，0 成功
	 */
	public int closeRemoteDocVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteDocVideo accountId: " + accountId);

		int result = pauseSubscribe(accountId, 3);

		// Unlike closeRemoteVideo, only a result of 0 counts as closed here. A result of -3 is
		// returned unchanged and the status is left as it was.
		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭文档视频画面成功");
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			speaker.setDocVideoStatus(2);
		}
		return result;
	}

	/**
	 * @Title masterSetMainSpeaker
	 * @Description
	 *                  设置主发言人。只有主持人才具有此权利。
	 *                  不拥有权限将返回-2
	 * @param mainSpeakerId
	 *            设定的主发言人accountId
	 * @param masterSetMainSpeakerListener
	 * @return errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含指定的主持人非发言人）
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 */
	@Deprecated
	public int masterSetMainSpeaker(String mainSpeakerId, GalnefenOpenSDKOperationListener masterSetMainSpeakerListener) {

		// This method does not check mInitStatus. It reads mMeetingInfo directly.
		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		SpeakerInfo speakerInfo = getSpeakerInfoById(mainSpeakerId);

		if (speakerInfo == null) {
			CustomLog.w(TAG, "指定的主持人非发言人，无法设置");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}
		int result = mMeetingControl.masterSetSpeaker(mToken, mainSpeakerId);
		// On success the busy code becomes 19 and the listener joins
		// mMasterSetMainSpeakerListenerList.
		if (result == 0) {
			// 添加监听 listener
			mMasterSetMainSpeakerListenerList.add(masterSetMainSpeakerListener);
			CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
			mMeetingControlOperation = 19;
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * function: 更改会议模式请求
	 * 
	 * @param meetingStyle
	 *            会议模式
	 * @param masterChangeMeetingModeListener
	 * @return: @return errorCode 错误代码
	 *          0 成功
	 *          -1 失败
	 *          -2 无操作权限
	 *          -3 正在进行其他操作
	 *          -4 会议模式相同，不能改变模式
	 *          -5 未初始化
	 */
	public int masterChangeMeetingMode(int meetingStyle, GalnefenOpenSDKOperationListener masterChangeMeetingModeListener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::masterChangeMeetingMode() meetingStyle: " + meetingStyle);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// The same-mode check runs before the role check, so a non-host who asks for the current
		// mode gets -4 rather than -2.
		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}

		// Role 2 is required for the master requests here. userAskForRaiseHand requires role 1
		// instead.
		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}
		int result = mMeetingControl.masterChangeMeetingMode(mToken, meetingStyle);

		if (result == 0) {
			// 添加监听 listener
			mMasterChangeMeetingModeListenerList.add(masterChangeMeetingModeListener);
			CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
			mMeetingControlOperation = 14;
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * @Title masterSetUserStartSpeakOnMic
	 * @Description
	 *                  主持人指定参会方发言。
	 * @param beSpeakedUserId
	 *            被指定说话人accountId
	 * @param beSpeakedUserName
	 *            被指定说话人 userName
	 * @param replaceId
	 *            被取消的发言人
	 * @param masterSetUserStartSpeakOnMicListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -4 指定发言的参会方，已经在发言
	 *         -5 未初始化
	 */
	public int masterSetUserStartSpeakOnMic(String beSpeakedUserId, String beSpeakedUserName, String replaceId,
			GalnefenOpenSDKOperationListener masterSetUserStartSpeakOnMicListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() beSpeakedUserId " + beSpeakedUserId
				+ " | beSpeakedUserName: " + beSpeakedUserName + " | replaceId:" + replaceId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		// A non-null result means the account already speaks, so -4 is returned. replaceId is
		// passed through without any check.
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId);

		if (speaker != null) {
			CustomLog.w(TAG, "指定发言的参会方，已经在发言");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送请求
		int result = mMeetingControl.masterSetUserStartSpeakOnMic(mToken, beSpeakedUserId, replaceId);
		if (result == 0) {
			// 添加监听 listener
			mMasterSetUserStartSpeakOnMicListenerList.add(masterSetUserStartSpeakOnMicListener);
			CustomLog.i(TAG, "masterSetUserStartSpeakOnMic 发送请求");
			mMeetingControlOperation = 15;
		} else {
			CustomLog.w(TAG, "指定发言失败 resultId: " + result);
			return -1;
		}

		return 0;
	}

	/**
	 * @Title masterSetUserStopSpeakOnMic
	 * @Description
	 *                  主持人取消麦克风
	 * @param beSpeakedUserId
	 *            被指定取消说话的参会人accountId
	 * @param masterSetUserStopSpeakOnMicListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含指定取消发言的参会方未做发言）
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int masterSetUserStopSpeakOnMic(String beSpeakedUserId,
			GalnefenOpenSDKOperationListener masterSetUserStopSpeakOnMicListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() beSpeakedUserId " + beSpeakedUserId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		// Stopping a speaker needs an existing speaker entry. An unknown account returns -1, not a
		// separate code.
		SpeakerInfo speaker = getSpeakerInfoById(beSpeakedUserId);

		if (speaker == null) {
			CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送请求
		int result = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
		if (result == 0) {
			// 添加监听 listener
			mMasterSetUserStopSpeakOnMicListenerList.add(masterSetUserStopSpeakOnMicListener);
			CustomLog.i(TAG, "masterSetUserStopSpeakOnMic 发送请求");
			mMeetingControlOperation = 16;
		} else {
			CustomLog.w(TAG, "取消指定发言失败 resultId: " + result);
			return -1;
		}

		return 0;

	}

	/**
	 * @Title masterKickUser
	 * @Description
	 *                  主持人踢人
	 * @param beKickedUserId
	 *            被踢参会人 accountId
	 * @param masterKickUserListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int masterKickUser(String beKickedUserId, GalnefenOpenSDKOperationListener masterKickUserListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() beKickedUserId " + beKickedUserId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return -2;
		}

		// No check is made on beKickedUserId here. Only role, init state and the busy flag gate
		// the request.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送请求
		int result = mMeetingControl.masterKickUser(mToken, beKickedUserId);
		if (result != 0) {
			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + result);
			return -1;
		}

		// 添加监听 listener
		mMasterKickUserListenerList.add(masterKickUserListener);
		CustomLog.i(TAG, "masterKickUser 发送请求");
		mMeetingControlOperation = 23;
		return 0;
	}

	/**
	 * @Title userAskForRaiseHand
	 * @Description
	 *                  与会方举手申请发言。
	 * @param userAskForRaiseHandListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限（自己不是参会方）
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int userAskForRaiseHand(GalnefenOpenSDKOperationListener userAskForRaiseHandListener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::userAskForRaiseHand()");

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// Only role 1 may raise a hand, so a host gets -2.
		if (mMeetingInfo.mCurrentRole != 1) {
			CustomLog.w(TAG, "参会方才能举手");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送请求
		int result = mMeetingControl.userAskForRaiseHand(mToken);

		if (result == 0) {
			// 添加监听 listener
			mUserAskForRaiseHandListenerList.add(userAskForRaiseHandListener);
			CustomLog.i(TAG, "USER_ASK_FOR_RAISE_HAND 发送请求");
			mMeetingControlOperation = 17;
		} else {
			return -1;
		}

		return 0;
	}

	/**
	 * @Title askForStartLive
	 * @Description
	 *                  主持人请求开启直播。
	 * @param liveName
	 *            直播名
	 * @param askForLive
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -4 已经是直播状态，不能开启直播
	 *         -5 未初始化
	 */
	public int askForStartLive(String liveName, GalnefenOpenSDKOperationListener askForLive) {
		CustomLog.d(TAG, "GalnefenOpenSDK::askForStartLive 开启直播 liveName: " + liveName);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// A meeting whose live status is 1 returns -4 before the role check. liveName is passed as
		// given.
		if (mMeetingInfo.mLiveStatus == 1) {
			CustomLog.w(TAG, "已经是直播状态，不能开启直播");
			return -4;
		}

		if (mMeetingInfo.mCurrentRole != 2) {
			CustomLog.w(TAG, "不是主持人，不能开启直播");
			return -2;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 向 stp 发送请求
		int result = mMeetingControl.askForStartLive(mToken, liveName);

		if (result != 0) {
			CustomLog.w(TAG, "开启直播失败 result: " + result);
			return -1;
		}
		// 添加监听 listener
		mAskForStartLiveListenerList.add(askForLive);
		CustomLog.i(TAG, "askForStartLive 发送请求");
		mMeetingControlOperation = 18;
		return 0;
	}


	/**
	 * <b>function:</b> 切换视频或语音会议模式
	 * @param: @param modeType 视频模式或语音模式
	 *         @param askForCloseOrOpenCameraListener askForCloseOrOpenCamera 操作的监听
	 * @return: 始终返回 0
	 */
	@Deprecated
	public int switchVideoOrAudioMode(int modeType,
			GalnefenOpenSDKOperationListener askForCloseOrOpenCameraListener) {
		// This does nothing and always returns 0. The listener is never stored, and the busy flag
		// is left unchanged.
		CustomLog.i(TAG, "GalnefenOpenSDK::switchVideoOrAudioMode() modeType: " + modeType);

		/**
		 * 1. 切换视频模式。开启摄像头等操作。
		 * 2. 切换语音模式。关闭摄像头等操作。
		 * 3. 这个方法不提供。
		 */
		return 0;
	}

	



}
