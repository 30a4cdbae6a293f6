/*
 * Holds the state of one participant: account identity, camera, mic, video, screen-share and
 * loudspeaker flags, plus capture parameters for the main video and the shared-document video. The
 * int constants are the values these status fields take. The defaults are camera closed, mic off,
 * normal speaker, not sharing, video and document video open, and loudspeaker on. Streams are kept
 * in a map from resource id to StreamInfo, filled by addStreamInfo and searched by resource id or
 * media type, and each lookup returns -1 when nothing matches. Setters log and store without
 * checks, except the two video-parameter setters, which ignore or reject null.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.annotation.SuppressLint;

import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SpeakerInfo {
    private static final String TAG = SpeakerInfo.class.getName().toString();

    public static final int CAM_STATUS_OPEN = 1; // 打开摄像头
    public static final int CAM_STATUS_CLOSE = 2; // 关闭摄像头
    public static final int MIC_STATUS_ON = 1; // 打开麦克风
    public static final int MIC_STATUS_OFF = 2; // 关闭麦克风
    public static final int SPEAKER_TYPE_MAIN = 1;
    public static final int SPEAKER_TYPE_NORMAL = 2;

    public final static int SCREEN_SHARING = 1; // 分享状态
    public final static int SCREEN_NORMAL = 2; // 非分享状态
    public static final int VIDEO_OPEN = 1;         //打开视频画面
    public static final int VIDEO_OFF = 2;         //关闭视频画面
    /**
     * Reason value stored while video is open; setVideoStatus puts it back whenever the status
     * becomes VIDEO_OPEN.
     */
    public static final int VIDEO_OFF_REASON_NULL = -1; //无关闭原因
    public static final int VIDEO_OFF_REASON_AUTO = 1; //SDK自动关闭
    public static final int VIDEO_OFF_REASON_MANUAL = 2; //客户手动关闭
    public static final int DOC_VIDEO_OPEN = 1;     //分享视频画面打开
    public static final int DOC_VIDEO_OFF = 2;     //分享视频画面关闭
    public static final int LOUDSPEAKER_OPEN = 1;     //扬声器状态打开
    public static final int LOUDSPEAKER_CLOSE = 2;     //扬声器状态关闭

    private String accountId;
    private String accountName;
    private int camStatus = CAM_STATUS_CLOSE;
    private int micStatus = MIC_STATUS_OFF;
    private VideoParameter mVideoParam;//视频参数
    private VideoParameter mDocVideoParam;//文档视频参数
    private int speakerType = SPEAKER_TYPE_NORMAL;
    /**
     * Keyed by the resId given to addStreamInfo, which is not checked against the StreamInfo's own
     * resourcesId, so the key and that field can differ.
     */
    private Map<Integer /* res Id */, StreamInfo /* streamInfo */> mStreamsInfo;
    /**
     * -1 means not yet generated; getSyncId fills it on first use.
     */
    private int mSyncId = -1;
    private int screenShareStatus = SCREEN_NORMAL;//设置屏幕共享状态
    private int mVideoStatus = VIDEO_OPEN; //默认为打开视频画面
    private int mVideoOffReason = VIDEO_OFF_REASON_NULL; //默认为无关闭原因
    private int mDocVideoStatus = DOC_VIDEO_OPEN; //文档视频流默认为打开
    private int mLoudspeakerStatus = LOUDSPEAKER_OPEN; //扬声器默认状态为打开

    /**
     * The lint suppression is needed because the map has Integer keys. Both VideoParameter objects
     * are created here, so the resolution getters have a value to read before any setter runs.
     */
    @SuppressLint("UseSparseArrays")
    public SpeakerInfo(String accountId, String accountName) {
        CustomLog.d(TAG, "SpeakerInfo::SpeakerInfo() 构造SpeakerInfo");

        this.accountId = accountId;
        this.accountName = accountName;
        mStreamsInfo = new HashMap<Integer, StreamInfo>();

        mVideoParam = new VideoParameter();
        mDocVideoParam = new VideoParameter();
    }

    @Override
    public String toString() {
        return "SpeakerInfo [accountId=" + accountId
                + ", accountName=" + accountName
                + ", camStatus=" + camStatus
                + ", micStatus=" + micStatus
                + ", speakerType=" + speakerType
                + ", screenShareStatus=" + screenShareStatus
                + ", mStreamsInfo=" + mStreamsInfo + "]";
    }

    /**
     * Gives empty strings rather than null, so accountId and accountName start non-null.
     */
    public SpeakerInfo() {
        this("", "");
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        CustomLog.d(TAG, "SpeakerInfo::setAccountId() " + accountId);

        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        CustomLog.d(TAG, "SpeakerInfo::setAccountName() " + accountName);

        this.accountName = accountName;
    }

    public void setCamStatus(int camStatus) {
        CustomLog.d(TAG, "SpeakerInfo::setCamStatus() " + camStatus);

        this.camStatus = camStatus;
    }

    /**
     * 设置视频参数
     *
     * @param videoParam
     */
    public void setVideoParam(VideoParameter videoParam) {
        // A null argument is logged and ignored, leaving the previous parameters in place.
        CustomLog.d(TAG, "SpeakerInfo::setVideoParam() param");

        if (videoParam == null) {
            CustomLog.e(TAG, "SpeakerInfo::setVideoParam() param error! 不能为null");
            return;
        }
        this.mVideoParam = videoParam;
        mVideoParam.logSelf();
    }

    /**
     * 获取视频参数
     *
     * @return
     */
    public VideoParameter getVideoParam() {
        return mVideoParam;
    }

    /**
     * 设置文档视频参数
     *
     * @param videoParam
     */
    public int setDocVideoParam(VideoParameter videoParam) { //-1表示：参数为null，0表示：未改变，1表示：改变
        CustomLog.d(TAG, "SpeakerInfo::setDocVideoParam() param");

        if (videoParam == null) {
            CustomLog.e(TAG, "SpeakerInfo::setDocVideoParam() param error! 不能为null");
            return -1;
        }
        // Only capture width and height are compared. A new parameter object with the same
        // 1280x720 but other fields changed is still stored and returns 0, while moving from
        // 1280x720 to 1920x1080 returns 1.
        if (this.mDocVideoParam.getCapWidth() == videoParam.getCapWidth()
                && this.mDocVideoParam.getCapHeight() == videoParam.getCapHeight()) {
            //分辨率没有改变
            this.mDocVideoParam = videoParam;
            mDocVideoParam.logSelf();

            return 0;
        } else {
            this.mDocVideoParam = videoParam;
            mDocVideoParam.logSelf();

            return 1;
        }
    }

    /**
     * 获取文档视频参数
     *
     * @return
     */
    public VideoParameter getDocVideoParam() {
        return mDocVideoParam;
    }

    public int getCamStatus() {
        return camStatus;
    }

    public void setMICStatus(int micStatus) {
        CustomLog.d(TAG, "SpeakerInfo::setMICStatus() " + micStatus);

        this.micStatus = micStatus;
    }

    public int getMICStatus() {
        return this.micStatus;
    }

    /**
     * The reason is only kept when the status is VIDEO_OFF. For example, (VIDEO_OPEN,
     * VIDEO_OFF_REASON_MANUAL) stores reason -1, and (VIDEO_OFF, VIDEO_OFF_REASON_AUTO) stores 1.
     * Any other status value is stored, but the previous reason is left unchanged.
     */
    public void setVideoStatus(int videoStatus, int videoOffReason) {
        CustomLog.d(TAG, "SpeakerInfo::setVideoStatus() status: " + videoStatus + " |reason: " + videoOffReason);
        mVideoStatus = videoStatus;

        if (mVideoStatus == VIDEO_OPEN) {
            mVideoOffReason = VIDEO_OFF_REASON_NULL;
        } else if (mVideoStatus == VIDEO_OFF) {
            mVideoOffReason = videoOffReason;
        }
    }

    /**
     * 获取视频关闭的原因
     *
     * @return
     */
    public int getVideoOffReason() {
        CustomLog.i(TAG, "SpeakerInfo::getVideoOffReason() 获取视频画面关闭原因： " + mVideoOffReason);

        return mVideoOffReason;
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    //设置屏幕分享视频画面开关状态
    public void setDocVideoStatus(int docVideoStatus) {
        CustomLog.d(TAG, "SpeakerInfo::setDocVideoStatus() status: " + docVideoStatus);

        mDocVideoStatus = docVideoStatus;
    }

    public int getDocVideoStatus() {
        return mDocVideoStatus;
    }

    //获取扬声器状态
    public int getLoudspeakerStatus() {
        return mLoudspeakerStatus;
    }

    //设置扬声器状态
    public void setLoudspeakerStatus(int loudspeakerStatus) {
        CustomLog.d(TAG, "SpeakerInfo::setLoudspeakerStatus() status: " + loudspeakerStatus);

        mLoudspeakerStatus = loudspeakerStatus;
    }

    //获取视频分辨率
    public int[] getVideoResolution() {

        // A new array is built on each call as {width, height}, so callers can change it without
        // affecting the stored parameters.
        int[] resolution = new int[]{mVideoParam.getCapWidth(), mVideoParam.getCapHeight()};
        CustomLog.d(TAG, "SpeakerInfo::getVideoResolution() width: " + resolution[0] + " | height: " + resolution[1]);

        return resolution;
    }

    //获取分享视频分辨率
    public int[] getDocVideoResolution() {

        int[] docVideoResolution = new int[]{mDocVideoParam.getCapWidth(), mDocVideoParam.getCapHeight()};
        CustomLog.d(TAG, "SpeakerInfo::getDocVideoResolution() width: " + docVideoResolution[0] + " | height: " + docVideoResolution[1]);

        return docVideoResolution;
    }

    public int getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(int speakerType) {
        CustomLog.d(TAG, "SpeakerInfo::setSpeakerType() " + speakerType);

        this.speakerType = speakerType;
    }

    /**
     * Returns the live map, not a copy; changes made through it change this speaker's streams.
     */
    public Map<Integer, StreamInfo> getmStreamsInfo() {
        return mStreamsInfo;
    }

    public StreamInfo getStreamInfo(int resourceId) {
        return mStreamsInfo.get(resourceId);
    }

    public void addStreamInfo(int resId, StreamInfo streamInfo) {
        // The log line calls toString on streamInfo before the put, so a null streamInfo throws
        // here and is never stored.
        CustomLog.d(TAG, "addStreamInfo() resourceId: " + resId + " | streamInfo : " + streamInfo.toString());

        this.mStreamsInfo.put(resId, streamInfo);
    }

    public StreamInfo removeStreamInfo(int resId) {
        CustomLog.d(TAG, "removeStreamInfo() resourceId: " + resId);

        return this.mStreamsInfo.remove(resId);
    }

    /**
     * @param mediaType
     * @return ret: 0:成功
     */
    public int removeStreamInfoByMediaType(int mediaType) {
        CustomLog.d(TAG, "removeStreamInfoByMediaType() mediaType: " + mediaType);

        // Matching keys are collected first and removed after the loop ends, because removing from
        // a HashMap while iterating its entry set makes the iterator throw
        // ConcurrentModificationException. The method returns 0 whether or not anything matched.
        List<Integer> removeResList = new ArrayList<>();
        Iterator iter = this.getmStreamsInfo().entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int resId = (int) entry.getKey();
            StreamInfo sinfo = (StreamInfo) entry.getValue();
            CustomLog.i(TAG, "key=" + resId + "val=" + sinfo.toString());
            if (sinfo.getMediaType() == mediaType) {
                removeResList.add(resId);
            }
        }

        for (int res : removeResList) {
            removeStreamInfo(res);
        }

        return 0;
    }

    /**
     * 通过资源Id，获取本地媒体Id
     *
     * @param resourceId
     * @return
     */
    public int getStreamIdByResource(int resourceId) {
        int ret = -1;
        // Looks up by map key, unlike getMediaTypeFormResourceId, which compares each StreamInfo's
        // own resourcesId.
        StreamInfo streamInfo = this.mStreamsInfo.get(resourceId);

        if (streamInfo != null) {
            ret = streamInfo.getStreamId();
            CustomLog.d(TAG, "getStreamIdByResource() streamId: " + ret + " | resourceId: " + resourceId);

        } else {
            CustomLog.e(TAG, "getStreamIdByResource() 无对应streamId, resourceId: " + resourceId);
        }

        return ret;
    }

    /**
     * 通过媒体类型，获取本地媒体Id
     *
     * @param mediaType
     * @return
     */
    public int getSreamIdByMediaType(int mediaType) {
        // Returns the stream id of the first entry whose media type matches. If several streams
        // share that type, HashMap iteration order decides which one is returned.
        Iterator itor = getmStreamsInfo().entrySet().iterator();

        while (itor.hasNext()) {

            Map.Entry entry = (Map.Entry) itor.next();
            StreamInfo stinfo = (StreamInfo) entry.getValue();

            if (stinfo.getMediaType() == mediaType) {
                int streamId = stinfo.getStreamId();
                CustomLog.d(TAG, "getSreamIdByMediaType() streamId: " + streamId + " | mediaType: " + mediaType);

                return streamId;
            }
        }

        CustomLog.e(TAG, "getSreamIdByMediaType() 无对应streamId, mediaType: " + mediaType);

        return -1;
    }

    public int getScreenShareStatus() {
        return screenShareStatus;
    }

    public int getSyncId() {
        // The id is generated once and cached, so later calls return the same value for this
        // object.
        if (mSyncId == -1) {
            mSyncId = productSyncId();
        }

        return mSyncId;
    }

    public void setScreenShareInfo(int status) {
        CustomLog.d(TAG, "setScreenShareInfo currentStatus: " + screenShareStatus + " | status: " + status);

        // The new status is stored in any case. Whenever the resulting status is SCREEN_NORMAL,
        // even if it already was, the document video status goes back to DOC_VIDEO_OPEN, so the
        // next share starts with its picture open.
        if (screenShareStatus != status) {
            screenShareStatus = status;
        }

        if (screenShareStatus == SCREEN_NORMAL) {
            CustomLog.d(TAG, "SpeakerInfo::setScreenShareInfo() 停止屏幕分享，重置分享画面视频状态");
            this.setDocVideoStatus(DOC_VIDEO_OPEN);  //停止屏幕共享后，视频画面状态设置为默认打开
        }
    }

    public int getMediaTypeFormResourceId(int resourceId) {
        Iterator itor = getmStreamsInfo().entrySet().iterator();

        while (itor.hasNext()) {

            Map.Entry entry = (Map.Entry) itor.next();

            StreamInfo sinfo = (StreamInfo) entry.getValue();
            // Matches on the resourcesId field inside each StreamInfo, not on the map key. It
            // returns the first match found, or -1 if none is found.
            if (sinfo.getResourcesId() == resourceId) {
                return sinfo.getMediaType();
            }
        }

        return -1;
    }

    /**
     * Passes 1 to 4 through unchanged and turns any other value into -1; for example, 3 gives 3
     * and 5 gives -1. ParseSmMediaTypeToStp below applies the same rule in the other direction.
     */
    public static int ParseStpMediaTypeToSM(int stpMediaType) {
        int smMediaType = -1;

        switch (stpMediaType) {
            case 1:
                smMediaType = 1;
                break;
            case 2:
                smMediaType = 2;
                break;
            case 3:
                smMediaType = 3;
                break;
            case 4:
                smMediaType = 4;
                break;
            default:
                break;
        }

        return smMediaType;
    }

    public static int ParseSmMediaTypeToStp(int smMediaType) {
        int stpMediaType = -1;

        switch (smMediaType) {
            case 1:
                stpMediaType = 1;
                break;
            case 2:
                stpMediaType = 2;
                break;
            case 3:
                stpMediaType = 3;
                break;
            case 4:
                stpMediaType = 4;
                break;
            default:
                break;
        }

        return stpMediaType;
    }

    private int productSyncId() {
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be any int
        // value, including a negative one.
        return (int) System.currentTimeMillis();
    }
}
