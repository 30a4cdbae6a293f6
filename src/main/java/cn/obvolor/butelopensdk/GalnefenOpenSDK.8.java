package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {

    private final String TAG = this.getClass().getName();
    private SMSDKControl mSMSDKControl;

    private int mStatus;
    private String mToken;
    private String mRelayIdWhiteList;
    private int mMeetingControlOperation;
    private MeetingInfo mMeetingInfo;
    private MeetingControl mMeetingControl;

    /**
     * 处理申请关闭摄像头回应
     */
    private void handleAskForCloseCameraResp(boolean isSuccess, Cmd cmd) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功："
                + isSuccess);
        // Release failure reports failure and returns before unpublishing, so the speaker keeps
        // its camera status and stream entry.
        if (isSuccess) {
            mSMSDKControl.closeCamera();
            int releaseCamRet = mSMSDKControl.releaseCamera();
            if (releaseCamRet != 0) {
                CustomLog.e(TAG, "关闭摄像头失败,result = " + releaseCamRet);
                callbackAskForCloseCameraOperation(false, cmd);
                return;
            }

            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
                callbackAskForCloseCameraOperation(false, cmd);
                return;
            }

            // An already closed camera is only logged; unpublishing and clearing the state still
            // run.
            if (speaker.getCamStatus() == 2) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前已是关闭状态。");
            }
            int streamId = speaker.getStreamIdByResource(101);

            CustomLog.d(TAG, "GalnefenOpenSDK::CloseCamera 停止发布的streamId: " + streamId);
            // A failed unpublish is only logged. Local state is still set to closed and the caller
            // is told the close succeeded.
            int ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
            }
            speaker.setCamStatus(2);
            speaker.removeStreamInfo(101);
        }

        callbackAskForCloseCameraOperation(isSuccess, cmd);
    }


    /**
     * 处理申请打开麦克风回应
     *
     * @param isSuccess
     */
    private void handleAskForOpenMicResp(boolean isSuccess, Cmd data) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenMicResp()处理申请打开麦克风回应，是否操作成功："
                + isSuccess);
        if (isSuccess) {
            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
                callbackAskForOpenMic(false, data);
                return;
            }
            // An already open microphone is only logged; the audio is published again and its
            // entry under resource 200 is replaced.
            if (speaker.getMICStatus() == 1) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
            }

            int syncId = speaker.getSyncId();
            // The stream id starts at -1 and is replaced by the id publishMicAudio returns, so
            // only a successfully published stream is added under resource 200.
            StreamInfo stream = new StreamInfo(-1, 200, syncId, 2);
            int streamId = mSMSDKControl.publishMicAudio(200, syncId);
            // Any negative id is a failure. -9 also notifies listeners with event 17, after the
            // failure callback has already run.
            if (streamId < 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 发布音频流失败。");
                callbackAskForOpenMic(false, data);
                // 通知界面声音采集失败
                if (streamId == -9) {
                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
                    handleNotifyListenerListOnNotify(17, null);
                }
                return;
            }
            speaker.setMICStatus(1);
            stream.setStreamId(streamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
            speaker.addStreamInfo(200, stream);
        }

        callbackAskForOpenMic(isSuccess, data);
    }

    /**
     * 处理申请关闭麦克风回应
     *
     * @param isSuccess
     * @param data
     */
    private void handleAskForCloseMicResp(boolean isSuccess, Cmd data) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseMicResp()处理申请关闭麦克风回应，是否操作成功："
                + isSuccess);
        if (isSuccess) {
            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! 当前未发言，无法关闭麦克风");
                callbackAskForCloseMic(isSuccess, data);
                return;
            }
            if (speaker.getMICStatus() == 2) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! 当前已是关闭状态。");
            }
            int streamId = speaker.getStreamIdByResource(200);

            CustomLog.d(TAG, "GalnefenOpenSDK::closeMicrophone 停止发布的streamId: " + streamId);
            int ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
            }
            speaker.setMICStatus(2);
            speaker.removeStreamInfo(200);
        }

        callbackAskForCloseMic(isSuccess, data);
    }


    /**
     * 处理加入会议回应
     *
     * @param cmd
     */
    private void handleJoinMeetingResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "处理加入会议回应命令 status: " + status);
        // 设置当前没有在进行会控操作
        mMeetingControlOperation = 0;
        // The lock info is stored even when the join failed.
        mMeetingInfo.intentLockInfo = cmd.getLockInfo();
        CustomLog.i(TAG, "mCurMeetingInfo.intentLockInfo=" + mMeetingInfo.intentLockInfo);
        if (status == 0) {
            // Meeting state 0 means the response lacks a parameter, and the join is reported as
            // failed.
            if (cmd.getMeetingState() == 0) {
                CustomLog.w(TAG, "收到7002命令缺少参数");
                // 通知上层加入会议失败
                callbackJoinMeetingOperation(false, cmd);
                return;
            }
            // 更新服务端返回会议信息
            mMeetingInfo.mMeetingMasterName = cmd.getMasterName();
            mMeetingInfo.mMeetingMasterAccountId = cmd.getMasterId();
            mMeetingInfo.mLiveStatus = cmd.getLiveStatus();

            // While recovering in status 18, a host (user type 2) keeps the local meeting style
            // instead of taking the server's.
            if (mStatus == 18 && cmd.getUserType() == 2) {
                CustomLog.i(TAG, "-981重连参会，并且是主持人，不修改模式");
            } else {
                mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
            }
            mMeetingInfo.mCurrentRole = cmd.getUserType();
            KeyEventWrite.write("100045_ok_" + mMeetingInfo.accountId + "_加入会议成功");
            // 会议已开始
            if (cmd.getMeetingState() == 2) {

                // In status 18 the local state is restored from the response instead of rebuilding
                // speakers and subscriptions.
                if (mStatus == 18) {
                    CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
                    handleJoinMeetingWithExceptionResp(cmd);
                } else {
                    // Speakers must be built before subscribing, because subscribeStreams walks
                    // the speaker list.
                    this.initSpeakerInfo(cmd);
                    CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size=" + mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());
                    this.subscribeStreams();

                    mStatus = 1;
                    int ret = askForParticipatorList();
                    // Join success is reported here only when the participant list request returns
                    // a negative value. Any other meeting state besides 0 and 2 gets no callback
                    // here.
                    if (ret < 0) {
                        // 通知上层加入会议成功
                        callbackJoinMeetingOperation(true, cmd);
                    }
                }
            }

            // 设置音频输入输出模式
            if (mMeetingInfo.isSpeaker == 1) {
                mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
            }

        } else {
            if (cmd.getStatus() == -982) {
                String content = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus();
                KeyEventWrite.write(content);
                if (mStatus == 18) {
                    CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
                    // Timeouts during status 18 recovery retry the join while the counter is below
                    // 5, so there are at most five retries before failure is reported. The role
                    // argument is 1 when speaking, otherwise 4.
                    if (mMeetingInfo.exceptionRetryTime < 5) {
                        mMeetingInfo.exceptionRetryTime++;
                        mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
                    } else {
                        callbackJoinMeetingOperation(false, cmd);
                    }
                } else {
                    CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
                    callbackJoinMeetingOperation(false, cmd);
                }

            } else {
                String content = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus();
                KeyEventWrite.write(content);
                // 通知上层加入会议失败
                callbackJoinMeetingOperation(false, cmd);

            }
        }

        CustomLog.i(TAG, "处理加入会议回应命令结束");
    }

    /**
     * 构造发言者信息对象
     *
     * @param cmd
     * @return int
     */
    private int initSpeakerInfo(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSpeakerInfo()");

        JSONArray speakers = cmd.getSpeakers();
        if (speakers == null) {
            return 0;
        }
        for (int i = 0; i < speakers.length(); i++) {
            try {
                JSONObject aSpeakerJo = speakers.optJSONObject(i);
                if (aSpeakerJo == null) {
                    continue;
                }
                CustomLog.d(TAG, "开始构造发言者信息   " + i);
                SpeakerInfo aSpeaker = new SpeakerInfo("", "");
                aSpeaker.setAccountId(aSpeakerJo.optString("userId"));
                aSpeaker.setAccountName(aSpeakerJo.optString("userName"));
                aSpeaker.setSpeakerType(2);
                aSpeaker.setScreenShareInfo(aSpeakerJo
                        .optInt("screenShareInfo"));
                // The speaker is added before its streams are parsed. A later JSON error leaves it
                // in the meeting info with partial streams, and the speakers after it are skipped.
                mMeetingInfo.addSpeaker(aSpeaker);

                CustomLog.d(TAG, "开始构造发言者流信息");
                // 流信息
                JSONArray streamsJa = aSpeakerJo.optJSONArray("streams");
                if (streamsJa == null) {
                    CustomLog.d(TAG, "该发言者无流信息");
                    continue;
                }

                for (int j = 0; j < streamsJa.length(); j++) {
                    // getJSONObject throws on a non-object entry, which aborts the whole build
                    // with -1.
                    JSONObject aStreamJo = streamsJa.getJSONObject(j);
                    // The shared Cmd's extra info is overwritten for each stream. Video parameters
                    // and the sync id below read the current stream's value.
                    cmd.setExtraInfo(aStreamJo.optString("extraInfo"));

                    StreamInfo stream = new StreamInfo();
                    int resourceId = aStreamJo.optInt("resourceId");
                    int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(aStreamJo
                            .optInt("mediaType"));
                    // After conversion, 1 is video, 2 is audio and 3 is document video.
                    if (mediaType == 1) {
                        CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                        aSpeaker.setCamStatus(1);
                        // 更新发言画面尺寸
                        aSpeaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));

                    } else if (mediaType == 2) {
                        CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                        aSpeaker.setMICStatus(1);
                    } else if (mediaType == 3) {
                        aSpeaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                    }
                    stream.setResourcesId(resourceId);
                    try {
                        stream.setSyncId(Cmd.getSyncId(cmd.getExtraInfo()));
                    } catch (Exception e) {
                        CustomLog.e(TAG,
                                "error! streamJson.optString(CmdKey.SYNC_ID)"
                                        + aStreamJo.optString("extraInfo"));
                        // A sync id that cannot be parsed is stored as -1 so the stream is still
                        // kept.
                        stream.setSyncId(-1);
                    }
                    stream.setMediaType(mediaType);

                    CustomLog.d(TAG, "添加发言者 " + i + " 的流信息: " + stream.toString());
                    aSpeaker.addStreamInfo(resourceId, stream);
                }
                CustomLog.d(TAG, "构造发言者及流信息结束  " + i + ":" + aSpeaker.toString());
            } catch (JSONException e) {
                CustomLog.e(TAG, "GalnefenOpenSDK::initSpeakerInfo() error! " + e.toString());
                return -1;
            }
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::initSpeakerInfo() 完成 ");
        // 日志打印
        mMeetingInfo.LogSpeakersInfo();
        return 0;
    }

    /**
     * 订阅正在发布的所有流信息
     */
    private void subscribeStreams() {
        CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() 解析所有流信息订阅流");
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
            String userId = speaker.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            if (userId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                // 无需订阅自己的流信息
                continue;
            }

            // 根据userId 订阅speakerInfo 中所有发布的流
            int syncId = speaker.getSyncId();
            Iterator<Map.Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, StreamInfo> newEntry = it.next();
                StreamInfo streamInfo = (StreamInfo) newEntry.getValue();
                int mediaType = streamInfo.getMediaType();

                CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                int streamId = mSMSDKControl.subscribe(userId, mediaType,
                        streamInfo.getResourcesId(), syncId);
                // Only a positive id counts as success; 0 is treated as a failure.
                if (streamId > 0) {
                    CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: "
                            + streamId);
                    streamInfo.setStreamId(streamId);

                    if (mediaType == 1) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                        speaker.setCamStatus(1);
                        // Video that is switched off, or larger than VGA, is subscribed but paused
                        // at once. The larger-than-VGA case also marks the video status as off.
                        if (speaker.getVideoStatus() == 2) {
                            CustomLog.d(TAG,
                                    "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                            pauseSubscribe(userId, 1);
                        } else {
                            if (VideoParameter.isUpVGA(speaker.getVideoResolution()[0],
                                    speaker.getVideoResolution()[1])) {
                                CustomLog.d(TAG,
                                        "GalnefenOpenSDK::subscribeStreams() 视频画面高于VGA，暂停订阅");
                                pauseSubscribe(userId, 1);
                                speaker.setVideoStatus(2, 1);
                            }
                        }
                    } else if (mediaType == 2) {
                        CustomLog.d(TAG,
                                "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                        speaker.setMICStatus(1);
                    }

                } else {
                    CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType
                            + " | streamId: " + streamId);
                }
            }
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流结束 ");
    }

    /**
     * 处理切换会议模式
     *
     * @param cmd
     */
    private void handleNotifyMasterMeetingModeResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);

        // 设置当前没有在进行会控操作
        mMeetingControlOperation = 0;
        if (status == 0) {
            // 更新成功时，切换本地会议模式
            if (mMeetingInfo.mMeetingStyle == 1) {
                mMeetingInfo.mMeetingStyle = 2;
            } else {
                mMeetingInfo.mMeetingStyle = 1;
            }

            CustomLog.i(TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: "
                    + mMeetingInfo.mMeetingStyle);
            // 通知上层设置会议模式成功
            callbackChangeMeetingModeOperation(true, cmd);
        } else {
            CustomLog.i(TAG, "设置会议模式失败！");
            // 通知上层设置会议模式失败
            callbackChangeMeetingModeOperation(false, cmd);
        }
    }
}
