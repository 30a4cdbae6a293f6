package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import org.json.JSONArray;

/**
 * Dispatches server responses and notices for a meeting to callbacks and listeners, keeping the
 * meeting state in mMeetingInfo current.
 */
public class GalnefenOpenSDK
{
	/**
	 * 0 means no meeting-control request is pending. Response handlers reset it.
	 */
	private int mMeetingControlOperation;
	private MeetingInfo mMeetingInfo;
	private final String TAG = this.getClass().getName();
	
	private int mStatus;
	
	/**
	 * Starts empty so length() works before the first participant list arrives.
	 */
	private JSONArray mParticipatorList = new JSONArray();
	
	
	/**
	***********************************************************************************
	* @brief 	 	主持人指定用户发言回应
	* @param[in]	cmd: 回应命令
	*********************************************************************************** 
	*/
	private void handleMasterSetUserStartSpeakOnMicResp(Cmd cmd){
		int status = cmd.getStatus();
		
		// Cleared before the callback, so a new request started inside the callback is not wiped
		// out.
		mMeetingControlOperation = 0;
		
		CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
		if (0 == status) {
			CustomLog.i(TAG, "主持人指定发言成功");
			callbackMasterSetUserStartSpeakOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定发言失败");
			callbackMasterSetUserStartSpeakOperation(false, cmd);
		}
	}
 
	/**
	 *** ********************************************************************************* @brief 	 	用户申请操作扬声器回应
	 * 							status: 命令响应状态，0--成功，其他--失败
	 **** *********************************************************************************
	 */
	private void handleUserAskForOperateLoudspeakerResp(Cmd cmd) {

		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);

		// 25: 申请打开扬声器；26: 申请关闭扬声器
		if (0 == status) {
			CustomLog.i(TAG, "用户操作扬声器成功");
			// The pending operation code picks which callback runs, so it is read here and cleared
			// only after dispatch. Any value other than 25 or 26 fires no callback.
			if (25 == mMeetingControlOperation) {
				handleAskForOpenLoudSpeakerResp(true, cmd);
			} else if (26 == mMeetingControlOperation) {
				handleAskForCloseLoudSpeakerResp(true, cmd);
			}

		} else {
			CustomLog.w(TAG, "用户操作扬声器失败");
			if (25 == mMeetingControlOperation) {
				handleAskForOpenLoudSpeakerResp(false, cmd);
			} else if (26 == mMeetingControlOperation) {
				handleAskForCloseLoudSpeakerResp(false, cmd);
			}
		}

		mMeetingControlOperation = 0;

	}	

	
	/**
	*** ********************************************************************************* @brief 	   主持人指定停止发言回应
	 * @param[in] cmd: 回应命令
	 ****** *********************************************************************************
	 */
	private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmd){
		// Log text built here looks like "100049_ok_abc_..." for account "abc".
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" + status);
		
		if (0 == status) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterSetUserStopSpeakOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterSetUserStopSpeakOperation(false, cmd);
		}
	}
 
	/**
	 * ********************************************************************************* @brief 主持人踢人回应
	 * @param[in] cmd: 回应命令
	 * **********************************************************************************
	 */
	private void handleMasterKickUserResp(Cmd cmd) {
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;

		CustomLog.i(TAG, "handleMasterKickUserResp 主持人踢人回应：" + status);

		if (0 == status) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterKickUserOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterKickUserOperation(false, cmd);
		}
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理服务器通知被踢
	* @param[in]	cmd: 回应命令	        
	**** *********************************************************************************
	*/
	private void handleServerNoticeBeKicked(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeBeKicked() 服务器通知被踢。 meetingId: "
				+ meetingId + " | accountId: " + accountId);

		// A notice for another meeting is logged and dropped.
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
			return;
		}
		
		// Both the meeting id and the account must match before listeners hear of a kick. The
		// command's accountId is dereferenced, so a null value throws NullPointerException.
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
			return;
		}

		handleNotifyListenerListOnNotify(69, cmd);
	}
 
	/**
	*** ********************************************************************************* @brief 	 	用户举手回应
	* @param[in]	cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleUserAskForRaiseHandResp(Cmd cmd){
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleUserAskForRaiseHandResp 举手回应："+status);
		if (0 == cmd.getStatus()) {
			CustomLog.i(TAG, "举手成功");
			callbackAskForRaiseHandOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "举手失败");
			callbackAskForRaiseHandOperation(false, cmd);
		}
	}

 
	/**
	*** ********************************************************************************* @brief 	 	处理服务器通知会议模式改变
	* @param[in]	cmd: 模式改变命令
	**** *********************************************************************************
	*/
	private void handleServerNoticeMeetingModeChange(Cmd cmd) {
		int meetingStyle = cmd.getMeetingStyle();
		CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变, 当前模式: "
				+ mMeetingInfo.mMeetingStyle + " | 目标模式：" + meetingStyle);

		// An unchanged style sends no notification.
		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不需要改变");
			return;
		}

		// The new style is stored before listeners are told, so they read the current style.
		mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
		handleNotifyListenerListOnNotify(12, cmd);
	}
 
	/**
	 * 处理服务器转发的用户举手通知
	 */
	private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
		String userId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令"+" " + " userId: "
				+ userId + " |userName:" + userName );

		// 当前是否为主持人
		if (2 == mMeetingInfo.mCurrentRole) {
			// 如果当前为主持人， 则收到该用户举手通知
			handleNotifyListenerListOnNotify(13, cmd);
		} else {
			CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
		}
	}

	/**
	*** ********************************************************************************* @brief 	 	开启直播回应
	* @param[in]	cmd: 回应命令	        
	**** *********************************************************************************
	*/
	private void handleAskForStartLiveResp(Cmd cmd){
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStartLiveResp 开启直播回应： "+status);
		if ( 0 == status ) {
			// Live status becomes 1 only on success. A failed start leaves it as it was.
			mMeetingInfo.mLiveStatus = 1;
			callbackAskForStartLiveOperation(true, cmd);
		} else {
			callbackAskForStartLiveOperation(false, cmd);
		}
	}
 
	/**
	 * ********************************************************************************* @brief 	 	处理服务器通知开启直播
	 * @param[in] cmd: 回应命令 	        
	 * **********************************************************************************
	 */
	private void handleServerNoticeStartLive(Cmd cmd) {
		String liveName = cmd.getLiveName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeStartLive 服务器通知开启直播"+" " + " name: " + liveName);
		// A server notice sets live status unconditionally, whether or not this client asked for
		// it.
		mMeetingInfo.mLiveStatus = 1;

		handleNotifyListenerListOnNotify(14, cmd);
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理退出会议回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleExitMeetingResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: "+status );
		
		mMeetingControlOperation = 0;
		
		if( 0 == status ){
			callbackExitMeetingOperation(true, cmd);
			// Release runs only after the exit callback, so listeners still see the meeting state.
			// A failed exit keeps all state.
			release();
		}else{
			callbackExitMeetingOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理退出会议回应命令结束");
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理申请发言回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleAskForSpeakResp(Cmd cmd){
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + status);
		if ( 0 == status ) {
			// With account "abc" this writes "100048_ok_abc_申请发言成功".
			String logText = "100048_" + "ok" + "_" + mMeetingInfo.accountId +"_申请发言成功";
			KeyEventWrite.write(logText);
			// On success the operation stays pending, because the result arrives later. Message 0
			// is posted after 10 * 1000 = 10000 ms to handle a reply that never comes.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10*1000);	//10 秒后发送超时消息
		} else {
			String logText = "100048_" + "fail" + "_" + mMeetingInfo.accountId +"_申请发言失败";
			KeyEventWrite.write(logText);
			// The pending operation is cleared only on failure, since a failed request ends here.
			// The callback gets null rather than the command.
			mMeetingControlOperation = 0;
			callbackAskForSpeakOperation(false, null);
		}
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理申请停止发言回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleAskForStopSpeakResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStopSpeakResp处理申请停止发言回应命令： "+status);
		if ( 0 == status ) {
			String logText = "100049_" + "ok" + "_" + mMeetingInfo.accountId +"_申请停止发言成功";
			KeyEventWrite.write(logText);
			// As with asking to speak, success leaves the operation pending and posts message 0
			// after 10000 ms.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10*1000);	//10 秒后发送超时消息
		} else {
			String logText = "100049_" + "fail" + "_" + mMeetingInfo.accountId +"_申请停止发言失败";
			KeyEventWrite.write(logText);
			mMeetingControlOperation = 0;
			callbackAskForStopSpeakOperation(false, cmd);
		}
	}
	
	/**
	***********************************************************************************
	* @brief 	 	处理获取参会者列表回应命令
	* @param[in]	cmd: 回应命令
	*********************************************************************************** 
	*/
	private void handleGetParticipatorsResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleGetParticipatorsResp() 处理获取参会者列表回应命令: "+status );
		mMeetingControlOperation = 0;
		if( 0 == status ){
			String logText = "100047_" + "ok" + "_" + mMeetingInfo.accountId +"_获取参会者列表成功";
			KeyEventWrite.write(logText);
			// The list is replaced only on success, so a failed response keeps the previous list.
			mParticipatorList = cmd.getParticipators();
			CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
			
			handleNotifyListenerListOnNotify(16, cmd);
		}else{
			String logText = "100047_" + "fail" + "_" + mMeetingInfo.accountId +"_获取参会者列表失败";
			KeyEventWrite.write(logText);
		}
		
		// The join callback runs on both paths.
		callbackJoinMeetingOperation(true, cmd);
	}
 
	/**
	***********************************************************************************
	* @brief 	 	处理异常加入会议回应命令
	* @param[in]	cmd: 回应命令		        
	*********************************************************************************** 
	*/
	private void handleJoinMeetingWithExceptionResp(Cmd cmd){
		
		int status = cmd.getStatus();	
		CustomLog.i(TAG, "GalnefenOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: "+ status);
		mMeetingControlOperation = 0;
		if( 0 == status ){
			// On success the retry counter restarts at 0 and the 981 flag is cleared, so a later
			// exception starts a fresh retry cycle.
			mMeetingInfo.exceptionRetryTime = 0;
			String logText = "100046_" + "ok" + "_" + mMeetingInfo.accountId +"_处理981成功";
			KeyEventWrite.write(logText);
			handleNotifyListenerListOnNotify(7, updateSpeakerInfo(cmd));
			mStatus = 1;
			mMeetingInfo.isDealWith981 = false;
		}else{
			String logText = "100046_" + "fail" + "_" + mMeetingInfo.accountId +"_处理981失败";
			KeyEventWrite.write(logText);
			// A failed rejoin sends listeners event 8 with no payload and leaves mStatus and the
			// 981 flag unchanged.
			handleNotifyListenerListOnNotify(8, null);
		}
		CustomLog.i(TAG, "处理异常加入会议回应命令结束");
	}
	
	
	
	private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() 服务器通知主持人要求某人操作扬声器。 meetingId: "
				+ meetingId + " | accountId: " + accountId);
		// Only the meeting id is checked here, not the account.
		if(meetingId != mMeetingInfo.meetingId ){
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
			return;
		}

		handleNotifyListenerListOnNotify(76, cmd);
	}
	
	
	private void handleServerNoticeMasterOperateUserStream(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserStream() 服务器通知用户更改媒体状态。 meetingId: "
				+ meetingId + " | accountId: " + accountId);
		if ( meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议："
					+ mMeetingInfo.meetingId);
			return;
		}
		// 媒体类型 1、3 按视频处理，2 按音频处理
		if (cmd.getMediaType() == 1 || cmd.getMediaType() == 3) {
			if (cmd.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(81, null);
			} else if (cmd.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(82, null);
			} else {
				CustomLog.e(TAG, "video getNewStreamOperatorType:"
						+ cmd.getNewStreamOperatorType());
			}
		} else if (cmd.getMediaType() == 2) {
			if (cmd.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(83, null);
			} else if (cmd.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(84, null);
			} else {
				CustomLog.e(TAG, "audio getNewStreamOperatorType:"
						+ cmd.getNewStreamOperatorType());
			}
		}
	}
	
	
	private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "handleServerNoticeUserChangeLoudspeakerState() 服务器通知用户更改媒体状态。 meetingId: "
				+ meetingId + " | accountId: " + accountId + " | userName" + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! 会议id不一致，当前会议："
					+ mMeetingInfo.meetingId);
			return;
		}
		// Types other than 1 and 2 are dropped silently.
		if (cmd.getType() == 1) {
			handleNotifyListenerListOnNotify(73, cmd);
		} else if (cmd.getType() == 2) {
			handleNotifyListenerListOnNotify(74, cmd);
		}
	}
}
