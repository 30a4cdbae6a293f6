/*
 * Wraps a native conferencing media SDK for one Android client. initSMSDK joins a meeting; the
 * publish, subscribe and render methods then move camera, microphone and document video between
 * this device and remote peers. Most public methods work only while status is INIT, and release()
 * ends that state. The local camera is driven directly: startCameraPreview opens a single-buffer
 * NV21 preview whose frames onPreviewFrame pushes into the published stream while speaking. A
 * delayed-message watchdog restarts the preview when frames stop. Native status callbacks are
 * moved onto a Handler and forwarded to the SMSDKListener given at init.
 */
package cn.obvolor.butelopensdk.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.MediaType;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.valmezo.sipsdk.SmSdkCBInterface;
import com.valmezo.sipsdk.SmSdkJNI;
import com.valmezo.sipsdk.mediaServerAgentJni;
import com.obvolor.keyeventwrite.KeyEventWrite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSDKControl {

    private final String TAG = getClass().getName();

    public static final int DEVICE_AUDIO_INIT_FAILED = -9;
    /** 系统状态码  */
    private class StatusCode {
        /** 未初始化 */
        private static final int NOT_INIT = 0;
        /** 初始化 */
        private static final int INIT = 1;
        /** 已经释放 */
        private static final int RELEASE = 6;
    }
 
    /** 设备标识. 具体的值查看{@link DeviceType}*/
    private String mDeviceType =DeviceType.DEVICE_M1S;
    
    /** 当前已尝试重启预览的次数. */
    private int mDoRecoverCount = 0;
    
    /** 最多尝试重启预览的次数. */
    private int mRecoverTime = 3;
    /** 当前是否在监控摄像头. 当开启摄像头时，即监控摄像头. 由startCameraPreview和stopCameraPreview配合使用 */
    private boolean isWatchCamera = false;
    
    /** 固定值 关闭摄像头时设置的图片资源id. */
    private int mCloseCameraGroundId;
    
    /** 用于初始化的参数. */
    private int mMeetingId;
    /**
     * Kept from initSMSDK. mAccountId is also appended to each status string passed to
     * KeyEventWrite.write in this class.
     */
    private String mAccountId;
    private String mRcAddr;
    private String mLogConfigPath;
    private String mLogOutPath;
    
    /** 用于保存传过来的监听器. */
    private SMSDKListener mSMSDKListener;
    
    /** 用于显示本地预览的surface. */
    private SurfaceView mSurfaceView;

    /** 应用的context. */
    private Context context;

    /** 系统状态. */
    private int mStatus = StatusCode.NOT_INIT;
    
    /** 摄像头id. */
    private int mCameraIndex = -1;
    
    /** 标识摄像头是否打开. */
    private boolean mCameraIsOpen = false;
    
    /** 当前打开的摄像头. */
    private Camera mCamera;
    
    /** 视频流id. */
    private int mVideoStremId = -1;

    /** 本地摄像头视频配置信息. */
    private HashMap<Integer, VideoParameter> mVideoParamMap;
    
    /** 视频资源sourceId. */
    private int mVideoResourceId = -1;
    
    /** 视频 syncId. */
    private int mVideoSyncId = -1;

    /** 远端渲染的holder及回调, 以streamId为键. */
    private HashMap<Integer, SurfaceHolder> mRemoteRenderHolders = new HashMap<Integer, SurfaceHolder>();
    /**
     * startRenderRemoteVedio stores the holder and callback for a streamId together, and
     * stopRenderRemoteVideo removes them together, so the pair is available for removeCallback.
     */
    private HashMap<Integer, ExtendSurfaceHolderCallBack> mRemoteRenderCallbacks = new HashMap<Integer, ExtendSurfaceHolderCallBack>();
    
    /** fill mode */
    private static final int FILL_MODE_RAWRATIO_WITHBLACK = 0;
    /**
     * These fill-mode codes are passed as both fill arguments of the native render start calls.
     * Remote camera video uses ZOOM_NOBLACK; document video, local and remote, uses
     * RAWRATIO_WITHBLACK.
     */
    private static final int FILL_MODE_STRETCH = -1;
    private static final int FILL_MODE_RAWRATIO_ZOOM_NOBLACK = -2;
    
    /**
     * upBandwidth, downBandwidth and upRetransBwRatio are read only once, by the
     * SM_SDK_JoinMeeting call in initSMSDK. setMediaAdaptiveParam can change them only for a join
     * that happens after it.
     */
    private int upBandwidth = 8000;
    private int downBandwidth = 8000;
    private int upRetransBwRatio = 20;
    private int downRetransBwRatio = 20;
    
    //视频上行前向纠错参数
    private int videoUpFecDataCount = 6;
    /**
     * The seven uplink camera-video FEC values are read on every publishCameraVideo call as its
     * last seven arguments, so a change affects only later publishes, including the republish in
     * changeCamera.
     */
    private int videoUpFecCheckCount = 3;
    private int videoUpDataSendCount = 0;
    private int videoUpCheckSendCount = 0;
    private int videoUpDataRetransSendCount = 3;
    private int videoUpCheckRetransSendCount = 0;
    private int videoUpDataResendCount = 5;
    
    //课件视频上行前向纠错参数
    private int DocVideoUpFecDataCount = 6;
    /**
     * The uplink document-video FEC values are passed the same way, as the last seven arguments of
     * each publishDocVideo call.
     */
    private int DocVideoUpFecCheckCount = 3;
    private int DocVideoUpDataSendCount = 0;
    private int DocVideoUpCheckSendCount = 0;
    private int DocVideoUpDataRetransSendCount = 3;
    private int DocVideoUpCheckRetransSendCount = 0;
    private int DocVideoUpDataResendCount = 5;
    
    //音频上行前向纠错参数
    private int audioUpFecDataCount = 4;
    /**
     * The uplink audio FEC values are passed as the trailing arguments of publishMicAudio.
     */
    private int audioUpFecCheckCount = 6;
    private int audioUpDataSendCount = 1;
    private int audioUpCheckSendCount = 0;
    private int audioUpDataRetransSendCount = 3;
    private int audioUpCheckRetransSendCount = 0;
    private int audioUpDataResendCount = 5;
    
    //视频下行前向纠错参数
    private int videoDownFecDataCount = 6;
    /**
     * The downlink camera-video FEC values and videoDelayTime are passed as the trailing arguments
     * of SM_SDK_SubscribeVideo on each TYPE_VIDEO subscribe.
     */
    private int videoDownFecCheckCount = 3;
    private int videoDownDataSendCount = 0;
    private int videoDownCheckSendCount = 0;
    private int videoDownDataRetransSendCount = 3;
    private int videoDownCheckRetransSendCount = 0;
    private int videoDownDataResendCount = 5;
    /**
     * The delay value goes in the last argument of the video subscribe call. Like the FEC counts,
     * it is read at subscribe time.
     */
    private int videoDelayTime = 300;
    
    //课件视频下行前向纠错参数
    private int DocVideoDownFecDataCount = 6;
    /**
     * The downlink document-video FEC values and DocVideoDelayTime are passed to the
     * TYPE_DOC_VIDEO branch of subscribe.
     */
    private int DocVideoDownFecCheckCount = 3;
    private int DocVideoDownDataSendCount = 0;
    private int DocVideoDownCheckSendCount = 0;
    private int DocVideoDownDataRetransSendCount = 3;
    private int DocVideoDownCheckRetransSendCount = 0;
    private int DocVideoDownDataResendCount = 5;
    private int DocVideoDelayTime = 300;
    
    //音频下行前向纠错参数
    private int audioDownFecDataCount = 4;
    /**
     * The downlink audio FEC values and audioDelayTime are passed to the TYPE_AUDIO branch of
     * subscribe.
     */
    private int audioDownFecCheckCount = 6;
    private int audioDownDataSendCount = 1;
    private int audioDownCheckSendCount = 0;
    private int audioDownDataRetransSendCount = 3;
    private int audioDownCheckRetransSendCount = 0;
    private int audioDownDataResendCount = 5;
    private int audioDelayTime = 300;

    /** 当前是否在发言状态. 如果当前不处于发言状态，摄像头不允许自预览. 当发言状态是自动开启摄像头. */
    private boolean isSpeaking = false;
    
    /** 当前摄像头是否被关闭. true表示摄像头打开.false表示摄像头被关闭状态. 由业务方设置. */
    private boolean isCameraOpen = true;
    
    /** Camera的方向. */
    private int mCameraOrientation = 0;
    
    /**
     * Set only for the duration of changeCamera and cleared on each of its return paths. While it
     * is set, initCamera keeps the new index instead of resetting to the front camera, and
     * releaseCamera does not swap the local view's background.
     */
    private boolean changingCamera = false;
    
    /**
     * getVideoParam returns this default capture size when no parameters are stored for the
     * current camera index.
     */
    private static final int STANDARD_CAPTURE_RATE_WEIGHT = 640; // Adjust the video frame to the Standard resolution. 
    private static final int STANDARD_CAPTURE_RATE_HEIGHT = 360; //Adjust the video frame to the Standard resolution. 
    /**
     * This is the default encoder bitrate in kbps, used with the default capture size.
     */
    private static final int STANDARD_EncBitrate = 300;  // 300kbps. 
    
    /**
     * The watchdog waits this long after being armed. If no preview frame cancels the message
     * first, recoverCameraHandler restarts the preview.
     */
    private static final int RECOVER_CAMERA_DELAY_TIME = 3000;// 3s. 
    
    /** 媒体回调信息. */
    public class MediaPlaySDKReturnCode {
        
        public static final int INIT_SUC = 10;

        public static final int INIT_FAILURE = 11;

        /** 上麦成功返回码. */
        public static final int MIC_1_SPEAK_SUC = 12;

        /** 上麦失败返回码. */
        public static final int MIC_1_SPEAK_FAILURE = 13;

        /** 下麦成功返回码. */
        public static final int MIC_1_STOP_SPEAK_SUC = 14;

        /** 下麦失败返回码. */
        public static final int MIC_1_STOP_SPEAK_FAILURE = 15;

        /** 开始共享成功返回码. */
        public static final int MIC_2_SPEAK_SUC = 16;

        /** 开始共享失败返回码. */
        public static final int MIC_2_SPEAK_FAILURE = 17;

        /** 停止共享成功返回码. */
        public static final int MIC_2_STOP_SPEAK_SUC = 18;

        /** 停止共享失败返回码. */
        public static final int MIC_2_STOP_SPEAK_FAILURE = 19;

        /** 释放成功返回码. */
        public static final int RELEASE_SUC = 20;

        /** 释放失败返回码. */
        public static final int RELEASE_FAILURE = 21;

        /** 切换到vga返回码. */
        public static final int CHANGE_TO_VGA = 22;

        /** 切换到qvga返回码. */
        public static final int CHANGE_TO_QVGA = 23;

        /** 远端网络不好. */
        public static final int MEDIAPLAY_REMOTE_NETWORK_POOR = 24;

        /** 本地网络不好. */
        public static final int MEDIAPLAY_LOCAL_NETWORK_POOR = 25;

        /** 双方网络都不好. */
        public static final int MEDIAPLAY_ALL_NETWORK_POOR = 26;

        /** 获取网络信息. */
        public static final int MEDIAPLAY_GET_NET_INFO = 27;

        /** 提醒切换到语音模式. */
        public static final int MEDIAPLAY_NOTIFY_AUDIO_TYPE = 28;

        /** 语音输入设备打开失败. */
        public static final int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED = 29;

        /** 放音输出设备打开失败. */
        public static final int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED = 30;
        
        /** 打开摄像头异常 */
        public static final int CAMERA_OPEN_FAILED = 31;
        
        /** 开始课件共享. */
        public static final int START_SHARE_DOC = 32;
        
        /** 课件共享名称更新. */
        public static final int SHARE_NAME_CHANGE = 33;
        
        /** 停止课件共享. */
        public static final int STOP_SHARE_DOC = 34;
        
        /** 开始本地视频渲染, 已解码. */
        public static final int START_LOCAL_VIDEO_CALLBACK = 35;
        
        /** 接收到远端视频渲染, 已解码. */
        public static final int START_REMOTE_VIDEO_CALLBACK = 36;
        
        /** 开启本地课件渲染. */
        public static final int START_LOCAL_DOC_CALLBACK = 37;
        
        /** 开启远端课件渲染. */
        public static final int START_REMOTE_DOC_CALLBACK = 38;
        
        /**
         * Codes 39 to 42 carry an extra: VIDEO_PARAM_UPDATE a VideoParameter,
         * VIDEO_STREAMID_UPDATE the new stream id, SIGNAL_STRENGTH_UPDATE the parsed level, and
         * DEVICES_LOST the lost stream id.
         */
        public static final int VIDEO_PARAM_UPDATE = 39;
        public static final int VIDEO_STREAMID_UPDATE = 40;
        public static final int SIGNAL_STRENGTH_UPDATE = 41;
        public static final int DEVICES_LOST = 42;
        
    }

    /** 接收从servcie过来的监听器. */
    public interface SMSDKListener {
        /**
         * service传递过来回调函数，用于显示播放消息.
         * @param what 接受的code码.
         * @param extra 自定义参数
         */
        void onStatus(int what, Object extra);
    }

    /** sm sdk的回调函数. */
    private SmSdkCBInterface smSDKCbInterface = new SmSdkCBInterface() {
        // The native layer reports here. The code and text are posted to mNotifyHandler, so
        // listener callbacks run on that handler's thread rather than the calling thread.
        @Override
        public void SMSDK_CallBack(int code, String strStatusMsg) {
            CustomLog.d(TAG, "SMSDKControl::SMSDK_CallBack() statusCode: " + code + " | des: "
                    + strStatusMsg);
            // A null status text becomes the string "null" when the handler applies
            // String.valueOf. The JSON handlers then fail to parse it, log the error and send
            // nothing.
            Message message = new Message();
            message.what = code;
            message.obj = strStatusMsg;
            mNotifyHandler.sendMessage(message);
        }
    };

    /** 处理sm sdk通知的handler. */
    private Handler mNotifyHandler = new Handler() {
        // The handler is built with no arguments while the constructor runs, so it belongs to the
        // Looper of the thread that creates this object. That thread must have a Looper, or
        // construction throws.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String des = String.valueOf(msg.obj);
            CustomLog.d(TAG, "SMSDKControl::handleMessage 收到smsdk通知： " + what + " |des: " + des);
            switch (what) {
                // Codes 1 and 2 carry JSON text in des. The network and audio-mode codes use no
                // payload. Any other code is only logged above.
                case 1:
                    handleSignalStrengthUpdate(des);
                    break;
                case 2:
                    handleDeviceLost(des);
                    break;
                case mediaServerAgentJni.msagent_MEDIAPLAY_REMOTE_NETWORK_POOR:
                    handleRemoteNetworkPoor();
                    break;
                case mediaServerAgentJni.msagent_MEDIAPLAY_LOCAL_NETWORK_POOR:
                    handleLocalNetworkPoor();
                    break;
                case mediaServerAgentJni.msagent_MEDIAPLAY_ALL_NETWORK_POOR:
                    handleAllNetworkPoor();
                    break;
                case mediaServerAgentJni.msagent_netInfo_getNetInfo:
                    handleGetNetInfo();
                    break;
                case mediaServerAgentJni.msagent_netInfo_notifyAudioMode:
                    handleNotifyAudioMode();
                    break;
                default:
                    break;
            }
        }
    };
    
    
    /**
     * The Context is used for the lib path in initSMSDK and is cast to Activity in
     * setCameraDisplayOrientation, so it must be an Activity if preview is started.
     */
    public SMSDKControl(Context context) {
        CustomLog.d(TAG, "SMSDKControl 构造");
        this.context = context;
    }

    /**
     * 设置关闭摄像头时的背景图片的id.
     * @param closeCameraGroundId 背景图片的id
     */
    public void setCloseCameraBackGroundId(int closeCameraGroundId) {
        // releaseCamera applies this image to the local view whenever the camera closes outside a
        // camera switch.
        this.mCloseCameraGroundId = closeCameraGroundId;
    }
    
    
    /**
     * 初始化sm sdk. 
     * @param meetingId 会议id
     * @param accountId 账号
     * @param rcAddr rdcloud 地址。 如xxx.xxx.xxx.xxx
     * @param logConfigPath log 配置文件所在的路径。 如 /mnt/sdcard/rdlogconfig.property
     * @param logOutPath 日志文件所在目录 如/mnt/sdcard/rdlog/
     * @param deviceType 设备类型 如 "M1S"
     * @param listener 用于监听码率更改回调信息
     * @return int    初始化结果 -1：设置参数问题  0：初始化成功   >0：初始化失败 参照SMSDK JNI 接口 
     */
	public int initSMSDK(int meetingId, String accountId, String rcAddr,
            String logConfigPath, String logOutPath, String deviceType,SMSDKListener listener) {
        CustomLog.d(TAG, "SMSDKControl::initSMSDK() meetingId: " + meetingId + " | accountId: "
                + accountId + " | rcAddr: " + rcAddr + " | logConfigPath: " + logConfigPath
                + " | logOutPath: " + logOutPath + "|mDeviceType=" + mDeviceType);
        // 检查是否已经初始化
		int ret;
        // Only INIT blocks another init. NOT_INIT and RELEASE both go through a full init, and a
        // failed SM_SDK_Init leaves the status unchanged, so the call can be retried.
        if (mStatus == StatusCode.INIT) {
            CustomLog.e(TAG, "已经初始化，不需要再进行初始话。 return -1");
			ret = -1;
        } else {
            // 保存用于初始化的参数
            this.mMeetingId = meetingId;
            this.mAccountId = accountId;
            this.mRcAddr = rcAddr;
            this.mLogConfigPath = logConfigPath;
            this.mLogOutPath = logOutPath;
            this.mSMSDKListener = listener;
            this.mDeviceType = deviceType;
            // The parameter map exists only from this point. setVideoParam and getVideoParam
            // dereference it, so both need initSMSDK to have run first.
            mVideoParamMap = new HashMap<Integer, VideoParameter>();

            // 获取摄像头列表
            int frontFaceIndex = getCameraIndexList(deviceType).get(0); // 取列表中的第一个摄像头
			// The first entry is a front camera when deviceType is the phone type and one exists,
			// the lowest index for other types, and -1 when there is no camera.
			this.mCameraIndex = frontFaceIndex;
            
            // The callback is installed before SM_SDK_Init, so it is already in place for anything
            // the native layer reports from init onward.
            SmSdkJNI.setUserCallBack(smSDKCbInterface);// 设置回调
            // 启动本地服务
            ret = SmSdkJNI.SM_SDK_Init(mAccountId, mRcAddr, mLogConfigPath, mLogOutPath,adjustLibPath());
            
            // Status becomes INIT before the join, and the join's result is not checked. A return
            // of 0 means init succeeded, not that the meeting was joined.
            if (ret == 0) {// 启动成功则
                //记录状态值
                mStatus = StatusCode.INIT;
                //成功调用内部的SM_SDK_JoinMeeting接口
                SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth,
                        downBandwidth, upRetransBwRatio);
            } else {
                CustomLog.e(TAG, "SmSdkJNI.SM_SDK_start error,ret: " + ret);
            }
        }
		return ret;
    }
     
    /** 获取应用的lib目录. */
    private String adjustLibPath() {
        String path=context.getApplicationContext().getPackageResourcePath();
		
        // The returned directory is built only from the package name, as /data/data/<package>/lib.
        // The package resource path is only logged.
        String libRDCodecPath = "/data/data/" + context.getPackageName() + "/lib";
        
        CustomLog.d(TAG,"tttttttttt  libRDCodecPath = " + libRDCodecPath + "path="+path);
        Log.e(TAG,"tttttttttt  libRDCodecPath = " + libRDCodecPath + "path="+path);
        return libRDCodecPath;
    }
    
    /**
     * 设置 环境信息.
     * @param activeIp 活跃ip
     * @param netType 网络类型 
     */
    public void setNetInfo(String activeIp, int netType) {
        // This two-argument form only logs its arguments. Nothing reaches the native layer.
        CustomLog.d(TAG, "SMSDKControl::setNetInfo() activeIp = " + activeIp
                + " netType = " + netType);
    }

    public int setNetInfo(String ip, int type, int mSpeed, int mRssi, String mNetInfo) {
        int res = 0;
        // Like the other wrappers, this rejects every status but INIT, including RELEASE after
        // release().
        if (mStatus != StatusCode.INIT) {
            res = -1;
            CustomLog.e(TAG, "SMSDKControl::setNetInfo() not init! return " + res);
        } else {
            CustomLog.d(TAG, "SMSDKControl::setNetInfo() mSpeed = " + mSpeed + " mRssi" + mRssi);
            // All five values go unchanged to SM_SDK_SetNetInfo. The method returns 0 whatever
            // that call does.
            SmSdkJNI.SM_SDK_SetNetInfo(ip, type, mSpeed, mRssi, mNetInfo);
        }
        return res;
    }
    
    /**
     * 切换摄像头
     */
    public int changeCamera() {
        CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头,当前发言状态： "
                + this.isSpeaking + " |当前摄像头索引: " + mCameraIndex);

        // Switching cameras requires speaking state. Outside it, the call returns -1 before
        // touching the camera or changingCamera.
        if ( !isSpeaking) {
            CustomLog.d(TAG, "error! SMSDKControl::changeCamera() 发言状态下才支持切换摄像头,当前并为发言");
            return -1;
        }
        changingCamera = true;
       //保存切换之前的参数
        VideoParameter preVideoParam = getVideoParam();

        // The index toggles as 0 to 1 and 1 to 0. An index of 2 gives -1, which the check below
        // rejects with -2.
        this.mCameraIndex = 1 - this.mCameraIndex;
        if (this.mCameraIndex < 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 失败. camera index："
                    + this.mCameraIndex);
            changingCamera = false;
            return -2;
        }

        // Example: if the outgoing camera is configured at 1280x720 and the new index has no
        // entry, the new camera falls back to 640x360. The size differs, so the stream is
        // republished below and both listener updates are sent.
        VideoParameter curVideoParam = getVideoParam();

        // releaseCamera runs with changingCamera set, so the local view keeps its background.
        // initCamera then opens the flipped index instead of resetting to the front camera.
        releaseCamera();

        /** change camera. */
        int openCameraResult = initCamera();
        if (openCameraResult != 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 异常 openCamera："
                    + openCameraResult);
            changingCamera = false;
            return -2;
        }

        // This uses the SurfaceView saved by startRenderLocalVedio. Without one it returns -1, and
        // the switch ends with -2 while the old camera is already released.
        int startPreviewResult = startCameraPreview();
        if (startPreviewResult != 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 异常 startCameraPreview："
                    + startPreviewResult);
            changingCamera = false;
            return -2;
        }

        /** 如果视频采集参数发生改变, 则需要重新发布视频流.. */
        if (preVideoParam.getCapWidth() != curVideoParam.getCapWidth()
                || preVideoParam.getCapHeight() != curVideoParam.getCapHeight()
                || preVideoParam.getCapFps() != curVideoParam.getCapFps()) {
            CustomLog.d(TAG,
                    "SMSDKControl::changeCamera() 切换摄像头：视频采集参数有改动，需要重新发布视频流,并通知上层streamId变化");
            //取消发布视频
            unPublish(mVideoStremId);
            //重新发布视频
            mVideoStremId = publishCameraVideo(mVideoResourceId, mVideoSyncId);
            // mVideoStremId now holds the republished id, and onPreviewFrame pushes the next frame
            // into it.
            this.mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_STREAMID_UPDATE, mVideoStremId);
        }
        /** 如果采集回来的分辨率发生改变 则需要通知上层.. */
        if (preVideoParam.getCapWidth() != curVideoParam.getCapWidth()
                || preVideoParam.getCapHeight() != curVideoParam.getCapHeight()) {
            CustomLog.d(TAG,
                    "SMSDKControl::changeCamera() 切换摄像头：采集分辨率有改动，需要通知上层");
            
            this.mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_PARAM_UPDATE,
                    getVideoParam());
        }
        changingCamera = false;
        return 0;
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        CustomLog.d(TAG, "SMSDKControl::closeCamera() 关闭摄像头");
        // Only the isCameraOpen flag is cleared; the camera device stays open. With the flag off,
        // the next surface creation skips preview and initCamera keeps the current index.
        setCameraOpenStatus(false);
    }
	
    /**
     * 释放资源.
     */
    public void release() {
        // 禁用预览，关闭摄像头
        CustomLog.d(TAG, "卸载MediaPlaySDK");
        // The view and context are cleared before releaseCamera, so its background and visibility
        // changes are skipped. releaseCamera must run while status is still INIT, because it
        // returns -1 otherwise.
        this.mSurfaceView = null;
        this.context = null;
        this.mCameraIndex = -1;
        releaseCamera();
        // 结束会议
        if(mStatus == StatusCode.INIT)
        {
        	SmSdkJNI.SM_SDK_LeaveMeeting();// 只有SM_SDK_JoinMeeting成功后，才能调用SM_SDK_LeaveMeeting
        }
        // 释放资源
        SmSdkJNI.SM_SDK_Release();

        // RELEASE differs from NOT_INIT, so the INIT checks reject calls after release. The
        // five-argument setNetInfo tests INIT as well.
        mStatus = StatusCode.RELEASE;
        String value = "100058_ok_" + this.mAccountId + "_卸载视频模块成功";
		KeyEventWrite.write(value);
    }

    /**
     * 发送本地摄像头视频给对端.
     * @param resources resources
     * @param synId synId
     * @return 视频流id.如果返回值为负数 ，则说明发布失败.  -1：sm sdk未初始化.
     */
    public int publishCameraVideo(int resources, int synId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo() resources: " + resources
                + " | syncId: " + synId);
        // Size, fps and bitrate come from getVideoParam for the current camera index. Call
        // setVideoParam for that index before publishing to override the 640x360 default.
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideo() 未进行初始化，error. return -1");
			return -1;
        }
        int capture_width = getVideoParam().getCapWidth(); // 采集宽度
        int capture_height = getVideoParam().getCapHeight(); // 采集高度
        int capture_fps = getVideoParam().getCapFps(); // 采集帧率
        int enc_max_bitrate = getVideoParam().getEncBitrate(); // 编码码率 单位kbps
        // The resource and sync ids are kept so changeCamera can republish with the same values.
        mVideoResourceId = resources;
        mVideoSyncId = synId;
        // The capture values are passed twice, once as capture settings and once as encode
        // settings, so the stream is encoded at the capture size and rate. The last seven
        // arguments are the uplink video FEC fields.
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(0, resources, 0, 0, null, null, 0,
                capture_width, capture_height, capture_fps, capture_width, capture_height,
                capture_fps, enc_max_bitrate, 0, 0, 1,videoUpFecDataCount,videoUpFecCheckCount,
                videoUpDataSendCount,videoUpCheckSendCount,videoUpDataRetransSendCount,
                videoUpCheckRetransSendCount,videoUpDataResendCount);

        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo() 返回streamId: " + mVideoStremId + " | 0 | "
                + resources + " | 0 | 0 | null | null | 0 | " + capture_width + " | " + capture_height
                + " | " + capture_fps + " | " + capture_width + " | " + capture_height + " | "
                + capture_fps + " | " + enc_max_bitrate + "0 | 0 | 1");
		return mVideoStremId;
    }

    /**
     * 发送课件视频给对端.
     * @param resourceID 资源ID
     * @param width 宽
     * @param height 高
     * @param vedioRate 视频码率
     * @param synId synId
     * @param filmFormat 格式
     * @return 视频流id.如果返回值为负数 ，则说明发布失败
     */
    public int publishDocVideo(int resourceID, int width, int height, int vedioRate,
            int synId, int filmFormat) {
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() resourceID: " + resourceID
                + " | width: " + width + " | height: " + height + " | vedioRate:" + vedioRate
                + " | syncId: " + synId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishDocVideo() 未进行初始化，error. return -1");
			return -1;
        }
        // The frame rate is taken from the current camera's parameters, not from an argument, so
        // document video follows the camera fps. Width and height serve as both capture and encode
        // size.
        int frameRate = getVideoParam().getCapFps();
        // The returned id is not stored here. The caller must keep it for unPublish and for local
        // document rendering.
        int ret = SmSdkJNI.SM_SDK_PublishRemoteWinCaptureVedio(0, resourceID, 2, 3, null, null, 0,
                width, height, frameRate, width, height, frameRate, vedioRate, 0, 0, filmFormat,DocVideoUpFecDataCount,
                DocVideoUpFecCheckCount,DocVideoUpDataSendCount,DocVideoUpCheckSendCount,
                DocVideoUpDataRetransSendCount,DocVideoUpCheckRetransSendCount,DocVideoUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() 返回streamId: " + ret + "0 | "
                + resourceID + " | 2 | 3 | null,null,0 | " + width + " | " + height + " | "
                + frameRate + " | " + width + " | " + height + "," + frameRate + " |  " + vedioRate
                + "0 | 0 | 0 | " + filmFormat);
		return ret;
    }
    
    /**
     * 发送本地音频给对端.
     * @param resourceID 资源ID
     * @param synId synId
     * @return 音频流id.如果返回值为负数 ，则说明发布失败
     */
    public int publishMicAudio(int resourceID, int synId) {
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() syncId: " + synId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishMicAudio() 未进行初始化，error. return -1");
			return -1;
        }
        
        // All audio format arguments are fixed. Only the resource id and the uplink audio FEC
        // fields vary between calls.
        int ret = SmSdkJNI.SM_SDK_PublishMicAudio(2, resourceID, 1, 0, null, 1, 8000, 1, 16, 8000,
                1, 16, 64, 2,audioUpFecDataCount,audioUpFecCheckCount,audioUpDataSendCount,
                audioUpCheckSendCount,audioUpDataRetransSendCount,audioUpCheckRetransSendCount,
                audioUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() 返回streamId: " + ret);
		return ret;
    }

    /**
     * 远端关闭摄像头.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int remoteSpeakerCloseVideo(int streamId) {
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerCloseVideo() 未进行初始化，error. return -1");
			return -1;
        }
        // Once the status check passes, the method returns 0. The native call's own result is not
        // used, and the same holds for remoteSpeakerOpenVideo.
        SmSdkJNI.SM_SDK_RemoteSpeakerCloseVideo(streamId);
        return 0;
    }

    /**
     * 远端打开摄像头.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int remoteSpeakerOpenVideo(int streamId) {
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerOpenVideo() 未进行初始化，error. return -1");
			return -1;
        }
        SmSdkJNI.SM_SDK_RemoteSpeakerOpenVideo(streamId);
        return 0;
    }

    /**
     * 设置发言模式.
     * @param mode 模式
     * @return 0
     */
    public int setSpeakMode(int mode) {
        return 0;
    }
	
    /**
     * 启动本地渲染. 如果mediaType是本地摄像头,则保存surfaceView和streamId.
     * @param streamId streamId
     * @param mediaType mediaType
     * @param surfaceView 展示的surface
     * @return 0表示成功.其他表示失败
     */
    public int startRenderLocalVedio(int streamId, int mediaType, SurfaceView surfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedio() streamId: " + streamId);

        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedio() 未进行初始化，error. return -1");
			return -1;
        }

        // 如果媒体类型为摄像头
        if (mediaType == MediaType.TYPE_VIDEO) {
            // Only camera video updates the shared view and stream id. releaseCamera and
            // startCameraPreview() read the view, and onPreviewFrame pushes to the stream id.
            this.mSurfaceView = surfaceView;
            this.mVideoStremId = streamId;
        } 
        
        // The view is dereferenced for every media type, so it must not be null. Rendering starts
        // only from the holder callbacks registered below.
        SurfaceHolder holder = surfaceView.getHolder();
        ExtendSurfaceHolderCallBack mExtendSurfaceHolderCallBack = new ExtendSurfaceHolderCallBack(
                new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                    @Override
                    public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                        CustomLog.d(TAG, "SMSDKControl::onSurfaceViewCreated() streamId: " + streamId + " | mediaType: " + mediaType);
                        // Camera video is not passed to the native renderer. The camera draws into
                        // the holder through setPreviewDisplay in startCameraPreview, and only
                        // while the isCameraOpen flag is set.
                        if (mediaType == MediaType.TYPE_VIDEO) {
                            if(isCameraOpen){
                                startCameraPreview(holder);
                            }else{
                                CustomLog.d(TAG, "SMSDKControl::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                            }
                           
                        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                            // Document video is drawn by the native local renderer, keeping its
                            // aspect ratio with black bars.
                            SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, holder.getSurface(), FILL_MODE_RAWRATIO_WITHBLACK, FILL_MODE_RAWRATIO_WITHBLACK);
                        }
                    }

                    @Override
                    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                    		int height, int streamId) {

                        CustomLog.d(TAG, "SMSDKControl::onSurfaceChanged() format: " + format
                                + " | width: " + width + " | height:" + height);
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                        CustomLog.d(TAG, "SMSDKControl::onSurfaceViewDestroyed() streamId: "+ streamId + " | mediaType: " + mediaType);
                        // The native local render stops for every media type. For camera video the
                        // camera is also released, so it is not held after its surface is gone.
                        SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                        if (mediaType == MediaType.TYPE_VIDEO) {
                            releaseCamera();
                        }
                    }

                });
        mExtendSurfaceHolderCallBack.setValues(streamId);
        holder.addCallback(mExtendSurfaceHolderCallBack);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        CustomLog.d(TAG, "holder.setFormat(PixelFormat.TRANSLUCENT)");

        return 0;
    }

    /**
     * 远端渲染.
     * @param streamId streamId
     * @param mediaType mediaType 
     * @param surfaceView surfaceView
     * @return 0表示成功.其他表示失败
     */
    public int startRenderRemoteVedio(int streamId, int mediaType, SurfaceView surfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderRemoteVedio() streamId: " + streamId);
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startRenderRemoteVedio() 未进行初始化，error. return -1");
			return -1;
        }
        int ret = 0;
        
        // As with local rendering, the view must not be null because its holder is read at once.
        SurfaceHolder holder = surfaceView.getHolder();
        ExtendSurfaceHolderCallBack mExtendSurfaceHolderCallBack = new ExtendSurfaceHolderCallBack(
                new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                    @Override
                    public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                        CustomLog.d(TAG, "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() streamId: " + streamId + " surface: " + holder.getSurface().toString());
                        // Camera video fills with zoom and no black bars; document video keeps its
                        // ratio with bars. The immediate-start path below repeats the same choice.
                        if ( mediaType == MediaType.TYPE_VIDEO) {
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), FILL_MODE_RAWRATIO_ZOOM_NOBLACK, FILL_MODE_RAWRATIO_ZOOM_NOBLACK);
                        } else if(mediaType == MediaType.TYPE_DOC_VIDEO){
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), FILL_MODE_RAWRATIO_WITHBLACK, FILL_MODE_RAWRATIO_WITHBLACK);
                        }
                    }

                    @Override
                    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                    		int height, int streamId) {
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                        CustomLog.d(TAG, "SMSDKControl::onSurfaceDestroyed() streamId: " + streamId);
                        SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
                    }
                });
        mExtendSurfaceHolderCallBack.setValues(streamId);
        surfaceView.getHolder().addCallback(mExtendSurfaceHolderCallBack);
        // A second call with the same streamId replaces the stored pair, and the earlier callback
        // stays on its holder. stopRenderRemoteVideo detaches only the latest one.
        mRemoteRenderHolders.put(streamId, holder);
        mRemoteRenderCallbacks.put(streamId, mExtendSurfaceHolderCallBack);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        CustomLog.d(TAG, "holder.setFormat(PixelFormat.TRANSLUCENT)");
        CustomLog.d(TAG, "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() laoding.........");
        
        // surfaceCreated does not fire again for a surface that already exists, so a valid surface
        // is rendered at once and ret carries that native result. Otherwise ret stays 0 and the
        // callback starts rendering later.
        if(surfaceView.getHolder().getSurface().isValid()){ 
            CustomLog.d(TAG,"surfaceView.getHolder().getSurface().isValid() true: " + holder.getSurface().toString());
            if (mediaType == MediaType.TYPE_VIDEO) {
                ret = SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), FILL_MODE_RAWRATIO_ZOOM_NOBLACK, FILL_MODE_RAWRATIO_ZOOM_NOBLACK);
            } else if(mediaType == MediaType.TYPE_DOC_VIDEO){
                ret = SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), FILL_MODE_RAWRATIO_WITHBLACK, FILL_MODE_RAWRATIO_WITHBLACK);
            }
        }
        
		return ret;
    }

    /**
     * 停止本地预览.
     * @param streamId streamId
     * @param mediaType mediaType
     * @return 0表示成功.其他表示失败
     */
    public int stopRenderLocalVedio(int streamId, int mediaType) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderLocalVedio() streamId: " + streamId);

        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() 未进行初始化，error. return -1");
			return -1;
        }

        // 禁用自预览
        // 如果停止媒体类型为摄像头
        if (mediaType == MediaType.TYPE_VIDEO) {
            // The view is cleared first so releaseCamera skips the close background. Together the
            // two calls leave no camera open. Document video only stops the native render and
            // returns its result.
            this.mSurfaceView = null;
            stopCameraPreview();
            releaseCamera();
        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) { // 课件视频流
            return SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
        }

        return 0;
    }

    /**
     * 停止远端渲染.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int stopRenderRemoteVideo(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderRemoteVideo() streamId: " + streamId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::stopRenderRemoteVideo() 未进行初始化，error. return -1");
			return -1;
        }
        // Both maps are emptied and the callback detached before the native stop, so a later
        // surface creation cannot restart rendering for this stream. An unknown id goes straight
        // to the native stop.
        SurfaceHolder renderHolder = mRemoteRenderHolders.remove(streamId);
        ExtendSurfaceHolderCallBack renderCallBack = mRemoteRenderCallbacks.remove(streamId);
        if (renderHolder != null && renderCallBack != null) {
            renderHolder.removeCallback(renderCallBack);
        }
        return SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
    }

    /**
     * 订阅视频流.
     * @param userID userID
     * @param mediaType mediaType
     * @param resourceID resourceID
     * @param synId synId
     * @return 0表示成功.其他表示失败
     */
    public int subscribe(String userID, int mediaType, int resourceID, int synId) {
        CustomLog.d(TAG, "SMSDKControl::subscribe() userID: " + userID
                + " | meidaType: " + mediaType + " | resourceID: " + resourceID + " | syncId: "
                + synId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
			return -1;
        }
        int streamId = 0;
        // Video and document video both use SM_SDK_SubscribeVideo and differ in the fourth
        // argument (0 vs 2) and in which downlink FEC and delay fields they pass. Audio uses its
        // own call. The returned id is what unSucscribe, pauseSubscribe, continueSubscribe and the
        // render methods take.
        switch (mediaType) {
            case MediaType.TYPE_VIDEO:
                streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1, resourceID, 0, synId, null, 0,
                		videoDownFecDataCount, videoDownFecCheckCount, videoDownDataSendCount,
                        videoDownCheckSendCount, videoDownDataRetransSendCount,
                        videoDownCheckRetransSendCount, videoDownDataResendCount,videoDelayTime);
                break;  
            case MediaType.TYPE_AUDIO:
                streamId = SmSdkJNI.SM_SDK_SubscribeAudio(userID, 3, resourceID, 1, synId, 1, null,
                		audioDownFecDataCount, audioDownFecCheckCount, audioDownDataSendCount,
                        audioDownCheckSendCount, audioDownDataRetransSendCount,
                        audioDownCheckRetransSendCount, audioDownDataResendCount,audioDelayTime);
                break;
            case MediaType.TYPE_DOC_VIDEO:
                streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1, resourceID, 2, synId, null, 0,
                		DocVideoDownFecDataCount,DocVideoDownFecCheckCount, DocVideoDownDataSendCount,
                        DocVideoDownCheckSendCount, DocVideoDownDataRetransSendCount,
                        DocVideoDownCheckRetransSendCount, DocVideoDownDataResendCount,DocVideoDelayTime);
                break;
            default:
                CustomLog.e(TAG, "not support mediaType format!");
                // An unknown media type returns -1 without any native call.
                streamId = -1;
        }
		return streamId;
    }

    /**
     * 取消订阅.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int unSucscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::unSucscribe() streamId: " + streamId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::unSucscribe() 未进行初始化，error. return -1");
			return -1;
        }
		return SmSdkJNI.SM_SDK_UnSubscribe(streamId);
    }

    /**
     * 继续订阅视频流.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int continueSubscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::continueSubscribe() streamId: " + streamId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::continueSubscribe() 未进行初始化，error. return -1");
			return -1;
        }
		return SmSdkJNI.SM_SDK_ContinueRecv(streamId);
    }

    /**
     * 暂停订阅视频流.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int pauseSubscribe(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::pauseSubscribe() streamId: " + streamId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::pauseSubscribe() 未进行初始化，error. return -1");
			return -1;
        }
		return SmSdkJNI.SM_SDK_PauseRecv(streamId);
    }

    /**
     * 取消发布.
     * @param streamId streamId
     * @return 0表示成功.其他表示失败
     */
    public int unPublish(int streamId) {
        CustomLog.d(TAG, "SMSDKControl::unPublish() streamId: " + streamId);
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::unPublish() 未进行初始化，error. return -1");
			return -1;
        }
        int ret = SmSdkJNI.SM_SDK_UnPublish(streamId);
		CustomLog.d(TAG, "SMSDKControl::unPublish () result:" + ret);
		return ret;
    }

    /**
     * 设置发言状态.
     * @param isOn true表示发言状态
     */
    public void setSpeakStatus(boolean isOn) {
        CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isOn);
        // 如果上麦,将摄像头状态设为打开
        if (isOn) {
            setCameraOpenStatus(true);
        }

        // Going on the mic turns the isCameraOpen flag back on; going off leaves it unchanged.
        // isSpeaking gates frame pushing in onPreviewFrame, the watchdog restart and changeCamera.
        this.isSpeaking = isOn;
    }

    /**
     * 切换到语音模式.
     * @return 0表示成功.其他表示失败
     */
    public int audioModeOn() {
		return 0;
    }

    /**
     * 切换到高清模式.
     * @return 0表示成功.其他表示失败
     */
    public int audioModeOff() {
		return 0;
    }

    /**
     * 获取qos信息.
     * @return 返回qos字符串信息
     */
    public String getStreamQosInfo() {
        CustomLog.d(TAG, "SMSDKControl::getStreamQosInfo() ");
        // Outside INIT the method returns an empty string instead of native QoS text.
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::getStreamQosInfo() 未进行初始化，error. return -1");
			return "";
        }
		return SmSdkJNI.GetStreamQosInfo();
    }

    /**
     * 获取视频渲染信息.
     * @param streamId streamId
     * @return 视频渲染参数
     */
    public VideoParameter getRenderVideoInfo(int streamId) {
        // There is no status check here. frameRate, vedioRate, vedioWidth and vedioHeight from the
        // native JSON fill the object, and optInt gives 0 for any missing key. If the text does
        // not parse, the method returns the object as VideoParameter's no-arg constructor left it.
        VideoParameter videoparam = new VideoParameter();
        try {
            String resultStr = SmSdkJNI.SM_SDK_GetRenderQosInfo(streamId);
            JSONObject resultJson = new JSONObject(resultStr);
            // 组装视频信息
            videoparam.setCapFps(resultJson.optInt("frameRate"));
            videoparam.setEncBitrate(resultJson.optInt("vedioRate"));
            videoparam.setCapWidth(resultJson.optInt("vedioWidth"));
            videoparam.setCapHeight(resultJson.optInt("vedioHeight"));
        } catch (JSONException e) {
        	CustomLog.e(TAG, "SMSDKControl::getRenderVideoInfo() error! resultJson == null");
        }
        return videoparam;
    }

    /**
     * 初始化摄像头.
     * @return 0表示成功.其他表示失败
     */
    public int initCamera() {
        CustomLog.d(TAG, "SMSDKControl::initCamera()");

        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::initCamera() 未进行初始化，error. return -1");
			return -1;
        }
        // 如果摄像头已经初始化，则直接返回.
        if (this.mCameraIsOpen) {
            // An already open camera counts as success without reopening, which is why
            // changeCamera releases the camera before calling this.
            CustomLog.w(TAG, "SMSDKControl::initCamera() 摄像头已经初始化，不用进行初始化");
            return 0;
        }

        int openIndex = -1;

        // -1 means no index is chosen yet. Candidates are tried in list order and the first that
        // opens is stored. Example: with list [1,0] and camera 1 failing to open, camera 0 opens
        // and becomes mCameraIndex.
        if (this.mCameraIndex == -1) {
            // 如果当前没有设置过任何摄像头，则依次尝试列表中的摄像头
            List<Integer> getCameraIndexList = getCameraIndexList(this.mDeviceType);
            for (int i = 0; i < getCameraIndexList.size(); i++) {
            	int index = getCameraIndexList.get(i);
                try {
                    CustomLog.d(TAG, "尝试打开摄像头，index: " + index);
                    this.mCamera = Camera.open(index);
                } catch (RuntimeException e) {
                	CustomLog.e(TAG, "开启摄像头失败! " + e.getMessage());
                    continue;
                }
                // 如果执行到这里，说明摄像头打开了
                this.mCameraIndex = index;
                openIndex = index;
                break;
            }
        } else {
            try {
                // 不在切换摄像头且摄像头为打开状态时使用前置，否则依然使用当前
                if (!changingCamera && this.isCameraOpen) {
                    // Outside a switch, and with the open flag set, the index resets to the first
                    // entry of the phone-type ordering whatever mDeviceType is. During a switch,
                    // or when the flag is off, the stored index is kept.
                    this.mCameraIndex = getCameraIndexList(DeviceType.DEVICE_PHONE).get(0);
                }
                this.mCamera = Camera.open(this.mCameraIndex);
            } catch (RuntimeException ex) {
            	CustomLog.e(TAG, "开启摄像头失败! " + ex.getMessage());
                return -1;
            }
            openIndex = this.mCameraIndex;
        }


        // Only the list branch can leave openIndex at -1, when every candidate threw. The other
        // branch returns on its own failure.
        if (openIndex == -1) {
            CustomLog.e(TAG, "打开摄像头失败！ ");
            String value = "100065_fail_" + this.mAccountId + "_开启摄像头失败";
			KeyEventWrite.write(value);

            return -1;
        } else {
            CustomLog.d(TAG, "打开摄像头成功,使用摄像头index: " + openIndex);
            this.mCameraIsOpen = true;
            String value = "100065_ok_" + this.mAccountId + "_开启摄像头成功";
			KeyEventWrite.write(value);
        }
        return 0;
    }

    /**
     * 释放摄像头.
     * @return 0表示成功.其他表示失败
     */
    public int releaseCamera() {
        CustomLog.d(TAG, "SMSDKControl::releaseCamera() 关闭摄像头");
        if (mStatus != StatusCode.INIT)
        {
            CustomLog.e(TAG, "SMSDKControl::releaseCamera() 未进行初始化，error. return -1");
			return -1;
        }
        
        // The watchdog is cancelled first, so a pending restart cannot reopen preview on a camera
        // that is being released.
        recoverCameraHandler.removeMessages(0);// 移除重启消息
        
        stopCameraPreview();

        try {
            if (this.mCamera != null) {
                // mCamera and mCameraIsOpen are cleared only after release() returns normally. If
                // it throws, both stay set, and initCamera keeps reporting the camera as already
                // open.
                this.mCamera.release();
                this.mCamera = null;
                this.mCameraIsOpen = false;
                String value = "100064_ok_" + this.mAccountId + "_关闭摄像头成功";
    			KeyEventWrite.write(value);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "关闭摄像头异常：" + e.toString());
            String value = "100064_fail_" + this.mAccountId + "_关闭摄像头失败";
			KeyEventWrite.write(value);
        }
        //关闭local窗口背景
        //当切换摄像头时不应该关闭窗口的显示,摄像头关闭时应该关闭背景显示
        if(mSurfaceView!=null && !changingCamera)
        {
        // This runs while the surface is still attached, so LockCanvas can post a frame over the
        // new background. The delayed show rechecks the field because stopRenderLocalVedio or
        // release may clear it within the 100 ms.
        mSurfaceView.setBackgroundResource(mCloseCameraGroundId);
        //请求重绘方法
        LockCanvas(mSurfaceView);
        //先隐藏surfaceView,再显示surfaceView
        mSurfaceView.setVisibility(View.GONE);
        mSurfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	//因为mSurfaceView有可能为null
                if(mSurfaceView!=null)
                {
                    mSurfaceView.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
        }
        
        return 0;
    }
    
    /**
     * 开启摄像头预览.
     * @return 0表示成功.其他表示失败
     */
    public int startCameraPreview() {
        // This needs the view saved by startRenderLocalVedio. Without it the method returns -1
        // with no camera opened and no watchdog armed.
        if (mSurfaceView != null) {
            return startCameraPreview(mSurfaceView.getHolder());
        } else {
            return -1;
        }
    }
    
    /**
     * 开启摄像头预览.
     * @param holder 播放surface
     * @return 0表示成功.其他表示失败
     */
    public int startCameraPreview(SurfaceHolder holder) {
        // The camera is marked as watched and the watchdog re-armed before anything can fail. If
        // no frame follows within the delay while speaking, the recover handler tries again.
        isWatchCamera = true;
        
        recoverCameraHandler.removeMessages(0);// 移除之前的重启消息
        recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
        
    	if(mCamera == null)// 可能在发言时close，这里应该initCamera
    	{
    		// initCamera's result is not checked. If it fails, mCamera stays null, getParameters
    		// below throws, and the catch returns -2.
    		initCamera();
    	}
    	
    	// Starting preview sets the business flag again, including when called from a surface
    	// callback or the watchdog.
    	setCameraOpenStatus(true);
        CustomLog.d(TAG, "SMSDKControl::startCameraPreview() 打開摄像头");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::startCameraPreview() 未进行初始化，error. return -1");
			return -1;
        }

        if (mSurfaceView != null) {// 关闭SurfaceView的背景
			mSurfaceView.setBackgroundDrawable(null);
         }
        // The return code names the failing step: -1 for status or display, -2 for camera
        // parameters, -3 for format, -4 for startPreview.
        if (mCamera != null && holder != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                CustomLog.e(TAG, "SMSDKControl::startCameraPreview() setPreviewDisplay 设置预览异常！ "
                                + e.getMessage());
                String value = "100063_fail_" + this.mAccountId + "_开启预览失败1";
				KeyEventWrite.write(value);
                return -1;
            }
        }

        // The preview uses the configured capture size, so pushed frames match the width and
        // height given to SM_SDK_PublishCameraVideo.
        int preViewWidth = getVideoParam().getCapWidth();// 预览宽度
        int previeHeight = getVideoParam().getCapHeight();// 预览高度

        Camera.Parameters param;
        try {
            param = mCamera.getParameters();
            CustomLog.d(TAG, "parameter=" + param.toString());

            List<Camera.Size> supportPreviewList = param.getSupportedPreviewSizes();
			for (Camera.Size size : supportPreviewList) {
				CustomLog.d(TAG, "SupportedPreviewSizes: " + size.width + "x"
                        + size.height);
			}

            // A size the camera does not support makes setParameters throw, which the catch turns
            // into -2. The supported sizes above are only logged.
            param.setPreviewSize(preViewWidth, previeHeight);

            mCamera.setParameters(param);
        } catch (Exception e) {
            CustomLog.e(TAG, e.toString());
            String value = "100063_fail_" + this.mAccountId + "_开启预览失败2";
			KeyEventWrite.write(value);
            return -2;
        }

        int imgFormat = param.getPreviewFormat();

        // The preview format is never set, so the camera's default is checked. Anything but NV21
        // stops here with -3 before a buffer is queued.
        if (ImageFormat.NV21 != imgFormat) {
            CustomLog.i(TAG,
                    "start camera preview fail, it's image format not NV21");
            String value = "100063_fail_" + this.mAccountId + "_开启预览失败";
			KeyEventWrite.write(value);
            return -3;
        }
        CustomLog.i(TAG, "preview image format:" + imgFormat);
        int bitsPerPixel = ImageFormat.getBitsPerPixel(imgFormat);
        // Example: 640x360 NV21 at 12 bits per pixel gives 640*360*12/8 = 345600 bytes, one full
        // frame. A single buffer is queued, and onPreviewFrame returns it after each frame.
        int bufferSize = preViewWidth * previeHeight * bitsPerPixel / 8;
        CustomLog.i(TAG, "size heigth:" + previeHeight + ",size width:"
                + preViewWidth + ", bpp:" + bitsPerPixel + ",bufferSize:"
                + bufferSize);
        byte[] buffer = new byte[bufferSize];
        mCamera.addCallbackBuffer(buffer);
        mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);

        // The orientation is applied before startPreview and stored in mCameraOrientation, which
        // onPreviewFrame passes with every pushed frame.
        setCameraDisplayOrientation(context, this.mCameraIndex, mCamera);

        try {
            mCamera.startPreview();
        } catch (Exception ex) {
            CustomLog.e(TAG, "startPreview failed: " + ex.getMessage());
            String value = "100063_fail_" + this.mAccountId + "_开启预览失败";
			KeyEventWrite.write(value);
            return -4;
        }

        String value = "100063_ok_" + this.mAccountId + "_开启预览成功";
		KeyEventWrite.write(value);

        return 0;
    }
    
    /**
     * set camera display orientation.
     * @param context 上下文
     * @param cameraId id
     * @param camera 设置属性
     */
    public void setCameraDisplayOrientation(Context context, int cameraId,
            Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // context is cast to Activity to read the display rotation, so a non-Activity context
        // throws ClassCastException here.
        int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        default:
            break;
        }

        // A front camera's result is inverted to allow for its mirroring; a back camera subtracts.
        // Example: front sensor 270 at display 90 gives (270+90)%360=0, then (360-0)%360=0. Front
        // 270 at display 0 gives 270, then 90. Back 90 at display 0 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.mCameraOrientation = (info.orientation + degrees) % 360;
            this.mCameraOrientation = (360 - mCameraOrientation) % 360;
        } else {
            this.mCameraOrientation = (info.orientation - degrees + 360) % 360;
        }

        CustomLog.d(TAG, "SMSDKControl::setCameraDisplayOrientation() orientation: "
                        + this.mCameraOrientation);
        camera.setDisplayOrientation(this.mCameraOrientation);
    }

    /**
     * 停止摄像头预览.
     * @return 0表示成功.其他表示失败
     */
    public int stopCameraPreview() {
        CustomLog.d(TAG, "SMSDKControl::stopCameraPreview() 停止摄像头预览");

        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopCameraPreview() 未进行初始化，error. return -1");
			return -1;
        }

        // Clearing isWatchCamera stops onPreviewFrame from re-arming the watchdog if a frame still
        // arrives.
        isWatchCamera = false;
        
        recoverCameraHandler.removeMessages(0);// 停止预览时 移除重启消息 ！！！

        // A missing camera counts as already stopped and returns 0. Because status is checked
        // first, the method returns -1 after release instead.
        if (this.mCamera == null) {
            CustomLog.w(TAG, "SMSDKControl::stopCameraPreview() camera == null warning!不用停止");
            return 0;
        }

        // The camera stays open; only releaseCamera frees it. Both callback forms are cleared so
        // no later frame reaches onPreviewFrame.
        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        try {
            mCamera.setPreviewDisplay(null);
        } catch (IOException e) {
            CustomLog.e(TAG, e.toString());
        }

        mCamera.addCallbackBuffer(null);
        mCamera.setPreviewCallbackWithBuffer(null);

        return 0;
    }


    /**
     * 设备背景图片.
     * @param backgroudId 背景Id
     * @return 0表示成功.其他表示失败
     */
    public int setLocalRenderWindowBg(int backgroudId) {
        // This works only while startRenderLocalVedio has saved a camera view, and returns -1
        // otherwise. Status is not checked.
        if (mSurfaceView == null) {
            return -1;
        }
        mSurfaceView.setBackgroundResource(backgroudId);
        return 0;
    }

    /**
     * 去掉背景图片. 注意：当关闭时需要加上.
     * @return 0表示成功.其他表示失败
     */
    public int removeLocalRenderWindowBg() {
        if(mSurfaceView == null){
            return -1;
        }
        mSurfaceView.setBackgroundDrawable(null);
        return 0;
    }
    
    /**
     * 获取摄像头列表.
     * @param deviceType  device type
     * @return 摄像头列表
     */
    private List<Integer> getCameraIndexList(String deviceType) {
        CustomLog.d(TAG, "SMSDKControl::getCameraIndexList() 获取摄像头列表。 deviceType: "
                + deviceType);
        List<Integer> result = new ArrayList<Integer>();
        Camera.CameraInfo info = new Camera.CameraInfo();

        /** 获取所有的摄像头 */
        int cameraCount = Camera.getNumberOfCameras();
        
        if (cameraCount > 0) {
            for (int camIndex = 0; camIndex < cameraCount; camIndex++) {
                // For the phone type, each front camera is inserted at the head, so fronts come
                // first, with later fronts ahead of earlier ones. Other types keep index order.
                // Example: back 0 and front 1 give [1,0] for the phone type and [0,1] otherwise.
                Camera.getCameraInfo(camIndex, info);
                // 手机设备前置摄像头排在最前面
                if(DeviceType.DEVICE_PHONE.equalsIgnoreCase(deviceType) && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    result.add(0, camIndex);
                else
                    result.add(camIndex);
            }
            for (int resultindex = 0; resultindex < result.size(); resultindex++) {
                CustomLog.d(TAG, "camera index:"
                        + String.valueOf(result.get(resultindex)));
            }
        } else {
            // 没有摄像头
            CustomLog.e(TAG, "SMSDKControl:getCameraIndexList() error! 无可用摄像头设备");
            // The list is never empty, so get(0) in initSMSDK always finds an element, and with no
            // camera that element is -1.
            result.add(-1);
        }
        return result;
    }
   
    /**
     * 远端网络不好.
     */
    private void handleRemoteNetworkPoor() {
        // Each network handler forwards a fixed code with a null extra. The event is dropped when
        // no listener is set.
        CustomLog.d(TAG, "SMSDKControl::handleRemoteNetworkPoor() 远端网络差！");
        if (mSMSDKListener != null) {
        	mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_REMOTE_NETWORK_POOR,
                    null);
        }
    }

    /**
     * 本地网络不好.
     */
    private void handleLocalNetworkPoor() {
        CustomLog.d(TAG, "SMSDKControl::handleLocalNetworkPoor() 本地网络差！");
        if (mSMSDKListener != null) {
        	mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_LOCAL_NETWORK_POOR,
                    null);
        }
    }

    /**
     * 双方都不好.
     */
    private void handleAllNetworkPoor() {
        CustomLog.d(TAG, "SMSDKControl::handleAllNetworkPoor() 双方网络差！");
        if (mSMSDKListener != null) {
        	mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_ALL_NETWORK_POOR, null);
        }
    }

    /**
     * 获取网络信息.
     */
    private void handleGetNetInfo() {
        CustomLog.d(TAG, "SMSDKControl::handleGetNetInfo() 获取网络信息！");
        if (mSMSDKListener != null) {
        	mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_GET_NET_INFO, null);
        }
    }

    /**
     * 提醒切换到语音模式.
     */
    private void handleNotifyAudioMode() {
        CustomLog.d(TAG, "SMSDKControl::handleNotifyAudioMode() 提醒切换到语音模式！");
        if (mSMSDKListener != null) {
        	mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_NOTIFY_AUDIO_TYPE,
                    null);
        }
    }

    /**
     * 信号强弱提醒.
     * @param msg 信号值字符串
     */
    private void handleSignalStrengthUpdate(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleSignalStrengthUpdate() 网络信号强度更新: " + msg);
        int level;
        try {
            JSONObject jObject = new JSONObject(msg);
            // Level is read as a string and then parsed, so {"Level":"3"} and {"Level":3} both
            // give 3. Anything unparsable is logged and no status is sent.
            level = Integer.valueOf(jObject.getString("Level")).intValue();
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.SIGNAL_STRENGTH_UPDATE, level);
            }
        } catch (Exception e) {
        	CustomLog.e(TAG, "error! handleSignalStrengthUpdate()" + e.getMessage());
        }
    }

    /**
     * 处理设备丢失.
     * @param msg   设备丢失信息
     */
    private void handleDeviceLost(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleDeviceLost() 设备丢失: " + msg);
        int streamId;
        try {
            JSONObject jObject = new JSONObject(msg);
            // This follows the same pattern as the signal handler: the streamID value becomes the
            // Integer extra of DEVICES_LOST.
            streamId = Integer.valueOf(jObject.getString("streamID")).intValue();
            if (mSMSDKListener != null) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.DEVICES_LOST, streamId);
            }
        } catch (Exception e) {
        	CustomLog.e(TAG, "error! handleDeviceLost()" + e.getMessage());
        }
    }
        
    /** 摄像头预览帧回调. */
    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // 如果正常pushFrame，则表示没出问题
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);// 收到预览帧时 移除重启消息

            // Every frame, speaking or not, resets the restart count and cancels the pending
            // restart. Only while speaking is the watchdog re-armed, the frame pushed with the
            // stored orientation, and the buffer handed back.
            if (isSpeaking) {// 如果是发言状态
                if (isWatchCamera) {// 正在监控摄像头
                    recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
                }
                // data.length is the buffer size computed in startCameraPreview. mVideoStremId
                // must be the published camera stream, as set by publishCameraVideo,
                // startRenderLocalVedio or changeCamera.
                SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, data, data.length,
                        mCameraOrientation);
                if (null != mCamera) {
                    mCamera.addCallbackBuffer(data);// 激活 onPreviewFrame 回调，否则只会调用一次
                }
            }
        }
    };
    
    /**
     * 恢复摄像头handler.
     */
    private Handler recoverCameraHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CustomLog.d(TAG, "检测到发言状态不pushFrame,重启预览");
            String value = "100067_ok_" + mAccountId + "_pushFrame异常";
			KeyEventWrite.write(value);
            // This handler fires only when no preview frame arrived within the delay after arming.
            // Trace with mRecoverTime 3 and no frames: the first three firings stop and restart
            // preview, counting 1, 2 and 3. Each restart re-arms the watchdog, so the fourth
            // firing sees 3 and reports CAMERA_OPEN_FAILED. One received frame resets the count to
            // 0.
            if (mDoRecoverCount == mRecoverTime) {
                CustomLog.e(TAG, "error 摄像头打开异常！尝试重启预览" + mRecoverTime + "次，不再重启");
                recoverCameraHandler.removeMessages(0);
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.CAMERA_OPEN_FAILED, null);
            } else {

                stopCameraPreview(); // 先停止预览

                // When not speaking, the preview stays stopped and the count is cleared, so a
                // later start gets the full number of attempts.
                if (isSpeaking) {// 如果是发言状态，尝试重启摄像头
                    mDoRecoverCount++;
                    CustomLog.d(TAG, "尝试重启预览,第 " + mDoRecoverCount + "次");
                    startCameraPreview();
                } else {// 停止预览后的push操作
                    mDoRecoverCount = 0; // 置为0，以便可以把预览正常开启
                    CustomLog.d(TAG, "状态不合法，不需要恢复摄像头");
                }
            }

        }

    };
    
    /** 锁画图. */
    private void LockCanvas(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        // Locking and at once posting the canvas pushes one unchanged frame, which makes the
        // surface redraw over the new background. A null canvas means no surface is available, and
        // nothing is done.
        Canvas canvas = surfaceView.getHolder().lockCanvas();
        if(canvas == null)
        {
            return;
        }
        try {
            surfaceView.getHolder().unlockCanvasAndPost(canvas);

        } catch (Exception e) {
            CustomLog.e(TAG, e.toString());
        }

    }
    
    /**
     * 设置本地摄像头视频采集模式.
     *
     * @param resourceId   视频资源ID
     * @param paramCur 视频参数
     */
    public int setVideoParam(int resourceId, VideoParameter paramCur) {
        CustomLog.d(TAG, "SMSDKControl::setVideoParam 设置视频采集模式.resourceId: " + resourceId);
        if (paramCur == null) {
        	CustomLog.e(TAG,
                    "SMSDKControl::setVideoParam() error! param 不能为null");
			return -1;
        }
        paramCur.logSelf();
        // The object is stored by reference under resourceId, and a later call for the same id
        // replaces it. getVideoParam looks it up by camera index, so resourceId must equal a
        // camera index to take effect.
        mVideoParamMap.put(resourceId, paramCur);
		return 0;
    }
    
    /**
     * 设置媒体自适应参数.
     *
     * @param param 自适应参数
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG, "SMSDKControl::setMediaAdaptiveParam 设置媒体自适应参数.param: " + param);
        if (TextUtils.isEmpty(param)) {
            CustomLog.e(TAG, "SMSDKControl::setMediaAdaptiveParam() error! param 不能为null");
			return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            // Values are read as strings and parsed with Integer.valueOf. Key names must match
            // exactly, including the mixed-case downBandwidthcfg, downVideocfg and
            // DocVideoUpfecDataCount.
            JSONObject adaptiveSettingPara = jsonObject
                    .getJSONObject("adaptiveSettingPara");
            JSONObject upParametersCfg = adaptiveSettingPara
                    .getJSONObject("upParametersCfg");
            JSONObject downParametersCfg = adaptiveSettingPara
                    .getJSONObject("downParametersCfg");
            JSONObject upBandwidthCfg = upParametersCfg
                    .getJSONObject("upBandwidthCfg");
            JSONObject upVideoCfg = upParametersCfg
                    .getJSONObject("upVideoCfg");
            JSONObject upAudioCfg = upParametersCfg
                    .getJSONObject("upAudioCfg");
            JSONObject upDocVideoCfg = upParametersCfg
                    .getJSONObject("upDocVideoCfg");
            JSONObject downBandwidthCfg = downParametersCfg
                    .getJSONObject("downBandwidthcfg");
            JSONObject downVideoCfg = downParametersCfg
                    .getJSONObject("downVideocfg");
            JSONObject downAudioCfg = downParametersCfg
                    .getJSONObject("downAudioCfg");
            JSONObject downDocVideoCfg = downParametersCfg
                    .getJSONObject("downDocVideoCfg");
            
            //带宽配置解析
            upBandwidth = Integer.valueOf(upBandwidthCfg.getString("upBandwidth"));
            upRetransBwRatio = Integer.valueOf(upBandwidthCfg.getString("upRetransBwRatio"));
            downBandwidth = Integer.valueOf(downBandwidthCfg.getString("downBandwidth"));
            downRetransBwRatio = Integer.valueOf(downBandwidthCfg.getString("downRetransBwRatio"));
            //上行视频配置解析
            videoUpFecDataCount = Integer.valueOf(upVideoCfg.getString("videoUpFecDataCount"));
            videoUpFecCheckCount = Integer.valueOf(upVideoCfg.getString("videoUpFecCheckCount"));
            videoUpDataSendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataSendCount"));
            videoUpCheckSendCount = Integer.valueOf(upVideoCfg.getString("videoUpCheckSendCount"));
            videoUpDataRetransSendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataRetransSendCount"));
            videoUpCheckRetransSendCount = Integer.valueOf(upVideoCfg.getString("videoUpCheckRetransSendCount"));
            videoUpDataResendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataResendCount"));
            //下行视频配置解析
            videoDownFecDataCount = Integer.valueOf(downVideoCfg.getString("videoDownFecDataCount"));
            videoDownFecCheckCount = Integer.valueOf(downVideoCfg.getString("videoDownFecCheckCount"));
            videoDownDataSendCount = Integer.valueOf(downVideoCfg.getString("videoDownDataSendCount"));
            videoDownCheckSendCount = Integer.valueOf(downVideoCfg.getString("videoDownCheckSendCount"));
            videoDownDataRetransSendCount = Integer.valueOf(downVideoCfg.getString("videoDownDataRetransSendCount"));
            videoDownCheckRetransSendCount = Integer.valueOf(downVideoCfg.getString("videoDownCheckRetransSendCount"));
            videoDownDataResendCount = Integer.valueOf(downVideoCfg.getString("videoDownDataResendCount"));
            videoDelayTime = Integer.valueOf(downVideoCfg.getString("videoDelayTime"));

            //上行音频配置解析
            audioUpFecDataCount = Integer.valueOf(upAudioCfg.getString("audioUpFecDataCount"));
            audioUpFecCheckCount = Integer.valueOf(upAudioCfg.getString("audioUpFecCheckCount"));
            audioUpDataSendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataSendCount"));
            audioUpCheckSendCount = Integer.valueOf(upAudioCfg.getString("audioUpCheckSendCount"));
            audioUpDataRetransSendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataRetransSendCount"));
            audioUpCheckRetransSendCount = Integer.valueOf(upAudioCfg.getString("audioUpCheckRetransSendCount"));
            audioUpDataResendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataResendCount"));
            //下行音频配置解析
            audioDownFecDataCount = Integer.valueOf(downAudioCfg.getString("audioDownFecDataCount"));
            audioDownFecCheckCount = Integer.valueOf(downAudioCfg.getString("audioDownFecCheckCount"));
            audioDownDataSendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataSendCount"));
            audioDownCheckSendCount = Integer.valueOf(downAudioCfg.getString("audioDownCheckSendCount"));
            audioDownDataRetransSendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataRetransSendCount"));
            audioDownCheckRetransSendCount = Integer.valueOf(downAudioCfg.getString("audioDownCheckRetransSendCount"));
            audioDownDataResendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataResendCount"));
            audioDelayTime = Integer.valueOf(downAudioCfg.getString("audioDelayTime"));
            //上行课件视频配置解析
            DocVideoUpFecDataCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpfecDataCount"));
            DocVideoUpFecCheckCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpFecCheckCount"));
            DocVideoUpDataSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataSendCount"));
            DocVideoUpCheckSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpCheckSendCount"));
            DocVideoUpDataRetransSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataRetransSendCount"));
            DocVideoUpCheckRetransSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpCheckRetransSendCount"));
            DocVideoUpDataResendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataResendCount"));
            //下行课件视频配置解析
            DocVideoDownFecDataCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownFecDataCount"));
            DocVideoDownFecCheckCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownFecCheckCount"));
            DocVideoDownDataSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownDataSendCount"));
            DocVideoDownCheckSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownCheckSendCount"));
            DocVideoDownDataRetransSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownDataRetransSendCount"));
            DocVideoDownCheckRetransSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownCheckRetransSendCount"));
            DocVideoDownDataResendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownDataResendCount"));
            DocVideoDelayTime = Integer.valueOf(downDocVideoCfg.getString("DocVideoDelayTime"));
        } catch (JSONException | NumberFormatException e) {
        	CustomLog.e(TAG, "error! SMSDKControl::setMediaAdaptiveParam " + e.getMessage());
        	return -1;
        }
		return 0;
    }

    /**
     * 获取当前摄像头的视频采集模式参数.
     *
     * @return 参数  不能为null
     */
    public VideoParameter getVideoParam() {
        int resourceId = mCameraIndex; // 以摄像头索引作为资源ID
        CustomLog.d(TAG, "SMSDKControl::getVideoParam() resourceId: "
                + resourceId);
        // If no parameters are stored for the current camera index, this builds a fresh default of
        // STANDARD_CAPTURE_RATE_WEIGHT x STANDARD_CAPTURE_RATE_HEIGHT at
        // VideoParameter.DEFAULT_FPS and STANDARD_EncBitrate. The default is not stored, and the
        // method never returns null.
        VideoParameter videoParam = mVideoParamMap.get(resourceId);
        if (videoParam == null) {
        	CustomLog.d(TAG, "SMSDKControl::getVideoParam resourceId "
                            + resourceId + "没有相关设置值，使用默认值 640x480,15,300");
            // 加载默认配置
            videoParam = new VideoParameter(STANDARD_CAPTURE_RATE_WEIGHT, STANDARD_CAPTURE_RATE_HEIGHT, VideoParameter.DEFAULT_FPS, STANDARD_EncBitrate);
        }

        videoParam.logSelf();
        
        return videoParam;
    }
    
    /**
     * 设置摄像头是否打开的状态. 注意这里不去controlCamera 是因为有的设备去操作摄像头就会一直返回异常.
     * @param isOpen isOpen
     */
    private void setCameraOpenStatus(boolean isOpen) {
        CustomLog.d(TAG, "SMSDKControl::setCameraOpenStatus() isOpen: "+ isOpen);
        this.isCameraOpen = isOpen;
    }
    
    /**
     * 调整自预览View大小 .
     * @param previewWidth 预览宽
     * @param previewHeight 预览高
     */
    public int adjustPreviewSize(int previewWidth,int previewHeight){
        CustomLog.d(TAG, "SMSDKControl::adjustPreviewSize() previewWidth: " + previewWidth + "| previewHeight:" + previewHeight);
        // The width and height arguments are only logged; the size comes from the parent view and
        // the capture parameters. The saved camera view is dereferenced, so it must be set.
        adjustSurfaceFullScreenLandscape(mSurfaceView);
        return 0;
    }
    
    protected void adjustSurfaceFullScreenLandscape(final SurfaceView surfaceview) {
        // The runnable runs 20 ms later on the view's thread. The parent must by then have a
        // non-zero height, and the view's layout params must be FrameLayout.LayoutParams.
        surfaceview.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = ((ViewGroup) surfaceview.getParent()).getWidth();
                int h = ((ViewGroup) surfaceview.getParent()).getHeight();
                int capWidth = getVideoParam().getCapWidth();
                int capHeight = getVideoParam().getCapHeight();

                int localVideoWidth = w;// 本地视频宽度
                int localVideoHeight = h;// 本地视频高度

                // The view is scaled to cover the parent with no bars, and Gravity.CENTER centres
                // the overflow. With capture 640x360: a 1920x800 parent gives height 360*1920/640
                // = 1080 and width 1920; a 1280x800 parent gives width 640*800/360 = 1422 and
                // height 800; equal ratios keep the parent's size.
                if (((float) w / h) - ((float) capWidth / capHeight) > 0) { // 控件宽高比大于视频采集分辨率
                    localVideoHeight = (getVideoParam().getCapHeight() * w)
                            / getVideoParam().getCapWidth();
                } else if (((float) w / h) - ((float) capWidth / capHeight) < 0) { // 控件宽高比小于视频采集分辨率
                    localVideoWidth = (getVideoParam().getCapWidth() * h)
                            / getVideoParam().getCapHeight();
                }

                CustomLog.d(TAG,
                        "SMSDKControl::adjustSurfaceFullScreenLandscape() surfaceview width:" + w
				                + " | surfaceview hight: " + h
				                + " | localVideoWidth width: " + localVideoWidth
				                + " | localVideoHeight height: " + localVideoHeight
				                + " | parentWidth: " + ((ViewGroup) surfaceview.getParent()).getWidth()
				                + " |parentHeight: " + ((ViewGroup) surfaceview.getParent()).getHeight());
                if (surfaceview != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceview.getLayoutParams();

                    params.width = localVideoWidth;
                    params.height = localVideoHeight;
                    params.gravity = Gravity.CENTER;

                    CustomLog.d(TAG,
                            "SMSDKControl::adjustSurfaceFullScreenLandscape() leftMargin: " + params.leftMargin
				                    + " | topMargin: " + params.topMargin
				                    + " | bottomMargin: " + params.bottomMargin + " | rightMargin: "
				                    + params.rightMargin);
                    surfaceview.setLayoutParams(params);
                    // The transparent background replaces the closed-camera image that
                    // releaseCamera may have set.
                    surfaceview.setBackgroundColor(0x00000000);
                }
            }
        }, 20);

    }
}
