/*
 * Declares static native calls named for init, publishing, subscribing, rendering, meetings and
 * release, plus the int constants used as their arguments. The class has no fields besides
 * constants, so every call goes straight to the native libraries loaded when the class is first
 * initialized.
 */
package com.valmezo.sipsdk;

public class SmSdkJNI {
    static {
        // The first seven names match SipSdkJni's list, and a repeated loadLibrary call is
        // ignored, so using both classes loads each name once. A load failure throws
        // UnsatisfiedLinkError and leaves the class unusable.
        System.loadLibrary("logwriter");
        System.loadLibrary("MeetingQosInfoReportTools");
        System.loadLibrary("MediaServiceAgent");
        System.loadLibrary("agc");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("tbb");
        System.loadLibrary("Part1Mask");
        System.loadLibrary("MediaFrameWork");
        System.loadLibrary("smsdk");
    }

    /**
     * Returns an int status from native code. Java adds no checks, so null strings reach native
     * code as null.
     */
    public static final native int SM_SDK_Init(String serverAddress,
            String appId, String appKey, String userID, String userName);

    // 发布（本地）摄像头采集视频
    public static final native int SM_SDK_PublishCameraVideo(int videoSrcType,
            int videoCodecType, int frameType, int fps, String streamName,
            Object window, int encoderLevel, int fullScreen, int w, int h,
            int fillMode, int fillLevel, int left, int middle, int right,
            int bottom, int origin_height, int origin_width, int xx, int yy,
            int width_p, int height_p, int screen_rotation, int camera_rotation);

    // 发布（本地）窗口采集视频
    public static final native int SM_SDK_PublishRemoteWinCaptureVedio(
            int videoSrcType, int videoCodecType, int frameType, int fps,
            String streamName, Object window, int encoderLevel, int fullScreen,
            int w, int h, int fillMode, int fillLevel, int left, int middle,
            int right, int bottom, int origin_height, int origin_width,
            int xx, int yy, int width_p, int height_p, int screen_rotation,
            int camera_rotation);

    // 发布（本地）麦克风采集音频
    public static final native int SM_SDK_PublishMicAudio(int audioSrcType,
            int audioCodecType, int frameType, int fps, String streamName,
            int encoderLevel, int channel, int enable_AEC, int enable_AGC,
            int enable_Denoise, int AEC_mode, int AGC_mode, int NS_mode,
            int NS_level, int format, int sampleRate, int CLIP_maxLevel,
            int CLIP_minLevel, int fixedDiffGain, int analogTargetLevel,
            int digitalCompRatio);

    // 订阅网络媒体视频流
    public static final native int SM_SDK_SubscribeVideo(String streamName,
            int fps, int srcType, int videoCodecType, int channelCount,
            Object window, int encoderLevel, int fullScreen, int w, int h,
            int fillMode, int id, int bottom, int middle, int left);

    // 订阅网络媒体音频流
    public static final native int SM_SDK_SubscribeAudio(String streamName,
            int fps, int sampleRate, int audioCodecType, int channel,
            int bitRate, String pass, int noAudioFile, int bufferLen,
            int isGlobalFile, int isMixing, int isMix, int audioType,
            int audioVolume, int delayTime);

    // 停止发布媒体流
    public static final native int SM_SDK_UnPublish(int streamId);

    // 取消订阅
    public static final native int SM_SDK_UnSubscribe(int streamId);

    // 暂停接收数据
    public static final native int SM_SDK_PauseRecv(int streamId);

    // 继续接收数据
    public static final native int SM_SDK_ContinueRecv(int streamId);

    // 退出
    public static final native int SM_SDK_Release();

    /**
     * SM_SDK_AudioModeOn and SM_SDK_AudioModeOff return void, so unlike most calls here they give
     * the caller no status code.
     */
    public static final native void SM_SDK_AudioModeOn();

    public static final native void SM_SDK_AudioModeOff();

    public static  native int setUserCallBack(SmSdkCBInterface caller);
    public static  native int resetUserCallBack(SmSdkCBInterface caller);

    /**
     * These event constants overlap in value: SM_SDK_lossrateLevel and
     * SM_SDK_CallBackEvent_lossrateLevel_one are both 1, and SM_SDK_stp_change equals the NULL
     * level 0, so a value alone does not tell which group it came from.
     */
    public static final int SM_SDK_lossrateLevel=1;
    public static final int SM_SDK_CallBackEvent_lossrateLevel_NULL=0;
    public static final int SM_SDK_CallBackEvent_lossrateLevel_one=1;
    public static final int SM_SDK_CallBackEvent_lossrateLevel_two=2;
    public static final int SM_SDK_CallBackEvent_lossrateLevel_three=3;
    public static final int SM_SDK_CallBackEvent_lossrateLevel_four=4;

    public static final int SM_SDK_stp_change=0;

    public static final int SM_SDK_devicelost=2;

    /**
     * Net types run from -1 (undef) to 13 (unknow) with no gaps; -1 is the only negative constant
     * in the class.
     */
    public static final int SM_SDK_netType_undef=-1;
    public static final int SM_SDK_netType_wired=0;
    public static final int SM_SDK_netType_wifi=1;
    public static final int SM_SDK_netType_4g=2;
    public static final int SM_SDK_netType_3g=3;
    public static final int SM_SDK_netType_10086_3g=4;
    public static final int SM_SDK_netType_10086_4g=5;
    public static final int SM_SDK_netType_10010_3g=6;
    public static final int SM_SDK_netType_10010_4G=7;
    public static final int SM_SDK_netType_189_3g=8;
    public static final int SM_SDK_netType_189_4g=9;
    public static final int SM_SDK_netType_10086_2g=10;
    public static final int SM_SDK_netType_10010_2g=11;
    public static final int SM_SDK_netType_189_2g=12;
    public static final int SM_SDK_netType_unknow=13;

    /**
     * SMSDK_MEDIA_TYPE values are declared in two places, 0 and 1 here and 2 to 9 after the frame
     * types, and together they form one run from 0 to 9.
     */
    public static final int SMSDK_MEDIA_TYPE_VIDEO_CAMRA = 0;
    public static final int SMSDK_MEDIA_TYPE_AUDIO_MICPHONE = 1;

    public static final int SMSDK_SOURCE_TYPE_DEVICE = 0;
    public static final int SMSDK_SOURCE_TYPE_FILE = 1;
    public static final int SMSDK_SOURCE_TYPE_NET = 2;
    public static final int SMSDK_SOURCE_TYPE_CALLBACK = 3;
    public static final int SMSDK_SOURCE_TYPE_UNKNOWN = 4;

    /**
     * Stream types 0 to 6 reuse the same small numbers as every other group, so
     * SMSDK_STREAM_TYPE_AUDIO_SEND and SMSDK_CODEC_LEVEL_HIGH are both 2; nothing in Java checks
     * that a value from the right group is passed.
     */
    public static final int SMSDK_STREAM_TYPE_VIDEO_SEND = 0;
    public static final int SMSDK_STREAM_TYPE_VIDEO_RECV = 1;
    public static final int SMSDK_STREAM_TYPE_AUDIO_SEND = 2;
    public static final int SMSDK_STREAM_TYPE_AUDIO_RECV = 3;
    public static final int SMSDK_STREAM_TYPE_LIVE = 4;
    public static final int SMSDK_STREAM_TYPE_CMD_SEND = 5;
    public static final int SMSDK_STREAM_TYPE_CMD_RECV = 6;

    public static final int SMSDK_CODEC_LEVEL_LOW = 0;
    public static final int SMSDK_CODEC_LEVEL_MEDIUM = 1;
    public static final int SMSDK_CODEC_LEVEL_HIGH = 2;

    public static final int SMSDK_FILL_MODE_RAWRATIO_WITHBLACK = 0;
    public static final int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_MIDDLE = 1;
    public static final int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_LEFT = 2;
    public static final int SMSDK_FILL_MODE_RAWRATIO_NOBLACK_RIGHT = 3;
    public static final int SMSDK_FILL_MODE_STRECH = 4;

    public static final int SMSDK_VIDEO_CODEC_TYPE_SOFT = 0;
    public static final int SMSDK_VIDEO_CODEC_TYPE_HARD = 1;

    public static final int SMSDK_VIDEO_CODEC_ID_H264 = 0;
    public static final int SMSDK_VIDEO_CODEC_ID_VP8 = 1;

    public static final int SMSDK_AUDIO_CODEC_ALAW = 0;
    public static final int SMSDK_AUDIO_CODEC_ULAW = 1;
    public static final int SMSDK_AUDIO_CODEC_SPEEX = 2;
    public static final int SMSDK_AUDIO_CODEC_OPUS = 3;
    public static final int SMSDK_AUDIO_CODEC_UNKNOWN = 4;

    public static final int SMSDK_FRAME_TYPE_YUV = 0;
    public static final int SMSDK_FRAME_TYPE_H264 = 1;
    public static final int SMSDK_FRAME_TYPE_RTP = 2;
    /**
     * Continues the SMSDK_MEDIA_TYPE run begun above; this constant and SMSDK_FRAME_TYPE_RTP just
     * before it are both 2.
     */
    public static final int SMSDK_MEDIA_TYPE_VIDEO_DOC=2;      //视频文档
    public static final int SMSDK_MEDIA_TYPE_AUDIO_DOC=3;      //音频文档
    public static final int SMSDK_MEDIA_TYPE_VIDEO_CAPTURECARD=4;  //视频采集卡
    public static final int SMSDK_MEDIA_TYPE_AUDIO_CAPTURECARD=5;  //音频采集卡
    public static final int SMSDK_MEDIA_TYPE_STREAMMEDIA=6;        //流媒体
    public static final int SMSDK_MEDIA_TYPE_FILE=7;               //文件推流
    public static final int SMSDK_MEDIA_TYPE_WHITEBOARD=8;
    public static final int SMSDK_MEDIA_TYPE_REMOTECTRL=9;         //远程控制
    // 推送一帧数据
    public static final native int SM_SDK_PushFrame(int streamId, int type,
            byte[] data, int w, int h);

    /**
     * The local and remote render start calls share one signature of a stream id, a surface object
     * and a size, so swapping one for the other still compiles.
     */
    public static final native int SM_SDK_StartLocalVideoRender(int streamId,
            Object surface, int w, int h);

    public static final native int SM_SDK_StartRemoteVideoRender(int streamId,
            Object surface, int w, int h);

    public static final native int SM_SDK_StopLocalVideoRender(int streamId);

    public static final native int SM_SDK_StopRemoteVideoRender(int streamId);

    /**
     * Takes the same four leading parameters as SipSdkJni.SetNetInfo plus a multicast address
     * string.
     */
    public static final native void SM_SDK_SetNetInfo(String serverAddress,
            int serverPort, int mediaPort, int netType, String multicastaddress);
    public static final native String SM_SDK_GetRenderQosInfo(int streamId);
    /**
     * JNI binds natives by class as well as name, so this is a separate native from
     * SipSdkJni.GetStreamQosInfo.
     */
    public static final native String GetStreamQosInfo();
    public static final native int SM_SDK_JoinMeeting(String meetingId, int userId,
            int groupId, int stpProtocol);

    public static final native int SM_SDK_LeaveMeeting();
   /**
    * dataLen is a short, so a length cast from int must stay at or below 32767; (short) 40000
    * becomes -25536.
    */
   public static final native int SM_SDK_HandleMSG(int streamId, String data, short dataLen, int remoteDevId);
   public static final native void SM_SDK_RemoteSpeakerOpenVideo(int streamId);
   public static final native void SM_SDK_RemoteSpeakerCloseVideo(int streamId);

}
