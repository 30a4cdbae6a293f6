package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.List;

/**
 * Facade over meeting control, SMSDK media and screen sharing. Meeting-control requests share one
 * pending slot, mMeetingControlOperation: 5 stop-speak, 6 give-mic, 7 lock, 8 exit. While it is
 * nonzero, most new requests return -3.
 */
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    // 内部控制模块：会议控制、SMSDK、屏幕分享
    private MeetingControl mMeetingControl;
    private SMSDKControl mSMSDKControl;

    private ScreenShareControl mScreenShareControl;

    private int mStatus;
    private String mToken;

    /**
     * 视频会议功能结果回调接口
     * 返回参数意义取决于具体的回调方法
     */
    public interface GalnefenOpenSDKOperationListener{
        /**
         * 所请求操作执行成功
         */
        public void onOperationSuc(Object object);
        /**
         * 所请求操作执行失败
         */
        public void onOperationFail(Object object);
    }

    // 初始化状态
    private enum InitStatus {
        NULL, // 未初始化
        INITED // 已初始化
    }

    // 初始化状态
    private InitStatus mInitStatus = InitStatus.NULL;

    private MeetingInfo mMeetingInfo;

    /**
     * A request appends its listener only after it has been sent successfully, so each list holds
     * one entry per accepted request of that kind.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new java.util.ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new java.util.ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new java.util.ArrayList<GalnefenOpenSDKOperationListener>();

    // 当前正在进行的会议控制操作，0 表示没有
    private int mMeetingControlOperation;

    /**
     * Requests to stop speaking. Returns 0 when sent, -5 if not initialized, -1 if not speaking or
     * if the send fails, -4 if this request is already pending, and -3 if another request holds
     * the slot.
     */
    public int askForStopSpeak(
            GalnefenOpenSDKOperationListener askForStopSpeakListener) {
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopSpeak() 申请停止发言");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能停止发言");
            return -1;
        }

        // Checked before the general busy test so that repeating this same request returns -4
        // instead of -3.
        if (mMeetingControlOperation == 5) {
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return -4;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        if (mMeetingControlOperation != 0) {
            return -3;
        }
        returnCode = mMeetingControl.askForStopSpeak(mToken);
        if (returnCode != 0) {
            CustomLog.w(TAG, "申请停止发言失败 result: " + returnCode);
            return -1;
        }
        // The slot is taken and the listener queued only after the send succeeds, so a failed send
        // leaves both untouched.
        mMeetingControlOperation = 5;
        mAskForStopSpeakListenerList.add(askForStopSpeakListener);
        CustomLog.i(TAG, "发送申请停止发言命令结束");
        return returnCode;
    }

    /**
     * Passes the mic to beSpeakedUserId. Returns 0 when sent, -5 if not initialized, -4 if not
     * speaking, -3 while another request is pending, and -1 if the send fails.
     */
    public int giveMic(GalnefenOpenSDKOperationListener giveMicListener,
                       String beSpeakedUserId) {
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::giveMic() 传麦给  " + beSpeakedUserId);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能传麦");
            return -4;
        }

        CustomLog.i(TAG, "发送传麦命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        if (mMeetingControlOperation != 0) {
            return -3;
        }
        mMeetingControlOperation = 6;
        returnCode = mMeetingControl.giveMic(mToken, beSpeakedUserId);
        if (returnCode != 0) {
            CustomLog.w(TAG, "传麦失败 result: " + returnCode);
            return -1;
        }
        mGiveMicListenerList.add(giveMicListener);
        CustomLog.i(TAG, "发送传麦命令结束");
        return returnCode;
    }

    /**
     * Locks or unlocks the meeting. Returns 0 when sent, -5 if not initialized, -2 if the current
     * role is not 2, -3 while another request is pending, -4 if lockstatus equals intentLockInfo,
     * and -1 if the send fails.
     */
    public int lockMeeting(
            GalnefenOpenSDKOperationListener lockMeetingListener, int lockstatus) {
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::lockMeeting() curLockStatus: "
                + mMeetingInfo.intentLockInfo + " desLockStatus: " + lockstatus);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 只有主持人（角色 2）可以加解锁会议
        if (mMeetingInfo.mCurrentRole != 2) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        if (mMeetingControlOperation != 0) {
            return -3;
        }

        if (lockstatus == mMeetingInfo.intentLockInfo) {
            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo="
                    + lockstatus + "mCurMeetingInfo.intentLockInfo="
                    + mMeetingInfo.intentLockInfo);
            return -4;
        }

        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = "
                + mMeetingControlOperation);

        returnCode = mMeetingControl.lockMeeting(mToken, lockstatus);
        if (returnCode != 0) {
            CustomLog.w(TAG, "加/解锁失败，" + " result: " + returnCode);
            return -1;
        }
        mMeetingControlOperation = 7;
        mLockMeetingListenerList.add(lockMeetingListener);
        // The intended state is recorded as soon as the request is sent, so a second request for
        // the same state is refused with -4 before any reply arrives.
        mMeetingInfo.intentLockInfo = lockstatus;
        CustomLog.i(TAG, "发送加|解锁会议命令结束" + "lockInfo=" + lockstatus);
        return returnCode;
    }

    /**
     * Returns 1, not 0, once the exit request is issued; the result of mMeetingControl.exitMeeting
     * is not checked.
     */
    public int exitMeeting() {
        int returnCode = 1;
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeeting()");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (mMeetingControlOperation != 0) {
            returnCode = -3;
            CustomLog.w(TAG, "处理退出会议失败 " + " mMeetingControlOperation = "
                    + mMeetingControlOperation);

            return returnCode;
        }
        // While slot 8 is held, the other requests here, changeCamera included, return -3.
        mMeetingControlOperation = 8;

        mMeetingControl.exitMeeting(mToken, 1);
        CustomLog.i(TAG, "处理退出会议结束");
        return returnCode;
    }

    /**
     * Refused with -3 while any meeting-control request is pending; otherwise the SMSDK result is
     * returned unchanged.
     */
    public int changeCamera() {
        CustomLog.d(TAG, "GalnefenOpenSDK::changeCamera() 切换前后置摄像头");
        int result = 0;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingControlOperation != 0) {
            return -3;
        }
        result = mSMSDKControl.changeCamera();
        return result;
    }

    /**
     * Does no camera work. Once initialized it only calls isSpeaking, discards the result and
     * always returns 1.
     */
    @Deprecated
    public int stopWatchCamera() {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWatchCamera() 关闭摄像头监控");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        isSpeaking();

        return 1;
    }

    /**
     * Unlike stopWatchCamera, there is no initialization check; it always returns 1.
     */
    @Deprecated
    public int startWatchCamera() {
        CustomLog.i(TAG, "GalnefenOpenSDK::startWatchCamera() 重新开启摄像头监控");

        isSpeaking();

        return 1;
    }

    /**
     * Each release step nulls its field, so a second release skips parts already released. The
     * slot is cleared last so that a new request can start afterwards.
     */
    public void release() {
        CustomLog.i(TAG, "GalnefenOpenSDK::release()");

        releaseMeetingControl();
        releaseSmsdkControl();
        releaseScreenShareControl();

        mMeetingControlOperation = 0;
    }

    private void releaseMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseMeetingControl()");
        if (mMeetingControl != null) {
            mMeetingControl.release();
            mMeetingControl = null;
        }
    }

    private void releaseSmsdkControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseSmsdkControl()");
        if (mSMSDKControl != null) {
            mSMSDKControl.release();
            mSMSDKControl = null;
        }
    }

    private void releaseScreenShareControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseScreenShareControl");
        if (mScreenShareControl != null) {
            mScreenShareControl.release();
            mScreenShareControl = null;
        }
    }

//---------------处理服务器命令相关代码----------------


    private void dispatchCmd(Cmd cmd) {
        // Status is checked before the command id. The listed fatal statuses go straight to the
        // listeners and no per-command handler runs. Any other status, negative ones included,
        // reaches the switch, where the handlers inspect it.
        CustomLog.i(TAG, "GalnefenOpenSDK::dispatchCmd 分发命令：" + cmd.getCmdId());

        // -916 and -917 pass the command on with the notification; -915 and -999 below pass null.
        if (cmd.getStatus() == -916) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(50, cmd);

        } else if (cmd.getStatus() == -917) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    51, cmd);
        } else if (cmd.getStatus() == -915) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    48, null);
        } else if (cmd.getStatus() == -999) {// 致命错误，特殊处理
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    49, null);
        } else if (cmd.getStatus() == -900) {
            if (cmd.getCmdId() == 7002) {
                String keyevent = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码="
                        + cmd.getStatus();
                KeyEventWrite.write(keyevent);
            }

            mMeetingControlOperation = 0;
            mStatus = 18;

            handleNotifyListenerListOnNotify(54,
                    null);
            return;
        } else {
            CustomLog.i(TAG,
                    "此处分析命令返回状态，未发现致命错误，走正常流程");
            switch (cmd.getCmdId()) {
                case 9014:// 参会者
                    handleGetParticipatorsResp(cmd);
                    break;
                case 9015:// 参会者加入
                    handlePersonJoinMeeting(cmd);
                    break;
                case 9017:// 参会者退出
                    handlePersonExitMeeting(cmd);
                    break;
                case 8019:// 开始发言(发言人)
                    handleStartSpeak(cmd);
                    break;
                case 8021:// 停止发言（参会者）
                    handleStopSpeak(cmd);
                    break;
                case 8025:// 有人上线
                    handleSpeakerOnLine(cmd);
                    break;
                case 8027:// 有人下线
                    handleSpeakerOffLine(cmd);
                    break;

                case 8036:// 传麦
                    handleGiveMicResp(cmd);
                    break;
                case 8008: // 申请发言
                    handleAskForSpeakResp(cmd);
                    break;
                case 8032:// 申请停止发言
                    handleAskForStopSpeakResp(cmd);
                    break;

                case 8038:
                    handleLockMeetingResp(cmd);
                    break;
                case 8039:
                    handleServiceNotifyLockInfo(cmd);
                    break;

                // 申请退出会议
                case 7004:
                    handleExitMeetingResp(cmd);
                    break;
                // 被挤下线
                case 7005:
                    handleBeGrabed(cmd);
                    break;
                case 7006: // 会议异常
                    handleException(cmd);
                    break;
                case 7002:
                    handleJoinMeetingResp(cmd);
                    break;

                // 8082 and 8083 are only logged. Going by the log text, camera on/off state
                // arrives through the stream commands instead.
                case 8082:
                    // 打开/关闭摄像头应答

                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                    break;
                case 8083:
                    // 通知打开/关闭摄像头
                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                    break;

                case 8086:
                    // 通知以何种轮播模式轮播
                    handleNotifyMasterMeetingModeResp(cmd);
                    break;
                case 8087:
                    // 推送轮播模式

                    handleServerNoticeMeetingModeChange(cmd);
                    break;

                case 8090:
                    // 主持人开麦响应
                    handleMasterSetUserStartSpeakOnMicResp(cmd);
                    break;
                case 8140:
                    // 开关扬声器响应
                    handleUserAskForOperateLoudspeakerResp(cmd);
                    break;
                case 8092:
                    handleMasterSetUserStopSpeakOnMicResp(cmd);
                    break;
                case 8122:
                    handleMasterKickUserResp(cmd);
                    break;
                case 8123:
                    handleServerNoticeBeKicked(cmd);
                    break;

                case 8094:
                    handleUserAskForRaiseHandResp(cmd);
                    break;
                case 8095:
                    handleServerNoticeUserAskForRaiseUp(cmd);
                    break;
                case 8098:
                    handleAskForStartLiveResp(cmd);
                    break;
                case 8099:
                    handleServerNoticeStartLive(cmd);
                    break;
                case 8106:
                    handleApplayForStopScreenSharingResp(cmd);
                    break;
                case 8102:
                    handleApplayForStartScreenSharingResp(cmd);
                    break;
                case 8103:
                    handleServerNoticeStartScreenSharing(cmd);
                    break;
                case 8104:
                    handleServerReturnApplayForSharingResult(cmd);
                    break;
                case 8108:
                    handleServerReturnSharingResult(cmd);
                    break;
                case 8107:
                    handleServerNoticeStopScrrenSharing(cmd);
                    break;
                case 8112:
                    // 主持人设置主会场回调
                    handleSetMainSpeakerResp(cmd);
                    break;
                case 8113:
                    // 服务器通知会场主讲人变更
                    handleServerNoticeNewMainSpeaker(cmd);
                    break;
                case 8115:
                    // 主讲人失效
                    handleServerNoticeMainSpeakerInvalid(cmd);
                    break;
                case 8118:
                    // 流操作回调
                    handleAskOpertionStreamResp(cmd);
                    break;
                case 8119:
                    handleServerNoticeStreamChanged(cmd);
                    break;
                case 8133:
                    handleServerNoticeUpdateStream(cmd);
                    break;
                case 8145:
                    handleServerNoticeMasterOperateUserStream(cmd);
                    break;
                case 8141:
                    // 主持人操作用户扬声器状态通知用户
                    handleServerNoticeUserChangeLoudspeakerState(cmd);
                    break;
                case 8137:
                    // 主持人操作用户扬声器状态
                    handleServerNoticeMasterOperateUserLoudspeaker(cmd);
                    break;
                default:
                    handleInvalidCmd(cmd);
                    break;
            }

        }
    }
    /**
     * This is only the reply to the request. A nonzero status reports 3 to the screen-share
     * control at once; status 0 waits for the result pushed as 8104.
     */
    private void handleApplayForStartScreenSharingResp(Cmd cmd){
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            mScreenShareControl
                    .responseApplyForStart(3);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
        }
    }
    /**
     * The pending slot is cleared whatever the status.
     */
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG,"处理申请停止屏幕分享回应 status: "+cmd.getStatus());
        mMeetingControlOperation = 0;
    }
    /**
     * Any status of 0 or more counts as granted.
     */
    private void handleServerReturnApplayForSharingResult(Cmd cmd){
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus());
        if(cmd.getStatus()>=0){
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            // Success is reported to the screen-share control before the checks below; those
            // checks only decide whether the local speaker record is marked as sharing.
            mScreenShareControl.responseApplyForStart(0);

            int meetingId = cmd.getMeetingId();
            String userId = cmd.getAccountId();
            String userName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+meetingId+" | userId: "+userId+" |userName: "+userName);

            // A result for another meeting leaves the local speaker state untouched.
            if(meetingId!=mMeetingInfo.meetingId){
                CustomLog.w(TAG,"error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
                return;
            }
            SpeakerInfo speaker = getSpeakerInfoById(userId);
            if(speaker==null){
                CustomLog.w(TAG,"error! 屏幕分享用户没有发言 userId: "+userId);
                return;
            }

            // 1 表示正在屏幕分享
            if(speaker.getScreenShareStatus()==1){
                CustomLog.e(TAG,"error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
                return;
            }
            speaker.setScreenShareInfo(1);

        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            mScreenShareControl.responseApplyForStart(3);
        }
    }
}
