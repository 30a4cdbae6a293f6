/*
 * Declares static native entry points and loads their libraries when the class is first
 * initialized. Status codes reach the single static MediaPlayListener through onMessageArrived,
 * which drops them when none is set. The listener field is public and static, so one listener
 * serves the whole process, and setting a new one replaces the old.
 */
package com.valmezo.sipsdk;

public class SipSdkJni {
    /**
     * Status codes handed to the listener. They run from 1 to 22 but skip 9 to 12, so no constant
     * here names those values.
     */
    public static final int MEDIAPLAY_INIT_SUC = 1;
    public static final int MEDIAPLAY_INIT_FAILURE = 2;
    public static final int MEDIAPLAY_RELEASE_SUC = 3;
    public static final int MEDIAPLAY_RELEASE_FAILURE = 4;
    public static final int MEDIAPLAY_MAC1_NEW_SPEAK_SUC = 5;
    public static final int MEDIAPLAY_MAC1_NEW_SPEAK_FAILURE = 6;
    public static final int MEDIAPLAY_MAC2_NEW_SPEAK_SUC = 7;
    public static final int MEDIAPLAY_MAC2_NEW_SPEAK_FAILURE = 8;
    public static final int MEDIAPLAY_MIC1_REQUEST_RENDER = 13;
    public static final int MEDIAPLAY_MIC2_REQUEST_RENDER = 14;
    public static final int MEDIAPLAY_MIC1_SHARE_DOC_REQUEST_RENDER = 15;
    public static final int MEDIAPLAY_MIC2_SHARE_DOC_REQUEST_RENDER = 16;
    public static final int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_VGA_CPU = 17;
    public static final int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_QVGA_CPU = 18;
    public static final int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_VGA_BW = 19;
    public static final int MEDIAPLAY_ADJUST_VIDEOSIZE_TO_QVGA_BW = 20;
    public static final int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED = 21;
    public static final int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED = 22;

    static {
        // Seven of these names are also loaded by SmSdkJNI. loadLibrary ignores a name the same
        // class loader has already loaded, so whichever class initializes second loads only its
        // own extra libraries.
        System.loadLibrary("logwriter");
        System.loadLibrary("MeetingQosInfoReportTools");
        System.loadLibrary("MediaServiceAgent");
        System.loadLibrary("agc");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("tbb");
        System.loadLibrary("Part1Mask");
        System.loadLibrary("qnSipPhoneSdk");
    }

    public static MediaPlayListener mMediaPlayListener;

    /**
     * Parameters bind by position to the native implementation, so their order and types must stay
     * in step with it.
     */
    public static final native int initmediaplay(String ip, int port, int speakId, int siteId, int userId, String mac,String myName, String fbg, String fbg_uri, int isAuthorizeSpeaker, int isProcessCfgSpeaker, int siteType, int isUsePhone, int handsetMode, int isEnableTempEdit);

    public static final native void releasemediaplay();

    public static final native int startview(Object surface, int renderIndex);

    public static final native int startvideoview(int renderIndex);

    public static final native int stopvideoview(int renderIndex);

    public static final native int stopview(int renderIndex);

    public static final native int startspeak(int renderIndex);

    public static final native int stopspeak(int renderIndex);

    public static final native int reStartspeak(int userId);

    public static final native int startShareDoc(int userId, int mcuId, int id);

    public static final native int stopShareDoc(int userId);

    public static final native void OpenGLRenderInit(int w, int h, int id);

    public static final native void OpenGLRenderRelease(int id);

    public static final native void DrawFrame(int id);

    public static final native void SurfaceCreated(int w, int h);

    public static final native void SurfaceChanged(int w, int h);

    public static final native void AudioModeOn();

    public static final native void AudioModeOff();

    public static final native String GetNetQosInfo();

    public static final native String GetStreamQosInfo();

    public static final native String GetEquipmentLoadInfo();

    public static final native void OnKeyEvent(int keyCode);

    public static final native String GetAdaptQosInfo();

    public static final native void initJni();

    public static final native void RemoteSpeakerCloseVideo(int userId);

    public static final native void RemoteSpeakerOpenVideo(int userId);

    public static final native void RemoteStopSpeak(int userId);

    public static final native void SetNetInfo(String serverAddress, int serverPort, int mediaPort, int netType);

    public static final native void pushFrame(long timestamp, byte[] data, int length, int width, int height);

    public static final native int SetInitParam(String param1, String param2, String param3);

    public static void setMediaPlayListener(MediaPlayListener mediaPlayListener) {
        mMediaPlayListener = mediaPlayListener;
    }

    /**
     * Synchronized on the class together with onMessageArrived, so a removal cannot fall between
     * the null check there and the callback.
     */
    public static synchronized void removeMeidaPlayListener() {
        mMediaPlayListener = null;
    }

    /**
     * Holds the class lock while the listener runs, so a slow listener delays
     * removeMeidaPlayListener; with no listener the code is dropped.
     */
    private static synchronized void onMessageArrived(int type) {
        if(mMediaPlayListener != null) {
            mMediaPlayListener.onMediaPlayStatusChanged(type);
        }

    }

    public static final native int StartInterposeSend();

    public static final native int StopInterposeSend();

    public static final native int StartInterposeRecv(String address);

    public static final native int StopInterposeRecv(String address);

    public static final native int GetInterposeRecvPort();
}
