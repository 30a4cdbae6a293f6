package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GalnefenOpenSDK {
    
    /**
     * getClass() resolves at runtime, so a subclass logs under its own class name.
     */
    private final String TAG = getClass().getName();
    
    /** 屏幕共享对象 */
    private ScreenShareControl mScreenShareControl;
    
    /** 会中信息类 */
    private MeetingInfo mMeetingInfo;
    
    /** 媒体播放sdk提供控制对象 */
    private SMSDKControl mSMSDKControl = null;
    
    /** APP通知顶层回调监听列表 */
    private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
    
    /** 加入会议顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 申请发言顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 取消申请发言（或者主动停止发言）顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 主持人请求改变会议方式顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 主持人指定参会方开始发言顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 主持人指定参会方停止发言顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 参会方请求举手发言顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 请求开始直播顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 主持人设定主讲人顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /** 与会方踢出顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    
    /** 网络信号强度 */
    private int mSignalStrengthLevel = 0;
    
    /** 业务操作命令处理 */
    private int mMeetingControlOperation = 0;
    
    /**
     * 处理开始发言命令
     */
    private void handleStartSpeak(Cmd cmd) {
        // The command's account ID is compared to the local account, so the handler acts only on
        // commands about this user.
        String cmdAccountId = cmd.getAccountId();
        
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + cmdAccountId);
        // Commands for any other account are only logged. The check ignores case, so IDs differing
        // only in case count as the local account.
        if (!mMeetingInfo.accountId.equalsIgnoreCase(cmdAccountId)) {
            CustomLog.w(TAG, "error! 开始发言者不是自己！");
        } else {
            // 屏幕共享-设置状态为发言状态
            if (mScreenShareControl != null) {
                mScreenShareControl.setSpeakState(true);
            }
            
            // 媒体控制设置为发言状态
            if (mSMSDKControl != null) {
                mSMSDKControl.setSpeakStatus(true);
            }
            
            // 自己不在发言人列表，则加入自己
            SpeakerInfo speakerInfo = getSpeakerInfoById(cmdAccountId);
            // If the local account is already listed, nothing more happens: no publish, no
            // notification 28, no operation callback. The speak flags set above stay true.
            if (speakerInfo != null) {
                // 已存在于发言者列表中
                CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
                
            } else {
                // A new entry takes its name from the local meeting info, not from the command.
                speakerInfo = new SpeakerInfo();
                speakerInfo.setAccountId(cmdAccountId);
                speakerInfo.setAccountName(mMeetingInfo.accountName);
                speakerInfo.setSpeakerType(2);
                // The local speaker is added before publishStremsInfo runs, so publishing finds it
                // in the list.
                mMeetingInfo.addSpeaker(speakerInfo);
                
                // 等待中的申请发言操作成功
                if (mMeetingControlOperation == 4) {
                    // The pending message with what 0 is dropped before the success callback runs
                    // and before the operation is reset to 0.
                    mTimeoutCmdHandler.removeMessages(0);
                    
                    callbackAskForSpeakOperation(true, null);
                    mMeetingControlOperation = 0;
                }
                
                publishStremsInfo();
                
                // Notification 28 is sent last, after publishing and after any pending operation
                // has been resolved.
                handleNotifyListenerListOnNotify(28, cmd);
            }
        }
    }// ~ handleStartSpeak
    

    /**
     * 处理停止发言命令
     */
    private void handleStopSpeak(Cmd cmd) {
        // As in the start handler, only commands about the local account are acted on.
        String cmdAccountId = cmd.getAccountId();

        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + cmdAccountId);
        if (!mMeetingInfo.accountId.equalsIgnoreCase(cmdAccountId)) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
        } else {
            // The stop path runs only when the local account is in the speaker list. This method
            // never removes the entry from that list.
            SpeakerInfo speakerInfo = getSpeakerInfoById(cmdAccountId);
            if (speakerInfo != null) {
                // 屏幕共享-设置状态为非发言状态
                if (mScreenShareControl != null) {
                    mScreenShareControl.setSpeakState(false);
                    // Sharing is stopped only after the share state is cleared.
                    mScreenShareControl.forceStopSharing(2, "停止发言");
                }

                // 媒体控制设置为非发言状态
                if (mSMSDKControl != null) {
                    mSMSDKControl.setSpeakStatus(false);
                }
                	
                // 遍历当前发布的流列表，请求MediaPlaySDK停止发布
                Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo.getmStreamsInfo()
                        .entrySet().iterator();
                // Every stream of the local speaker is unpublished in turn. A non-zero result is
                // only logged and the loop goes on, so one failure does not stop the rest.
                while (iter.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iter.next();
                    int key = entry.getKey();
                    StreamInfo val = entry.getValue();
                    
                    CustomLog.i(TAG, "key=" + key + "val="
                            + val.toString());
                    
                    int result = mSMSDKControl.unPublish(val.getStreamId());
                    if (result == 0) {
                        CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. "
                                + "resourceId: " + key
                                + " mediaType: " + val.getMediaType());
                    } else {
                        CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. "
                                + "resourceId: " + key
                                + " mediaType: " + val.getMediaType()
                                + " | result: " + result);
                    }
                }

                handleNotifyListenerListOnNotify(29, cmd);
                
                // Operation values are resolved here only after listeners have had notification
                // 29. Value 5 goes to the stop-speak callback and 6 to the give-mic callback, both
                // with the command as argument. Any other value stays pending and untouched.
                if (mMeetingControlOperation == 5) {
                    // 申请停止发言操作成功
                    mTimeoutCmdHandler.removeMessages(0);
                    
                    callbackAskForStopSpeakOperation(true, cmd);
                    // The operation is reset to 0 only after the callback has run.
                    mMeetingControlOperation = 0;
                } else if (mMeetingControlOperation == 6) {
                    // 交出话筒操作成功
                    mTimeoutCmdHandler.removeMessages(0);
                    callbackGiveMicOperation(true, cmd);
                    mMeetingControlOperation = 0;
                } else {
                    CustomLog.i(TAG, "处理停止发言命令");
                }
            } else {
                CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            }
        }
    }

    private void handlePersonJoinMeeting(Cmd cmd) {
        String newPersonAccountId = cmd.getAccountId();
        String newPersonAccountName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() "
                + "处理参会者加入会议命令 userId: " + newPersonAccountId
                + " | userName: " + newPersonAccountName);
        
        // 如果当前加入者为主持人，但其名称和本地保存的不一致，需要更新主持人名称
        if (newPersonAccountId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)) {
            // Names are compared ignoring case, so a change that is only in letter case is not
            // stored.
            if (!newPersonAccountName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) {
                CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() "
                        + "主持人名称发生改变，更新主持人名称为： " + newPersonAccountName);
                mMeetingInfo.mMeetingMasterName = newPersonAccountName;
            }
        }
        
        // Every join is forwarded to listeners, whether or not the joiner is the host.
        handleNotifyListenerListOnNotify(0, cmd);
        CustomLog.i(TAG, "处理参会者加入会议命令结束");
    }
    
    /**
     * 参会方离开会议
     */
    private void handlePersonExitMeeting(Cmd cmd) {
        String personAccountId = cmd.getAccountId();
        String personAccountName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonExitMeeting() "
                + "处理参会者退出会议命令 userId: " + personAccountId
                + " | userName: " + personAccountName);
        
        // Exit is only logged and forwarded. No speaker or meeting state is changed here.
        handleNotifyListenerListOnNotify(1, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");
    }
    
    /**
     * 处理MediaPlayerSDK的应答。
     * @param status 回调状态码
     * @param obj 回调内容，不同命令会对应不同的回调内容。
     */
    private void dispatchSMSDKResp(int status, Object obj) {
        // A status not listed below is only logged; listeners are not told.
        CustomLog.i(TAG, "处理MediaPlaySDK返回的命令");
        switch (status) {
        // These statuses are accepted and deliberately ignored, which keeps them out of the
        // illegal-command warning below.
        case 10:
        case 11:
        case 12:
        case 20:
        case 21:
            break;

        case 22:
            handleNotifyListenerListOnNotify(33, null);
            break;

        case 23:
            handleNotifyListenerListOnNotify(34, null);
            break;

        case 24:
            handleNotifyListenerListOnNotify(35, null);
            break;

        case 25:
            handleNotifyListenerListOnNotify(36, null);
            break;

        case 26:
            handleNotifyListenerListOnNotify(37, null);
            break;

        case 27:
            CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
            // 设置网络数据（internet ...)
            setRssiNetInfo();
            break;

        case 28:
            // 网络差，自动提示切换到语音模式
            CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
            
            handleNotifyListenerListOnNotify(42, null);
            break;
            
        case 29:
            CustomLog.i(TAG, "音频采集设备初始化失败");
            handleNotifyListenerListOnNotify(17, null);
            break;
            
        case 30:
            // 音频播放设备初始化失败
            CustomLog.i(TAG, "音频播放设备初始化失败");

            handleNotifyListenerListOnNotify(18, null);

            break;
            
        case 31:
            // 摄像头打开失败
            CustomLog.i(TAG, "CAMERA_OPEN_FAILED");

            handleNotifyListenerListOnNotify(19, null);

            break;
            
        case 32: // 开始共享
            // Listeners hear 44 before the log line is written.
            handleNotifyListenerListOnNotify(44, null);

            CustomLog.i(TAG,"START_SHARE_DOC");
            break;
            
        case 33: 
            // 共享名称发生改变。
            
            mMeetingInfo.shareDocName = (String) obj;
            // The new name is stored before notification 46 so listeners can read it from the
            // meeting info. obj must be a String or null.
            CustomLog.i(TAG,"SHARE_NAME_CHANGE"+mMeetingInfo.shareDocName);
            
            handleNotifyListenerListOnNotify(46, null);
            break;
            
        case 34: // 停止共享
            handleNotifyListenerListOnNotify(45, null);

            CustomLog.i(TAG,"STOP_SHARE_DOC");
            break;
            
        case 39:
            // 自己的视频参数（分辨率）更新
        {
            CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
            
            // The local speaker's video parameters are stored before notification 64 and the
            // stream update for key 101, so both see the new values.
            SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
            localSpeakerInfo.setVideoParam(mSMSDKControl.getVideoParam());
            
            handleNotifyListenerListOnNotify(64, mMeetingInfo.accountId);
            
            askUpdateStreams(101);
            break;
        }
        
        case 40:
            // 自己的视频流标识更新
        {
            // obj must be an Integer; a null or other type throws. Only the stored stream ID under
            // key 101 is updated, and no listener is notified.
            int videoStreamId = (Integer)obj;
            CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 "+ "streamId 更新: " + videoStreamId);
            
            SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
            localSpeakerInfo.getStreamInfo(101).setStreamId(videoStreamId);
            break;
        }
            
        // obj must be an Integer here; a null or other type throws. Listeners hear 70 only when
        // the level changes. Since the stored level starts at 0, a first report of 0 sends
        // nothing.
        case 41: // 获取网络信号强度level
        {
            int level = (Integer)obj;
            
            CustomLog.i(TAG, "mSignalStrengthLevel ："+mSignalStrengthLevel + " level: " + level);
            if (mSignalStrengthLevel != level) {
                CustomLog.i(TAG, "mSignalStrengthLevel != level 更新网络信号强度");

                // The level is stored before listeners are told, so a call back into the SDK
                // during notification sees the new value.
                mSignalStrengthLevel = level;
                handleNotifyListenerListOnNotify(70, mSignalStrengthLevel);
            }
            break;
        }
        
        // Status 42 raises the same notification 17 as status 29.
        case 42:
            handleNotifyListenerListOnNotify(17, null);
            break;
            
        default:
            CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
            break;
        }
    }
    

    /**
     * 将通知分发给通知接口列表中的每个监听者
     * @param notifyType 通知类型
     * @param object 通知参数，不同的通知参数不同
     */
    private void handleNotifyListenerListOnNotify(int notifyType, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::handleNotifyListenerListOnNotify() "
                + "通知回调。 " + notifyType
                + " | listener size: " + mNotifyListenerList
                .size());
        // size() is read on every pass. A listener added during dispatch is also called in this
        // same pass.
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            mNotifyListenerList.get(i).onNotify(notifyType, object);
        }
    }

    /** 回调 - 加入会议 */
    private void callbackJoinMeetingOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackJoinMeetingOperation() "
                + "加入会议操作回调。 listener size: " + mJoinMeetingListenerList.size()
                + " | status: " + success);
        // Unlike the other operation callbacks, this list is not cleared, so join listeners stay
        // registered across calls.
        for (int i = 0; i < mJoinMeetingListenerList.size(); i++) {
            if (success) {
                mJoinMeetingListenerList.get(i).onOperationSuc(object);
            } else {
                mJoinMeetingListenerList.get(i).onOperationFail(object);
            }
        }
    }
    
    /** 回调 - 申请发言 */
    private void callbackAskForSpeakOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForSpeakOperation() "
                + "请求发言操作回调。 listener size: " + mAskForSpeakListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            if (success) {
                mAskForSpeakListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForSpeakListenerList.get(i).onOperationFail(object);
            }
        }
        // Listeners are one-shot. The list is emptied after every result, success or failure, so
        // each request must register again.
        mAskForSpeakListenerList.clear();
    }
    
    /** 回调 - 取消申请发言（或者主动停止发言） */
    private void callbackAskForStopSpeakOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopSpeakOperation() "
                + "申请停止发言操作回调。 listener size: " + mAskForStopSpeakListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            if (success) {
            	mAskForStopSpeakListenerList.get(i).onOperationSuc(object);
            } else {
            	mAskForStopSpeakListenerList.get(i).onOperationFail(object);
            }
        }
        mAskForStopSpeakListenerList.clear();
    }
    
    
    /**
     * 回调 - 主持人请求改变会议方式 
     * @param success 操作状态
     * @param object 回调参数
     */
    private void callbackChangeMeetingModeOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingModeOperation() "
                + "改变会议模式回调。 listener size: " + mMasterChangeMeetingModeListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            if (success) {
            	mMasterChangeMeetingModeListenerList.get(i).onOperationSuc(object);
            } else {
            	mMasterChangeMeetingModeListenerList.get(i).onOperationFail(object);
            }
        }
        mMasterChangeMeetingModeListenerList.clear();
    }
    
    /** 回调 - 主持人指定参会方发言 */
    private void callbackMasterSetUserStartSpeakOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStartSpeakOperation() "
                + "主持人指定参会方发言回调。 listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            if (success) {
            	mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationSuc(object);
            } else {
            	mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationFail(object);
            }
        }
        mMasterSetUserStartSpeakOnMicListenerList.clear();
    }
    /** 回调 - 主持人指定参会方停止发言 */
    private void callbackMasterSetUserStopSpeakOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStopSpeakOperation() "
                + "主持人指定参会方发言回调。 listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            if (success) {
            	mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationSuc(object);
            } else {
            	mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationFail(object);
            }
        }
        mMasterSetUserStopSpeakOnMicListenerList.clear();
    }
    
    /** 回调 - 主持人设置主讲人操作回调 */
    private void callbackMasterSetMainSpeakerOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetMainSpeakerOperation() "
                + "主持人设定主讲人操作回调。 listener size: " + mMasterSetMainSpeakerListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            if (success) {
            	mMasterSetMainSpeakerListenerList.get(i).onOperationSuc(object);
            } else {
            	mMasterSetMainSpeakerListenerList.get(i).onOperationFail(object);
            }
        }
        mMasterSetMainSpeakerListenerList.clear();
    }
    
    /** 回调 - 主持人踢人 */
    private void callbackMasterKickUserOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterKickUserOperation() "
                + "主持人踢人操作回调。 listener size: " + mMasterKickUserListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            if (success) {
            	mMasterKickUserListenerList.get(i).onOperationSuc(object);
            } else {
            	mMasterKickUserListenerList.get(i).onOperationFail(object);
            }
        }
        mMasterKickUserListenerList.clear();
    }
    
    /** 回调 - 参会方举手发言 */
    private void callbackAskForRaiseHandOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForRaiseHandOperation() "
                + "参会方举手操作回调。 listener size: " + mUserAskForRaiseHandListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            if (success) {
            	mUserAskForRaiseHandListenerList.get(i).onOperationSuc(object);
            } else {
            	mUserAskForRaiseHandListenerList.get(i).onOperationFail(object);
            }
        }
        mUserAskForRaiseHandListenerList.clear();
    }
    
    /** 回调 - 开启直播操作回调 */
    private void callbackAskForStartLiveOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartLiveOperation() "
                + "开启直播操作回调。 listener size: " + mAskForStartLiveListenerList.size()
                + " | status: " + success);
        for (int i = 0; i < mAskForStartLiveListenerList.size(); i++) {
            if (success) {
            	mAskForStartLiveListenerList.get(i).onOperationSuc(object);
            } else {
            	mAskForStartLiveListenerList.get(i).onOperationFail(object);
            }
        }
        mAskForStartLiveListenerList.clear();
    }
}
