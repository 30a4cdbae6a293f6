package cn.obvolor.butelopensdk;

import android.content.Context;

import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GalnefenOpenSDK {

    private final String TAG = getClass().getName();

    private SMSDKControl mSMSDKControl;

    private MeetingControl mMeetingControl;

    private ScreenShareControl mScreenShareControl;

    private MeetingInfo mMeetingInfo;

    private InitStatus mInitStatus = InitStatus.NULL;

    private Context mContext;

    private String mRcURL;

    private String mCfgPath;

    private String mLogFileOutPath;

    private String mDeviceType;

    private int mMeetingControlOperation;

    private String mToken;

    private String mRelayIdWhiteList;

    private JSONArray mParticipatorList = new JSONArray();

    private int mSignalStrengthLevel = 0;

    private int mCloseCameraId;

    /**
     * Every media SDK status event is forwarded unchanged to dispatchSMSDKResp.
     */
    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
        @Override
        public void onStatus(int status, Object obj) {
            dispatchSMSDKResp(status, obj);
        }
    };

    /**
     * NULL means not initialised; INITED means initialised, and operations check for it before
     * running.
     */
    private enum InitStatus {
        NULL,
        INITED
    }

    public int getSignalStrengthLevel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() 获取网络信号强度： " + mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }

    public int getScreenSharingPort() {
        return mScreenShareControl.getPort();
    }

    public JSONArray getParticipatorList() {
        return mParticipatorList;
    }

    /**
     * Speaking means the local account appears in the speaker list.
     */
    public boolean isSpeaking() {
        return getSpeakerInfoById(mMeetingInfo.accountId) != null;
    }

    public int getMeetingMode() {
        return mMeetingInfo.mMeetingStyle;
    }

    public String getMasterAccountId() {
        return mMeetingInfo.mMeetingMasterAccountId;
    }

    public String getMasterName() {
        return mMeetingInfo.mMeetingMasterName;
    }

    public int getCurrentRole() {
        return mMeetingInfo.mCurrentRole;
    }

    public int getLiveStatus() {
        return mMeetingInfo.mLiveStatus;
    }

    @Deprecated
    public boolean isVideoMode() {
        // Always true, whatever the meeting state.
        return true;
    }

    public int getLockInfo() {
        return mMeetingInfo.intentLockInfo;
    }

    public String getShareDocName() {
        return mMeetingInfo.shareDocName;
    }

    public List<SpeakerInfo> getSpeakers() {
        return mMeetingInfo.getSpeakers();
    }

    public SpeakerInfo getSpeakerInfoById(String accountId) {
        return mMeetingInfo.getSpeakerByAccountId(accountId);
    }

    public int getMyLoudspeakerStatus() {
        return mMeetingInfo.getLoudspeakerStatus();
    }

    public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY) {
        CustomLog.i(TAG, "GalnefenOpenSDK::sendDataViewControlPoint() 反向操作数据视图画面 " + "dataviewerId: " + dataviewerId + " |valueX: " + valueX + " |valueY: " + valueY);

        // Return codes: -5 when not initialised, -2 when this account is not speaking, -1 when the
        // send fails, and 0 on success.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }


        // Only accounts present in the speaker list may send data-view control points.
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::sendDataViewControlPoint error! 当前未发言，没有权限进行反向操作数据视图");
            return -2;
        }

        int result = mMeetingControl.sendDataViewControlPoint(dataviewerId, valueX, valueY);
        if (result != 0) {
            CustomLog.e(TAG, "向 STP 发送反向操作数据视图画面失败 result: " + result);
            return -1;
        }

        return 0;
    }

    @Deprecated
    public int adjustPreviewSize(int previewWidth, int previewHeight) {
        return mSMSDKControl.adjustPreviewSize(previewWidth, previewHeight);
    }

    private int initMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl()");
        mMeetingControl = new MeetingControl(mContext);
        // The control is rebuilt on each call, and it uses the meeting and account ids held in
        // mMeetingInfo at that moment.
        int result = mMeetingControl.init(mMeetingControlListener, mMeetingInfo.meetingId, mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath);
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl() result: " + result);
        return result;
    }

    private int initSMSDKControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSMSDKControl()");
        mSMSDKControl = new SMSDKControl(mContext);
        int result = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId, mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath, mDeviceType, mSMSDKListener);
        // Network info and the closed-camera background id are pushed only after the media SDK has
        // initialised with result 0.
        if (result == 0) {
            setRssiNetInfo();
            mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
        }
        return result;
    }

    private int initScreenSharingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initScreenSharingControl()");
        mScreenShareControl = new ScreenShareControl();
        // The local IP is read once at init and is not refreshed by this method.
        int result = mScreenShareControl.init(mContext, mMeetingInfo.accountId, NetConnectHelper.getLocalIp(mContext), mCfgPath, mLogFileOutPath, mScreenShareListener);
        return result;
    }

    private void setRssiNetInfo() {
        CustomLog.i(TAG, "GalnefenOpenSDK::setNetInfo()");
        if (mSMSDKControl != null) {
            int mNetType = NetConfig.getNetType(mContext);
            String mActiveIp = NetConnectHelper.getLocalIp(mContext);
            int mSpeed = PhoneStateMonitor.getInstance(mContext).getLinkSpeed();
            int mRssi = PhoneStateMonitor.getInstance(mContext).getRSSI();
            // The last network field is always passed as an empty string.
            mSMSDKControl.setNetInfo(mActiveIp, mNetType, mSpeed, mRssi, "");
            CustomLog.i(TAG, "mActiveIp=" + mActiveIp + "mNetType" + mNetType + "mSpeed" + mSpeed + "mRssi=" + mRssi);
        }

    }

    private int reJoinMeeting(String newToken) {
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);

        // mMeetingControlOperation lets only one meeting-control request be in flight. 0 means
        // idle, 2 marks a rejoin and 3 marks a participant-list request; any other pending value
        // rejects the call with -3.
        if (mMeetingControlOperation != 0) {
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        // The flag and token are set before joinMeeting is called. The flag is not reset when this
        // method returns -1.
        mMeetingControlOperation = 2;
        this.mToken = newToken;
        // The role argument is 1 while this account is in the speaker list and 4 otherwise. The
        // token stored above is the one later requests send.
        int returnCode = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId,
                isSpeaking() ? 1 : 4,
                1, mMeetingInfo.accountName,
                mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),
                this.mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
        if (returnCode != 0) {
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            return -1;
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");
        return 0;
    }

    private int askForParticipatorList() {
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = " + mMeetingControlOperation);

        if (mMeetingControlOperation != 0) {
            return -3;
        }
        mMeetingControlOperation = 3;

        int returnCode = mMeetingControl.getParticipatorList(mToken);
        if (returnCode != 0) {
            return -1;
        }
        CustomLog.i(TAG, "发送获取参会者列表命令结束");
        return 0;
    }

    private void handleAskForOpenCameraResp(boolean isOperationSuccessed, Cmd resp) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenCamera()处理申请打开摄像头回应，是否操作成功：" + isOperationSuccessed);
        if (isOperationSuccessed) {
            //打开摄像头
            int result = mSMSDKControl.startCameraPreview();
            if (result != 0) {
                CustomLog.e(TAG, "打开摄像头失败,result = " + result);
                // This failure path reports a null response; the later failure paths pass the
                // server response through.
                callbackAskForOpenCameraOperation(false, null);
                return;
            }

            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前未发言，无法打开摄像头");
                callbackAskForOpenCameraOperation(false, resp);
                return;
            } else {
                // A camera already marked open is only logged; the video stream is still published
                // again.
                if (speaker.getCamStatus() == 1) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前已是打开状态。");
                }
            }

            //发布视频流
            int syncId = speaker.getSyncId();
            // The stream entry starts with stream id -1 and resource id 101. The real id is set
            // only after publishing succeeds.
            StreamInfo videoStream = new StreamInfo(-1, 101, syncId, 1);
            int videoStreamId = mSMSDKControl.publishCameraVideo(101, syncId);
            // A negative return means publishing failed; zero or more is the new stream id.
            if (videoStreamId < 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 发布视频流失败。");
                callbackAskForOpenCameraOperation(false, resp);
                return;
            } else {
                speaker.setCamStatus(1);
            }

            videoStream.setStreamId(videoStreamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + videoStreamId);
            speaker.addStreamInfo(101, videoStream);
        }
        // Failure paths above return after their own callback, so this line runs only on full
        // success or when the request itself was rejected.
        callbackAskForOpenCameraOperation(isOperationSuccessed, resp);
    }

    private void handleAskForCloseLoudSpeakerResp(boolean isOperationSuccessed, Cmd resp) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseLoudspeakerResp()处理申请关闭扬声器回应，是否操作成功：" + isOperationSuccessed);
        if (isOperationSuccessed) {
            ArrayList<Integer> removeStreamIdList;
            int mediaType;
            // 清理订阅信息
            String userId;
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
                userId = speaker.getAccountId();
                CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
                // The local account's own published streams are left untouched.
                if (!userId.equals(mMeetingInfo.accountId)) {
                    int syncId = speaker.getSyncId();
                    removeStreamIdList = new ArrayList<>();
                    Iterator<Map.Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, StreamInfo> entry = it.next();
                        int key = entry.getKey();
                        StreamInfo streamInfo = entry.getValue();
                        // mediaType is used only in log text here.
                        mediaType = 2;
                        CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                        // When a remote speaker's MIC status is 2, none of their streams are
                        // unsubscribed, but the local loudspeaker status is still set to 2.
                        if (speaker.getMICStatus() == 2) {
                            CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                            mMeetingInfo.setLoudspeakerStatus(2);
                            continue;
                        }
                        if ((speaker.getMICStatus() == 1)) {
                            // Only audio streams (media type 2) are unsubscribed; video entries
                            // are left subscribed and kept.
                            if (streamInfo.getMediaType() == 2) {
                                //关闭音频流
                                int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                                streamInfo.setSyncId(syncId);
                                if (result == 0) {
                                    CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： " + mediaType + " | streamId: " + streamInfo.getStreamId());
                                    CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                                    removeStreamIdList.add(key);
                                    mMeetingInfo.setLoudspeakerStatus(2);
                                } else {
                                    CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId());
                                    continue;
                                }
                            }
                        }
                    }
                    // Removal is deferred until the entry iteration ends, because removing from
                    // the stream map inside that loop would break the iterator. Streams whose
                    // unsubscribe failed stay in the map.
                    for (int res : removeStreamIdList) {
                        speaker.removeStreamInfo(res);
                    }
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseLoudSpeakerResp() 清理发言者的订阅信息结束 " + speaker.toString());
                } else {
                    CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                    continue;
                }
            }
        }
        callbackAskForCloseLoudspeakerOperation(isOperationSuccessed, resp);
    }

    private void handleAskForOpenLoudSpeakerResp(boolean isOperationSuccessed, Cmd resp) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenLoudSpeakerResp()处理申请打开扬声器回应，是否操作成功：" + isOperationSuccessed);
        if (isOperationSuccessed) {
            int mediaType;
            String userId;
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
                userId = speaker.getAccountId();
                CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
                // The local account's own streams are never subscribed.
                if (userId.equals(mMeetingInfo.accountId)) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                    continue;
                } else {
                    int syncId = speaker.getSyncId();
                    Iterator<Map.Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
                    // A fresh audio entry with resource id 200 is built for each remote speaker;
                    // its stream id is filled in only when subscribe succeeds.
                    StreamInfo streamInfo = new StreamInfo();
                    mediaType = 2;
                    streamInfo.setResourcesId(200);
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    // A speaker with MIC status 2 is skipped, yet the loudspeaker status is still
                    // set to 1.
                    if (speaker.getMICStatus() == 2) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(1);
                        continue;
                    }
                    if ((speaker.getMICStatus() == 1)) {
                            //打开音频流
                            int streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                            // subscribe reports success only with a stream id above 0; anything
                            // else is logged as failure.
                            if (streamId > 0) {
                                CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。 mediaType： " + mediaType + " | streamId: " + String.valueOf(streamId) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                                streamInfo.setStreamId(streamId);
                                mMeetingInfo.setLoudspeakerStatus(1);
                            } else {
                                CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                            }
                            // The entry is stored under its resource id (200) only when it holds a
                            // stream id other than -1.
                            if (streamInfo.getStreamId() != -1) {
                                speaker.addStreamInfo(streamInfo.getResourcesId(), streamInfo);
                            }
                            CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 " + speaker.toString());
                        }
                }
            }
        }
        callbackAskForOpenLoudspeakerOperation(isOperationSuccessed, resp);
    }

}
