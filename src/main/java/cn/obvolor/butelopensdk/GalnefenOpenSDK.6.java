package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Entry point for meeting audio control. It keeps the meeting state, the listeners waiting on
 * loudspeaker requests, and a single pending-operation code. Going by the code's own comments,
 * loudspeaker and MIC status use 1 for open and 2 for closed.
 */
public class GalnefenOpenSDK {

    private final String TAG = getClass().getName();
    private String mToken;

    public interface GalnefenOpenSDKOperationListener {
        void onOperationFail(Object p0);

        void onOperationSuc(Object p0);
    }

    private enum InitStatus {
        NULL, INITED
    }

    private InitStatus mInitStatus = InitStatus.NULL;

    private MeetingInfo mMeetingInfo;
    private String mRelayIdWhiteList;
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<>();
    /**
     * 0 means no request is pending. askForOpenLoudspeaker sets 25 and askForCloseLoudspeaker sets
     * 26. While it is nonzero, both of those calls return -3.
     */
    private int mMeetingControlOperation;

    /**
     * 取消订阅其他发言者的音频流，不影响其他类型流
     */
    public void personJoinMeetingCloseUserLoudSpeaker() {
        // Media type 2 is the only type unsubscribed here, so other stream types keep their
        // subscriptions.
        int mediaType = 2;
        CustomLog.d(TAG, "personJoinMeetingCloseUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = (SpeakerInfo) this.mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            // The equals call compares each speaker against our own account, so our own streams
            // are never touched.
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // 不取消自己的订阅信息
            if (!userId.equals(this.mMeetingInfo.accountId)) {
                int syncId = speakerInfo.getSyncId();
                // 暂时存放需要从列表中去除的流id
                ArrayList<Integer> removeStreamIdList = new ArrayList<>();
                // 遍历流列表
                Iterator<Map.Entry<Integer, StreamInfo>> iterStreamMap = speakerInfo.getmStreamsInfo().entrySet().iterator();
                while (iterStreamMap.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iterStreamMap.next();
                    int streamId = entry.getKey();
                    StreamInfo streamInfo = entry.getValue();
                    mediaType = 2;
                    CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="
                            + streamInfo.toString());
                    // 麦克风关闭状态则不取消订阅
                    if (speakerInfo.getMICStatus() == 2) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(2);
                        continue;
                    }
                    if (speakerInfo.getMICStatus() == 1
                            && streamInfo.getMediaType() == mediaType) {
                        // 调用sdk取消订阅
                        int ret = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        // The speaker's sync id is copied onto the stream whether or not the
                        // unsubscribe succeeded.
                        streamInfo.setSyncId(syncId);

                        if (ret == 0) {
                            CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： " + mediaType + " | streamId: "
                                    + streamInfo.getStreamId());
                            CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            // 添加待移除的流id
                            removeStreamIdList.add(streamId);
                            // 修改扬声器状态为关闭
                            mMeetingInfo.setLoudspeakerStatus(2);

                        } else {
                            // A failed unsubscribe is only logged. This method sends no
                            // notification in any case and leaves the loudspeaker status as it
                            // was.
                            CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. "
                                    + "mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId());


                        }
                    }
                }
                CustomLog.d(TAG, "GalnefenOpenSDK::personJoinMeetingCloseUserLoudSpeaker() 清理发言者的订阅信息结束 "
                        + speakerInfo.toString());
            } else {
                CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
            }
        }
    }

    /**
     * 主持人关闭其他用户扬声器时，取消订阅音频流，修改扬声器状态,不影响其他类型流
     * 【只发布一次通知：关闭扬声器成功或失败】
     */
    public void masterCloseUserLoudSpeaker() {
        int mediaType = 2;
        // This flag is shared by all speakers, so at most one notification (79 or 80) goes out per
        // call. The first outcome wins. For example, if the first speaker's stream fails and the
        // second succeeds, only 80 is sent. If no other speaker has a matching stream, nothing is
        // sent.
        boolean isRemoveSmUnsubsSucLis = false;
        CustomLog.d(TAG, "masterCloseUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = (SpeakerInfo) this.mMeetingInfo.getSpeakers().get(i);

            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // 不取消自己的订阅信息
            if (!userId.equals(this.mMeetingInfo.accountId)) {
                int syncId = speakerInfo.getSyncId();
                // 暂时存放需要从列表中去除的流id
                ArrayList<Integer> removeStreamIdList = new ArrayList<>();
                // 遍历流列表
                Iterator<Map.Entry<Integer, StreamInfo>> iterStreamMap = speakerInfo.getmStreamsInfo().entrySet().iterator();
                while (iterStreamMap.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iterStreamMap.next();
                    int streamId = entry.getKey();
                    StreamInfo streamInfo = entry.getValue();
                    mediaType = 2;
                    CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="
                            + streamInfo.toString());
                    // 麦克风关闭状态则不取消订阅
                    if (speakerInfo.getMICStatus() == 2) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(2);

                        // A MIC-closed speaker counts as a successful close for notification
                        // purposes.
                        if (!isRemoveSmUnsubsSucLis) {
                            // 主持人的关闭扬声器时，只通知一条。不管是否发布取消订阅流。
                            notifyUserClosedLoudspeaker();
                            //发布通知:关闭发言者扬声器
                            handleNotifyListenerListOnNotify(79, null);
                            isRemoveSmUnsubsSucLis = true;
                        }
                        continue;
                    }
                    if (speakerInfo.getMICStatus() == 1
                            && streamInfo.getMediaType() == mediaType) {
                        // 调用sdk取消订阅
                        int ret = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                        streamInfo.setSyncId(syncId);

                        if (ret == 0) {
                            CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： " + mediaType + " | streamId: "
                                    + streamInfo.getStreamId());
                            CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                            // 添加待移除的流id
                            removeStreamIdList.add(streamId);
                            // 修改扬声器状态为关闭 ,并通知相应的listen
                            mMeetingInfo.setLoudspeakerStatus(2);

                            if (!isRemoveSmUnsubsSucLis) {
                                // 主持人的关闭扬声器时，只通知一条。不管是否发布取消订阅流。
                                notifyUserClosedLoudspeaker();
                                //发布通知:关闭发言者扬声器
                                handleNotifyListenerListOnNotify(79, null);
                                isRemoveSmUnsubsSucLis = true;
                            }
                        } else {
                            CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. "
                                    + "mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId());
                            // The failure notice is sent only if nothing was reported earlier in
                            // this call. Later successes then stay silent.
                            if (!isRemoveSmUnsubsSucLis) {
                                //发布通知：关闭发言者扬声器失败
                                handleNotifyListenerListOnNotify(80, null);
                                isRemoveSmUnsubsSucLis = true;
                            }

                        }
                    }
                }
                CustomLog.d(TAG, "GalnefenOpenSDK::masterCloseUserLoudSpeaker() 清理发言者的订阅信息结束 "
                        + speakerInfo.toString());
            } else {
                CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
            }
        }
    }

    /**
     * 主持人手动开启发言者扬声器,不影响其他类型流 订阅其他发言者的音频流，修改扬声器状态，并发布通知
     * 【只在麦克风开启状态下订阅音频流】
     */
    public void masterOpenUserLoudSpeaker() {
        int mediaType = 2;
        // 是否发布过通知标志
        boolean isAddSmSucLis = false;
        CustomLog.d(TAG, "masterOpenUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = (SpeakerInfo) this.mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            if (userId.equals(this.mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            int syncId = speakerInfo.getSyncId();
            // 遍历流列表
            Iterator<Map.Entry<Integer, StreamInfo>> iterStreamMap = speakerInfo.getmStreamsInfo().entrySet().iterator();
            while (iterStreamMap.hasNext()) {
                Map.Entry<Integer, StreamInfo> entry = iterStreamMap.next();
                StreamInfo streamInfo = entry.getValue();
                // Only audio streams are considered, so setting the media type below writes back
                // the same value 2.
                if (streamInfo.getMediaType() == 2) {
                    // 调用订阅接口
                    mediaType = 2;
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    // 麦克风处于关闭状态，不订阅音频流
                    if (speakerInfo.getMICStatus() == 2) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(1);

                        if (!isAddSmSucLis) { //是否发布过通知
                            notifyUserClosedLoudspeaker();
                            //发布通知:开启发言者扬声器
                            handleNotifyListenerListOnNotify(77, null);
                            isAddSmSucLis = true;
                        }
                        continue;
                    }
                    // 麦克风处于打开状态，即便当前扬声器状态为关闭。仍进行音频流订阅
                    if (speakerInfo.getMICStatus() == 1) {

                        // A positive return is the new stream id. Zero or a negative value means
                        // the subscribe failed.
                        int ret = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                        if (ret > 0) {
                            CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。 mediaType： " + mediaType + " | streamId: " + ret
                                    + " | resourceId:" + streamInfo.getResourcesId());
                            CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");

                            // The stream id is stored so that later unsubscribe calls can find
                            // this stream.
                            streamInfo.setStreamId(ret);
                            // 修改扬声器状态为打开，并通知相应的listen
                            mMeetingInfo.setLoudspeakerStatus(1);

                            if (!isAddSmSucLis) { //是否发布过通知
                                notifyUserOpenedLoudspeaker();
                                //发布通知:开启发言者扬声器
                                handleNotifyListenerListOnNotify(77, null);
                                isAddSmSucLis = true;
                            }
                        } else {
                            CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. "
                                    + "mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId() +
                                    " | resourceId:" + streamInfo.getResourcesId());
                            if (!isAddSmSucLis) { //是否发布过通知
                                //发布通知：开启发言者扬声器失败
                                handleNotifyListenerListOnNotify(78, null);
                                isAddSmSucLis = true;
                            }
                        }
                        CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 "
                                + speakerInfo.toString());
                    }
                }
            }
        }
    }

    /**
     * 通过向服务器申请，打开本地扬声器
     */
    public int askForOpenLoudspeaker(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker 申请打开本地扬声器");
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 扬声器打开状态，不做处理
        if (mMeetingInfo.getLoudspeakerStatus() == 1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;
        }

        //当执行其他操作时，返回错误代码
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return -3;
        }

        // 向服务器发送申请打开扬声器的请求
        int result = mMeetingControl.askForOpenLoudspeaker(this.mToken);
        if (result != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker() 申请打开本地扬声器失败");
            return -1;
        }
        // The pending code and the listener are recorded only after the request was accepted, so a
        // failed send leaves no stale listener and does not block later calls.
        mMeetingControlOperation = 25;
        mAskForOpenLoudspeakerListenerList.add(listener);
        // 设置扬声器状态
        mMeetingInfo.setLoudspeakerStatus(1);
        return 0;
    }

    /**
     * 通过向服务器申请，关闭本地扬声器
     */
    public int askForCloseLoudspeaker(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker 申请关闭本地扬声器");
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 扬声器关闭状态，不做处理
        if (mMeetingInfo.getLoudspeakerStatus() == 2) {
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker error! 当前已是关闭状态。");
            return -2;
        }

        //当执行其他操作时，返回错误代码
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return -3;
        }

        // 向服务器发送申请关闭扬声器
        int result = mMeetingControl.askForCloseLoudspeaker(this.mToken);
        if (result != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker() 申请关闭本地扬声器失败");
            return -1;
        }
        // From here, further open or close asks return -3 while this stays 26.
        mMeetingControlOperation = 26;
        mAskForCloseLoudspeakerListenerList.add(listener);
        // 设置扬声器状态
        mMeetingInfo.setLoudspeakerStatus(2);
        return 0;
    }

    /**
     * 通过请求打开扬声器改变自己在其他终端显示的扬声器状态
     */
    public void notifyUserOpenedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserOpenedLoudspeaker 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForOpenLoudspeaker(this.mToken);
    }

    /**
     * 通过请求关闭扬声器改变自己在其他终端显示的扬声器状态
     */
    public void notifyUserClosedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserClosedLoudspeaker 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForCloseLoudspeaker(this.mToken);
    }

    /**
     * 自动发言设置
     *
     * @param autoSpeak 是否自动发言
     * @return 0
     */
    public int setAutoSpeak(boolean autoSpeak) {
        // Creating MeetingInfo on demand lets this be called before initialization without a null
        // dereference.
        if (mMeetingInfo == null) {
            mMeetingInfo = new MeetingInfo();
        }

        mMeetingInfo.isAutoSpeak = autoSpeak;
        return 0;
    }

    /**
     * 设置视频采集模式
     * 该接口已废弃，只检查初始化状态
     *
     * @param rate 视频采集模式
     * @return 接口调用结果
     */
    @Deprecated
    public int setVideoCaptureRate(int rate) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoCaptureRate 设置视频采集模式: " + rate);
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        return 0;
    }

    /***
     * 设置视频参数
     * @param resourceId 视频资源id
     * @param param 视频参数
     * @return 接口调用结果
     */
    public int setVideoParam(int resourceId, VideoParameter param) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoParam 设置视频采集模式.resourceId: " + resourceId);
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // The return value comes straight from the media layer.
        return mSMSDKControl.setVideoParam(resourceId, param);
    }

    /**
     * 设置自适应参数
     *
     * @param param 自适应配置
     * @return 接口调用结果
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setMediaAdaptiveParam 设置媒体自适应配置.param: " + param);
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setMediaAdaptiveParam(param);
    }

    /**
     * 设置relay白名单
     *
     * @param whitelist relay白名单
     * @return 接口调用结果
     */
    public int setRelayWhiteList(String whitelist) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setRelayWhiteList() 设置relay白名单. " + whitelist);
        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // This only stores the string and does no parsing or validation.
        this.mRelayIdWhiteList = whitelist;
        return 0;
    }

    /**
     * 获取渲染视频信息
     *
     * @param accountId 视讯号
     * @param mediaType 流类型（视频或文档视频）
     * @return 渲染参数，失败时为null
     */
    public VideoParameter getRenderVideoInfo(String accountId, int mediaType) {
        VideoParameter videoParam = null;
        CustomLog.e(TAG, "GalnefenOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "GalnefenOpenSDK::getRenderVideoInfo() accountId: " + accountId + " | StreamType: " + mediaType);

        // 判断是否初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return videoParam;
        }

        if (TextUtils.isEmpty(accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空: " + accountId);
            return videoParam;
        }

        // Only media types 1 and 3 have render parameters. Audio (2) and any other value are
        // rejected.
        if (mediaType != 1 && mediaType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return videoParam;
        }

        SpeakerInfo speakerInfo = this.mMeetingInfo.getSpeakerByAccountId(accountId);
        int streamId = speakerInfo.getSreamIdByMediaType(mediaType);
        // -1 means this account has no published stream of the requested type.
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return videoParam;
        }
        videoParam = mSMSDKControl.getRenderVideoInfo(streamId);

        return videoParam;
    }
}
