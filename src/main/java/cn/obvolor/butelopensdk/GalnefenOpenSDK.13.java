package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This class keeps one listener list per kind of pending operation. The callback helpers fire the
 * whole list once with a single result and then clear it, so callers have to register again for
 * every new request.
 */
public class GalnefenOpenSDK {
    private String mToken;

    private MeetingControl mMeetingControl;

    private MeetingInfo mMeetingInfo;

    private final String TAG = getClass().getName();


    /**
     * Each listener gets exactly one of onOperationSuc or onOperationFail with the same obj, and
     * then the list is emptied. A registration therefore serves one reply only, and an empty list
     * just logs and does nothing.
     */
    private void callbackAskForOpenCameraOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation()"
                + " 打开摄像头操作回调。"
                + " listener size: " + mAskForOpenCameraListenerList.size()
                + " | status: " + b);

        // The size is read again on every pass, so a listener added to this list during its own
        // callback is also called in this pass and then dropped by the clear below.
        for (int i = 0; i < mAskForOpenCameraListenerList.size(); ++i) {
            if (true == b) {
                mAskForOpenCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForOpenCameraListenerList.clear();
    }

    private void callbackAskForCloseCameraOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseCameraOperation()"
                + " 关闭摄像头操作回调。"
                + " listener size: " + mAskForCloseCameraListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mAskForCloseCameraListenerList.size(); ++i) {
            if (true == b) {
                mAskForCloseCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForCloseCameraListenerList.clear();
    }

    private void callbackAskForOpenLoudspeakerOperation(boolean b, Object obj) {

        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenLoudspeakerOperation()"
                + " 打开扬声器操作回调。"
                + " listener size: " + mAskForOpenLoudspeakerListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mAskForOpenLoudspeakerListenerList.size(); ++i) {
            if (true == b) {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForOpenLoudspeakerListenerList.clear();
    }

    private void callbackAskForCloseLoudspeakerOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseLoudspeakerOperation()"
                + " 关闭扬声器操作回调。"
                + " listener size: " + mAskForCloseLoudspeakerListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mAskForCloseLoudspeakerListenerList.size(); ++i) {
            if (true == b) {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForCloseLoudspeakerListenerList.clear();
    }

    private void callbackAskForOpenMic(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenMic()"
                + " 打开Mic操作回调。"
                + " listener size: " + mAskForOpenMicPhoneListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mAskForOpenMicPhoneListenerList.size(); ++i) {
            if (true == b) {
                mAskForOpenMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForOpenMicPhoneListenerList.clear();
    }

    private void callbackAskForCloseMic(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseMic()"
                + " 关闭Mic操作回调。"
                + " listener size: " + mAskForCloseMicPhoneListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mAskForCloseMicPhoneListenerList.size(); ++i) {
            if (true == b) {
                mAskForCloseMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mAskForCloseMicPhoneListenerList.clear();
    }

    private void callbackLockMeetingOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackLockMeetingOperation()"
                + " 会议加/解锁操作回调。"
                + " listener size: " + mLockMeetingListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mLockMeetingListenerList.size(); ++i) {
            if (true == b) {
                mLockMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mLockMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mLockMeetingListenerList.clear();
    }

    private void callbackGiveMicOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation()"
                + " 传麦操作回调。"
                + " listener size: " + mGiveMicListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mGiveMicListenerList.size(); ++i) {
            if (true == b) {
                mGiveMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mGiveMicListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mGiveMicListenerList.clear();
    }

    private void callbackExitMeetingOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation()"
                + " 退出会议操作回调。"
                + " listener size: " + mExitMeetingListenerList.size()
                + " | status: " + b);

        for (int i = 0; i < mExitMeetingListenerList.size(); ++i) {
            if (true == b) {
                mExitMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mExitMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        // 清空
        mExitMeetingListenerList.clear();
    }


    /**
     * 更新流信息
     */
    private void askUpdateStreams(int resourses) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                + " 更新流信息. resourceId: " + resourses);

        // This needs mMeetingInfo to be set. The lookup uses our own accountId, so only the local
        // participant's streams can be updated here.
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        // If we are not in the speaker list, this returns quietly and sends nothing to meeting
        // control. No listener is told about it.
        if (null == speaker) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                    + " 当前未发言，无法更新流信息！");
            return;
        }

        // The resource id must belong to one of the speaker's current streams, otherwise this also
        // returns without a request.
        StreamInfo stream = speaker.getStreamInfo(resourses);
        if (null == stream) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                    + " 没有对应流，无法更新流信息！");
            return;
        }

        // The resource id is sent as a decimal string, for example 3 becomes "3". The extra info
        // carries the sync id and the first and second entries of getVideoResolution, in that
        // order.
        mMeetingControl.askUpdateStreams(mToken,
                String.valueOf(stream.getResourcesId()), stream.getMediaType(),
                Cmd.createExtraInfo(speaker.getSyncId(), speaker.getVideoResolution()[0], speaker.getVideoResolution()[1]));
    }

    /*##################其他模块###################*/
    /**
     * 会议加锁/解锁操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * 传递麦克风权限操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();


    /**
     * 退出会议操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();


    // ------------ 外部使用回调监听 ------------

    /**
     * 打开/关闭 摄像头操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * Open and close use separate lists, so a reply to a close request never reaches listeners
     * waiting on an open request.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * 打开/关闭 麦克风操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * Separate from the open list for the same reason: each reply only reaches the request that
     * matches it.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * 打开/关闭 扬声器操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * Kept apart from the open list so that loudspeaker open and close replies are dispatched on
     * their own.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * @DESC: 提供给外部的回调监听。
     */
    public static interface GalnefenOpenSDKNotifyListener {
        /**
         * The meaning of data depends on type, and the caller has to cast it to match.
         */
        public void onNotify(int type, Object data);
    }

    /**
     * @DESC: 提供给外部的操作回调监听。
     */
    public static interface GalnefenOpenSDKOperationListener {
        /**
         * This is called at most once per registration, because the list holding this listener is
         * cleared right after dispatch.
         */
        public void onOperationSuc(Object data);

        /**
         * On failure, data is the same object the failed operation reported. This interface gives
         * it no fixed type.
         */
        public void onOperationFail(Object data);
    }


    private enum InitStatus {
        NULL,
        INITED,
    }

}
