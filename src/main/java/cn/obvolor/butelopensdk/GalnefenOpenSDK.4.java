package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

/**
 * Handles server notices about screen sharing, the main speaker and published streams in the
 * current meeting. Each handler updates the matching SpeakerInfo and then notifies listeners.
 * Every handler reads mMeetingInfo without a null check, so it must be set before any notice
 * arrives.
 */
public class GalnefenOpenSDK {

    private final String TAG = getClass().getName();

    /**
     * Starts as NULL, and pauseSubscribe returns -5 until this is INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;

    private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;

    /**
     * Code of the meeting-control request waiting for its stream response.
     * handleAskOpertionStreamResp routes the reply by this code and then resets it to 0, so only
     * one pending request can be matched at a time.
     */
    private int mMeetingControlOperation;

    private ScreenShareControl mScreenShareControl;

    private enum InitStatus {
        NULL,
        INITED,
    }

    /**
     * Sets a remote speaker's screen-share status to 1 and raises listener event 58. Notices for
     * another meeting id, for a user who is not speaking, or for someone already at status 1 are
     * dropped without notifying.
     */
    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: " + meetingId + " | userId: " + userId + " |userName: " + userName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        if (speakerInfo.getScreenShareStatus() == 1) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speakerInfo.getAccountId() + " | screen "
                    + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(1);

        // 通知ui
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: " + meetingId + " | userId: " + userId + " |userName: "
                + userName);
        handleNotifyListenerListOnNotify(58, cmd);
    }

    /**
     * The server ends this client's own sharing, so a notice naming any other account is rejected.
     * Only status 2 counts as not sharing, so every other value, not just 1, goes on to the stop.
     */
    private void handleServerReturnSharingResult(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "服务器通知屏幕分享用户断开  meetingId: " + meetingId + " | userId: " + userId + " |userName: "
                + userName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        // 这里服务器应该只是发给自己的
        if (!userId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        // The status is set to 2 before capture is stopped and the stream under resource 102 is
        // unpublished, so a repeated notice stops at this check. Listeners then get event 45 with
        // no command.
        if (speakerInfo.getScreenShareStatus() == 2) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: " + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(2);

        // 停止分享
        mScreenShareControl.forceStopSharing(1, "未发言");

        //取消屏幕分享的发布
        mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(102));

        // 通知UI处理
        handleNotifyListenerListOnNotify(45, null);
    }

    /**
     * Another user's sharing has ended. Only a speaker at status 1 is moved to 2 and raises event
     * 59.
     */
    private void handleServerNoticeStopScrrenSharing(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: " + meetingId + " | userId: " + userId
                + " |userName: " + userName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        if (speakerInfo.getScreenShareStatus() != 1) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speakerInfo.getAccountId() + " | screen "
                    + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(2);

        // 通知UI
        handleNotifyListenerListOnNotify(59, cmd);
    }

    /**
     * Status 0 is success. Any other status is reported as a failure, passing the same command
     * along.
     */
    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: " + cmd.getStatus());

        if (cmd.getStatus() == 0) {
            callbackMasterSetMainSpeakerOperation(true, cmd);
        } else {
            callbackMasterSetMainSpeakerOperation(false, cmd);
        }
    }

    /**
     * Speaker type 1 is set here with event 60, and handleServerNoticeMainSpeakerInvalid sets 2
     * with event 61. Neither checks the current type, so a repeated notice notifies again.
     */
    private void handleServerNoticeNewMainSpeaker(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();

        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: " + meetingId + " | speakerId: " + speakerId
                + " |speakerName: " + speakerName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(speakerId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + speakerId);
            return;
        }

        // 更新数据
        speakerInfo.setSpeakerType(1);

        // 通知UI
        handleNotifyListenerListOnNotify(60, cmd);
    }

    private void handleServerNoticeMainSpeakerInvalid(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();

        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: " + meetingId + " | speakerId: " + speakerId
                + " |speakerName: " + speakerName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(speakerId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + speakerId);
            return;
        }

        // 更新数据
        speakerInfo.setSpeakerType(2);

        // 通知UI
        handleNotifyListenerListOnNotify(61, cmd);
    }

    /**
     * Status 0 means success. An operation code that matches no branch, including 0 when nothing
     * is pending, drops the response without a callback.
     */
    private void handleAskOpertionStreamResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: " + cmd.getStatus());

        // 按当前会控操作分发结果
        boolean result = status == 0 ? true : false;
        if (mMeetingControlOperation == 21) {
            handleAskForOpenMicResp(result, cmd);
        } else if (mMeetingControlOperation == 22) {
            handleAskForCloseMicResp(result, cmd);
        } else if (mMeetingControlOperation == 11) {
            handleAskForOpenCameraResp(result, cmd);
        } else if (mMeetingControlOperation == 12) {
            handleAskForCloseCameraResp(result, cmd);
        } else if (mMeetingControlOperation == 24) {
            handlePublishOrUnpublishResp(result, cmd);
        } else if (mMeetingControlOperation == 25) {
            handleAskForOpenLoudSpeakerResp(result, cmd);
        } else if (mMeetingControlOperation == 26) {
            handleAskForCloseLoudSpeakerResp(result, cmd);
        }

        // Cleared after every response, so a later response is not credited to an operation that
        // already finished.
        mMeetingControlOperation = 0;
    }

    private void handleServerNoticeStreamChanged(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: " + meetingId + " | userId: " + userId
                + " |userName: " + userName);

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
            return;
        }

        // Operator type 1 publishes and 2 unpublishes. Any other value changes nothing and
        // notifies nobody.
        int operatorType = cmd.getStreamOperatorType();
        int resourceId = cmd.getResourceId();
        int mediaType = cmd.getMediaType();
        int syncId = Cmd.getSyncId(cmd.getExtraInfo());

        // 为accountID发布流
        if (operatorType == 1) {
            CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: " + resourceId + " |mediaType：" + mediaType
                    + "syncId:" + syncId);

            // 订阅流
            int streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncId);
            // Stored under its resourceId, which the unpublish branch later uses to find the
            // stream id.
            StreamInfo streamInfo = new StreamInfo(streamId, resourceId, syncId, mediaType);
            // 加入列表发言
            speakerInfo.addStreamInfo(resourceId, streamInfo);

            // 刷新数据
            if (mediaType == 1) {
                CustomLog.d(TAG, "视频流发布");
                speakerInfo.setCamStatus(1);
                VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
                speakerInfo.setVideoParam(videoParam);
                // Video status 2 means the picture is turned off, so the new stream is paused at
                // once. Otherwise a resolution above VGA is also paused, and the video status is
                // set to 2.
                if (speakerInfo.getVideoStatus() == 2) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
                    pauseSubscribe(userId, 1);
                } else if (VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0],
                        speakerInfo.getVideoResolution()[1])) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面高于VGA，暂停订阅");
                    pauseSubscribe(userId, 1);
                    speakerInfo.setVideoStatus(2, 1);
                }
            } else if (mediaType == 2) {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
                speakerInfo.setMICStatus(1);
            } else if (mediaType == 3) {
                // 刷新文档分辨率
                speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
            }

            handleNotifyListenerListOnNotify(62, cmd);
        } else if (operatorType == 2) {
            // 根据resourceId换算出媒体类型
            mediaType=speakerInfo.getMediaTypeFormResourceId(resourceId);
            // The notice's own media type is replaced by the one stored for this resource,
            // converted back to server form for listeners. The lookup happens while the stream
            // entry still exists.
            cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));

            CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: " + resourceId + " |mediaType：" + mediaType
                    + "syncId:" + syncId);

            // 取消订阅
            mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(resourceId));
            // Removed only after unSucscribe has read the stream id from this entry. Swapping the
            // two would hand it the id of a stream that is no longer listed.
            speakerInfo.removeStreamInfo(resourceId);

            // 刷新数据
            if (mediaType == 1) {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布视频流，将摄像头置为关闭状态");
                speakerInfo.setCamStatus(2);
            } else if (mediaType == 2 || resourceId==200) {
                // 音频流按媒体类型或resourceId识别
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
                // Reached for media type 2, and also for resource 200 whatever its looked-up type
                // is.
                speakerInfo.setMICStatus(2);
            }

            handleNotifyListenerListOnNotify(63, cmd);
        }
    }

    /**
     * Updates video (1) or document (3) parameters. Other media types still raise event 64, and
     * that event carries the account id rather than the command.
     */
    private void handleServerNoticeUpdateStream(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理收到服务器流更新  meetingId: " + meetingId + " | userId: " + userId
                + " |userName: " + userName);
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
            return;
        }

        int mediaType = cmd.getMediaType();
        if (mediaType == 1) {
            CustomLog.d(TAG, "更新视频流");
            VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
            speakerInfo.setVideoParam(videoParam);
        } else if (mediaType == 3) {
            CustomLog.d(TAG, "更新文档视频流");
            VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
            speakerInfo.setDocVideoParam(videoParam);
        }
        // 刷新UI
        handleNotifyListenerListOnNotify(64,
                userId);
    }

    /**
     * 暂停订阅
     *
     * @param accountId 视讯号
     * @param mediaType 媒体类型
     * @return 结果
     */
    public int pauseSubscribe(String accountId, int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::pauseSubscribe() accountId: " + accountId + " | StreamType: "
                + mediaType);

        // Results: -5 before init, -1 for an empty or own account id, -2 if the account is not
        // speaking, -3 if it has no stream of that media type. Otherwise it returns the media
        // SDK's result.
        int result = -1;
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            result = -5;
        } else {
            if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
                CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            } else {
                SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
                if (speaker == null) {
                    CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
                    result = -2;
                } else {
                    int streamId = speaker.getSreamIdByMediaType(mediaType);
                    if (streamId == -1) {
                        CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
                        result = -3;
                    } else {
                        result = mSMSDKControl.pauseSubscribe(streamId);
                        CustomLog.d(TAG, "GalnefenOpenSDK::pauseSubscribe() result: " + result);
                    }
                }
            }
        }
        return result;
    }

}
