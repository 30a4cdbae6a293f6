package cn.obvolor.butelopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.CmdId;
import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKMeetingControlOperationCode;
import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKOperationCode;
import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKReturnCode;
import cn.obvolor.butelopensdk.constconfig.GalnefenOpenSDKStatusCode;
import cn.obvolor.butelopensdk.constconfig.MediaType;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.NotifyType;
import cn.obvolor.butelopensdk.constconfig.RespModelStatusCode;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for meeting-control requests. Each request method returns an error code at once and
 * keeps the caller's listener. Only one such request can be in flight at a time.
 *
 * Facade over meeting control, SMSDK media and screen sharing. Meeting-control requests share one
 * pending slot, mMeetingControlOperation: 5 stop-speak, 6 give-mic, 7 lock, 8 exit. While it is
 * nonzero, most new requests return -3.
 *
 * Handles server notices about screen sharing, the main speaker and published streams in the
 * current meeting. Each handler updates the matching SpeakerInfo and then notifies listeners.
 * Every handler reads mMeetingInfo without a null check, so it must be set before any notice
 * arrives.
 *
 * This is the SDK entry point. Public calls return 0 on success or a negative code, and every one
 * returns -5 until the instance is INITED.
 *
 * Entry point for meeting audio control. It keeps the meeting state, the listeners waiting on
 * loudspeaker requests, and a single pending-operation code. Going by the code's own comments,
 * loudspeaker and MIC status use 1 for open and 2 for closed.
 *
 * Dispatches server responses and notices for a meeting to callbacks and listeners, keeping the
 * meeting state in mMeetingInfo current.
 *
 * This class keeps one listener list per kind of pending operation. The callback helpers fire the
 * whole list once with a single result and then clear it, so callers have to register again for
 * every new request.
 */
public class GalnefenOpenSDK {
    /**通知listener*/
    /**
     * @DESC: 提供给外部的回调监听。
     */
    public static interface GalnefenOpenSDKNotifyListener {
        /**
         * Receives a NotifyType value and a payload whose kind depends on the type. For most
         * server notices the payload is the server Cmd, and for many media events it is null.
         * SPEAKER_VIDEO_PARAM_UPDATE carries the account id as a String, SIGNAL_STRENGTH_UPDATE
         * carries an Integer and HANDLE_EXCEPTION_SUC carries a Boolean. Calls arrive on whatever
         * thread raised the event, including the Timer thread of the document-size poll.
         */
        public void onNotify(int type, Object data);
    }
	// 监听者定义的内部类
    /**
     * 视频会议功能结果回调接口
     * 返回参数意义取决于具体的回调方法
     */
    /**
     * @DESC: 提供给外部的操作回调监听。
     */
    public static interface GalnefenOpenSDKOperationListener {
        /**
         * Usually receives the server response Cmd. The speak-request path passes null here when
         * the own START_SPEAK arrives.
         */
        public void onOperationSuc(Object data);

        /**
         * Receives the failing Cmd, or null in three cases: a 10-second timeout in
         * mTimeoutCmdHandler, a refused speak request, or a failed camera preview in
         * handleAskForOpenCameraResp.
         */
        public void onOperationFail(Object data);
    }
	/**
	 * SDK 初始化状态
	 *
	 */
	/** 初始化状态 */
	private enum InitStatus {
		/**
		 * 未初始化
		 */
		NULL,
		/**
		 * 已初始化
		 */
		INITED
	}
    // 内部控制模块：会议控制、SMSDK、屏幕分享
    //会议操作
    private MeetingControl mMeetingControl;
    /** 媒体播放sdk提供控制对象 */
    private SMSDKControl mSMSDKControl;
    /** 屏幕共享对象 */
  //屏幕共享
    private ScreenShareControl mScreenShareControl;
	/**
	 * 本次会议信息
	 */
    /** 会中信息类 */
    private MeetingInfo mMeetingInfo;


    @Deprecated
    private int mDeviceResolutionType;
    /**
     * Configuration path, log path, server URL and device type are copied in by init and handed to
     * the control modules when they are created. They must be stored before initMeetingControl,
     * initSMSDKControl and initScreenSharingControl run.
     */
    private String mCfgPath;
    private String mLogFileOutPath;
    private String mRcURL;
    private String mDeviceType;
	// 内部变量
	/**
	 * token
	 */
    private String mToken;
	/**
	 * Starts as NULL. While it is not INITED, the guarded requests return -5 before they touch
	 * mMeetingInfo.
	 */
    // 初始化状态
	/**
	 * sdk初始化状态
	 */
    private InitStatus mInitStatus = InitStatus.NULL;
    /**
     * Session state taken from GalnefenOpenSDKStatusCode. A token timeout or a 981 exception
     * command sets it to EXCEPTION, and a completed join or recovery sets it to JOIN_MEETING_SUC.
     * handleJoinMeetingResp reads it to choose between loading speakers afresh and reconciling
     * them through updateSpeakerInfo. It also decides there whether a rejoining master keeps the
     * local meeting style.
     */
    private int mStatus;
    /**
     * Passed to the media SDK as the close-camera background id, once the media SDK init succeeds.
     */
    private int mCloseCameraId;
    /**
     * Starts as an empty array and is replaced by the server's array on each successful
     * participant-list response. getParticipatorList hands out this same object, not a copy.
     */
    private JSONArray mParticipatorList = new JSONArray();
    /**
     * Stored by setRelayWhiteList and sent with every join and rejoin request. It must be set
     * before joinMeeting to take effect on the first join.
     */
    private String mRelayIdWhiteList;
    /** 网络信号强度 */
    private int mSignalStrengthLevel = 0;

	/**
	 * 定时更新文档流宽高信息
	 */
    private Timer renderVideoTimer;
    /**
     * The poll task built by setRenderVideoTimeTask. stopRemoteVideo cancels it together with
     * renderVideoTimer and then sets both fields to null.
     */
    private TimerTask renderVideoTimerTask;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();

    /**
     * Registered with the media SDK by initSMSDKControl. Every status it reports is forwarded
     * unchanged to dispatchSMSDKResp.
     */
    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
        @Override
        public void onStatus(int status, Object obj) {
            dispatchSMSDKResp(status, obj);
        }
    };

    /**
     * Gate for every server command from MeetingControl. The join response always passes. Any
     * other command passes only after init has finished and while the slot does not hold
     * JOIN_MEETING, so notices arriving between joinMeeting and its answer are dropped, not
     * queued. The test compares against JOIN_MEETING only, so a rejoin started by reJoinMeeting
     * does not block other commands.
     */
    private MeetingControl.MeetingControlListener mMeetingControlListener = new MeetingControl.MeetingControlListener() {
        @Override
        public void onReceiveCmd(Cmd cmd) {
            CustomLog.i(TAG, "GalnefenOpenSDK::MeetingControlListener onReceiveCmd.id = " + cmd.getCmdId());
            // 7002 为加入会议回应；加入会议操作进行中(1)时丢弃其它命令
            if (cmd.getCmdId() == CmdId.JOIN_MEETING_RESP
                    || (mInitStatus == InitStatus.INITED && mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.JOIN_MEETING)) {
                dispatchCmd(cmd);
            } else {
                CustomLog.i(TAG, "在加入会议回应之前收到其它命令，直接丢弃");
            }
        }
    };

    /**
     * Callbacks from the local screen-share module. Starting a share publishes the captured frames
     * as a document-video stream in the media SDK and then announces that stream to the server.
     * Stopping unpublishes the stream and tells the server. applyForStart and applyForStop only
     * forward requests; the server's answers arrive later through dispatchCmd.
     */
    private ScreenShareControl.ScreenShareListener mScreenShareListener = new ScreenShareControl.ScreenShareListener(){

        @Override
        public void startShareing(int height, int width, int bitRate,
                int imageFormat) {
            CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() height: " + height + " |width: " + width
                        + " |bitrate: " + bitRate + " filmformat: " + imageFormat);
            // Sharing needs an own speaker entry, because the document stream uses that speaker's
            // sync id. Without an entry the share is stopped at once with the stop-speak reason,
            // and nothing is published.
            SpeakerInfo ownerSpeaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
            if (ownerSpeaker == null){
                CustomLog.e(TAG, "GalnefenOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
                mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_STOP_SPEAK, "未发言");
                return;
            }
            int resourceId = StreamInfo.RESOURCE_TYPE_DOC_VIDEO;
            int syncId = ownerSpeaker.getSyncId();
            // Publishing happens locally first. The media SDK returns the stream id that is
            // recorded below, and the server hears about the stream only afterwards.
            int streamId = mSMSDKControl.publishDocVideo(resourceId, width, height, bitRate,syncId, imageFormat);

            // The speaker is marked as sharing now, without waiting for the server's reply to the
            // publish request sent below.
            ownerSpeaker.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);
            ownerSpeaker.setDocVideoParam(new VideoParameter(width, height, VideoParameter.DEFAULT_FPS, bitRate));
            mScreenShareControl.setStreamId(streamId);
            CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() streamId: " + streamId);
            StreamInfo docInfo = new StreamInfo(streamId, resourceId, syncId, MediaType.TYPE_DOC_VIDEO);
            // The entry is stored under the document-video resource id. stopShareing and
            // stopLocalVideo find the stream id through that key.
            ownerSpeaker.addStreamInfo(resourceId, docInfo);

            CustomLog.d(TAG, "speaker = " + ownerSpeaker.toString());
            //发布数据流
            JSONArray publishedJsonArray = new JSONArray();
            // The server-side stream description has three fields: the resource id as a string,
            // the media type converted to server numbering, and extraInfo with the sync id and the
            // width and height just stored by setDocVideoParam.
            JSONObject docJsonObject = new JSONObject();
            try {
                docJsonObject.put("resourceId", String.valueOf(resourceId));
                //文档视频共享，MediaType为3
                docJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_DOC_VIDEO));
                docJsonObject.put("extraInfo", Cmd.createExtraInfo(syncId,ownerSpeaker.getDocVideoResolution()[0], 
                		ownerSpeaker.getDocVideoResolution()[1]));
            } catch (JSONException e) {
                // A JSON error is only logged. The partly filled object is still put into the
                // array and sent.
                CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
            }
            publishedJsonArray.put(docJsonObject);
            // This publish does not claim the pending slot. Its answer reaches
            // handleAskOpertionStreamResp, which acts on whatever the slot holds at that moment
            // and then clears it.
            mMeetingControl.askPublishOrUnPublishStreams(mToken, Cmd.STREAM_OPERATOR_TYPE_PUBLISH, publishedJsonArray);
            //对界面展示状态进行推送
            handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);

        }

        @Override
        public void stopShareing() {
            CustomLog.i(TAG, "GalnefenOpenSDK::stopShareing()");
            // Three guards make a repeated or stray stop do nothing: no own speaker entry, a
            // sharing state other than SCREEN_SHARING, or no document-video entry.
            SpeakerInfo ownerSpeaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
            if (ownerSpeaker == null){
                CustomLog.w(TAG, "GalnefenOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
                return;
            }
            if (ownerSpeaker.getScreenShareStatus() != SpeakerInfo.SCREEN_SHARING){
                CustomLog.w(TAG, "warning! GalnefenOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
                return;
            }
            //释放对应的视频流
            StreamInfo docStreamInfo = ownerSpeaker.getStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);
            if (docStreamInfo == null){
                CustomLog.w(TAG, "error! GalnefenOpenSDK::stopShareing() 无文档共享视频流信息");
                return;
            }
            int streamId = docStreamInfo.getStreamId();
            // The unpublish, the server request and the UI notice all run only while the media
            // control exists. The speaker's sharing flag and document-stream entry are left as
            // they are by this method.
            if (mSMSDKControl != null){
                mSMSDKControl.unPublish(streamId);
                //给服务器发送停止屏幕分享消息
                mMeetingControl.applyForStopScreenShareing(mToken);
                //对界面展示状态进行推送
                handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
            }

        }

        @Override
        public void onNameChanged(String name) {
        	CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener onNameChanged name: " + name);
        }

        @Override
        public void frameDateArrive(byte[] data) {

        }

  

        @Override
        public void applyForStop() {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener applyForStop");
			// Only forwards the request to the server. Its answer frees the pending slot in
			// handleApplayForStopScreenSharingResp.
			mMeetingControl.applyForStopScreenShareing(mToken);

		}

		@Override
		public void applyForStart() {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener applyForStart");
			// 申请开始屏幕分享
			int ret = mMeetingControl.applyForStartScreenSharing(mToken);
			// A failed send is reported back to the share module as UI busy. A request that was
			// sent is answered later by handleApplayForStartScreenSharingResp and then by
			// handleServerReturnApplayForSharingResult.
			if (ret != 0) {
				CustomLog.d(TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
				mScreenShareControl.responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_UI_BUSY);
			}
		}
    };

    //超时没有回应，也触发操作
    private Handler mTimeoutCmdHandler = new Handler(){
        // Handles requests whose response only acknowledges, with success signalled by a later
        // command. The speak, stop-speak, lock and give-mic responses each post message 0 with a
        // 10-second delay, and the confirming command removes it. The Handler is built with the
        // no-argument constructor, so it runs on the looper of the thread that constructed this
        // object.
        @Override
        public void handleMessage(Message msg) {
            CustomLog.i(TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
             // Failure callbacks fire while the slot still holds the operation. Any request a
             // listener starts from inside its callback therefore gets the pending error.
             if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK) {
                callbackAskForSpeakOperation(false, null);
            } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK) {
                callbackAskForStopSpeakOperation(false, null);
            } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.LOCK_MEETING) {
                // lockMeeting stored the wanted lock state before any answer. For lock values 0
                // and 1, 1 - x puts back the earlier value: an intent of 1 becomes 0.
                mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
                callbackLockMeetingOperation(false, null);
            } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.GIVE_MIC) {
                callbackGiveMicOperation(false, null);
            }
            // The slot is freed whatever operation it holds when the message fires, including
            // operations that got no failure callback above.
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
        }
    };
    /** 加入会议顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * 退出会议操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 申请发言顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /** 取消申请发言（或者主动停止发言）顶层回调监听列表 */
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * 传递麦克风权限操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /*##################其他模块###################*/
    /**
     * 会议加锁/解锁操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    // ------------ 外部使用回调监听 ------------

    /**
     * 打开/关闭 摄像头操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	// 用户添加的监听者
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	/**
	 * openmic 操作监听器
	 */
    /**
     * 打开/关闭 麦克风操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	/**
	 * closemic 操作监听器
	 */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * 打开/关闭 扬声器操作监听
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    /**
     * The loudspeaker requests set the loudspeaker flag before sending. The response handlers
     * restore that flag on refusal before firing these listeners.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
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

	/**
	 * Holds the code of the request that is in flight, or 0 when none is. A nonzero value makes
	 * every guarded request return -3 until it is set back to 0. The values set here are 12, 14,
	 * 15, 16, 17, 18, 19 and 23.
	 */
    // 当前正在进行的会议控制操作，0 表示没有
	/**
	 * 位操作执行中标志
	 * 0:无操作
	 * 21:打开麦克风操作
	 * 22:关闭麦克风操作
	 * 正在执行其他操作，不允许执行其位操作
	 */
    /** 业务操作命令处理 */
    private int mMeetingControlOperation;

    /** APP通知顶层回调监听列表 */
    private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
    /**
     * Handed to every control module, to the network helpers and to the phone-state monitor.
     */
    private Context mContext;
    
    /**
     * Only stores the context. No module exists until init runs, so the guarded calls return the
     * not-init code until then.
     */
    public GalnefenOpenSDK(Context context) {
        CustomLog.i(TAG, "构造ButelOpenSDK");
        mContext = context;
    }

    /**
     * The list is created on first use. A listener already in the list is not added again, so
     * registering twice still gives one call per notice. Always returns 0.
     */
    public int addGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener notifyListener){
        if (mNotifyListenerList == null)
            mNotifyListenerList = new ArrayList<GalnefenOpenSDKNotifyListener>();

        if (!mNotifyListenerList.contains(notifyListener))
            mNotifyListenerList.add(notifyListener);
        return 0;
    }
    
    /**
     * Returns false when the list was never created or the listener is not in it; otherwise
     * returns the result of the removal.
     */
    public boolean removeGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener notifyListener){
        return (mNotifyListenerList!= null && mNotifyListenerList.contains(notifyListener))
                ? mNotifyListenerList.remove(notifyListener) : false;
    }


    /**
     * 初始化ButelOpenSDK
     * @param accountId 账号ID
     * @param accountName 账号名称
     * @param meetingId 会议ID
     * @param deviceResolutionType 设备视频分辨率等级
     * @param cfgPath 配置文件路径
     * @param logFileOutPath 日志输出路径
     * @param rcURL 服务器地址
     * @param deviceType 设备类型
     * @param closecameraid 关闭摄像头ID
     * @return =0 成功
     *         =-1 初始化会议控制失败
     *         =-2 初始SMSDK失败
     *         =-3 初始化屏幕分享失败
     */
    public int init(String accountId, String accountName,
                    int meetingId, int deviceResolutionType, String cfgPath, String logFileOutPath,String rcURL,String deviceType,int closecameraid) {
        // The modules start in a fixed order: meeting control, then the media SDK, then screen
        // sharing, each using the ids and paths stored below. The first failure returns its code
        // at once. The status then stays NULL, so every guarded call keeps refusing.
        CustomLog.i(TAG, "初始化ButelOpenSDK" + this
        		+ "accountId=" + accountId + "accountName="+ accountName + "meetingI"+ meetingId
        		+ "deviceResolutionType="+ deviceResolutionType +"logFileOutPath="+ logFileOutPath
        		+"cfgPath="+ cfgPath+"rcURL="+ rcURL+"deviceType="+ deviceType
        );
        // A MeetingInfo made earlier by setAutoSpeak is kept, so an auto-speak choice made before
        // init survives into the join request.
        if (mMeetingInfo == null)
            mMeetingInfo = new MeetingInfo();

        mMeetingInfo.meetingId = meetingId;
        mMeetingInfo.accountId = accountId;
        mMeetingInfo.accountName = accountName;
        mCloseCameraId = closecameraid;
        mDeviceResolutionType = deviceResolutionType;
        mCfgPath = cfgPath;
        mLogFileOutPath = logFileOutPath;
        mRcURL = rcURL;
        mDeviceType = deviceType;

        int res;

        res = initMeetingControl();
        if (res != 0) {
            CustomLog.w(TAG, "初始化会控失败:" + res);
            return -1;
        } else {
            CustomLog.i(TAG, "初始化会控成功");
        }

        res = initSMSDKControl();
        if (res != 0) {
            CustomLog.w(TAG, "初始化SM_SDK 失败:" + res);
            return -2;
        } else {
            CustomLog.i(TAG, "初始SM_SDK成功");
        }

        // The first two steps succeed on 0, but the screen-share step counts as success only when
        // its result is positive. A result of 0 or a negative value both return -3.
        res = initScreenSharingControl();
        if (res <= 0) {
            CustomLog.w(TAG, "初始化屏幕分享失败:" + res);
            return -3;
        }else {
        	CustomLog.i(TAG, "初始屏幕分享成功");
		}
        CustomLog.i(TAG, "初始化ButelOpenSDK完成" + this);
        // Set only after all three modules started. From here the guarded public calls and the
        // command gate in mMeetingControlListener let requests and commands through.
        mInitStatus = InitStatus.INITED;
        return 0;
    }


    /**
     * 加入会议接口
     *
     * @param listener 操作回调
     * @param token 令牌
     * @param adminId 主持人accountId
     */
    public int joinMeeting(GalnefenOpenSDKOperationListener listener,
                           String token,String adminId) {
        CustomLog.i(TAG,"发送加入会议命令  mMeetingControlOperation = "+mMeetingControlOperation);
        int ret = 0;
        int returnCode = 0;
        int role;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            CustomLog.w(TAG, "加入会议失败,存在正在操作事件: -3");
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        // The slot is claimed before sending. This makes mMeetingControlListener drop every other
        // command until handleJoinMeetingResp frees the slot.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.JOIN_MEETING;

        mToken = token;
        mMeetingInfo.adminId = adminId;
        // The role depends on whether an own speaker entry already exists: with an entry the
        // speaking role is sent, and without one the listening role is sent.
        role = !isSpeaking() ? MeetingInfo.MemberStatus.IS_LISTENING : MeetingInfo.MemberStatus.IS_SPEAKING;
        // The two zero arguments differ from reJoinMeeting, which passes 1 and the own stream
        // description at the same positions.
        returnCode = mMeetingControl.joinMeeting(
                mToken, mMeetingInfo.adminId, role, 0, mMeetingInfo.accountName, 0, mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);

        if (returnCode != 0) {
            CustomLog.w(TAG, "加入会议失败-1");
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
            ret = -1;
        } else {
            // The listener is added only after a successful send. callbackJoinMeetingOperation
            // does not empty this list, so listeners from earlier joins stay registered.
            mJoinMeetingListenerList.add(listener);
            CustomLog.i(TAG, "加入会议操作请求成功，等待服务器返回！");
        }

        return ret;
    }

    /**
     * 申请发言接口
     * @param listener 结果回调参数
     * @param userId 用户id，申请有权限设置该值，没权限设置为""；非主持人设置该值为自己id
     * @return =0: 成功;
     *         =-1: 申请发言命令发送失败;
     *         =-3: 存在正在操作的事件;
     *         =-4: 正在发言，不能再次申请发言
     */
    public int askForSpeak(GalnefenOpenSDKOperationListener listener, String userId){
        int ret = 0;

        // The already-speaking test comes before the pending test, so a speaker always gets -4,
        // even while another request is pending.
        if (isSpeaking()) {
            CustomLog.w(TAG, "正在发言，不能在申请发言");
            return -4;
        }
        CustomLog.i(TAG,"发送申请发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
       
        // The slot is claimed before sending and released when the send fails. On a positive
        // response handleAskForSpeakResp starts the 10-second timeout. The request completes only
        // when the START_SPEAK command for the own account reaches handleStartSpeak.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK;
        int returnCode = mMeetingControl.askForSpeak(mToken, userId);
        if (returnCode != 0) {
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
            ret = -1;
        } else {
            mAskForSpeakListenerList.add(listener);
            CustomLog.i(TAG,"发送申请发言命令结束");
        }
        return ret;
    }

    /**
     * 申请打开摄像头接口
     * @param listener 结果回调参数
     * @return =0: 成功;
     *         =-1: 未发言或发布流失败;
     *         =-2: 摄像头已打开;
     *         =-3: 存在正在操作的事件;
     *         =-5: 未初始化
     */
    public int askForOpenCamera(GalnefenOpenSDKOperationListener listener){
        // ret starts at -1, so three paths return -1 without assigning it: not speaking, a failed
        // send and a JSON error.
        int ret = -1;
        CustomLog.d(TAG,"GalnefenOpenSDK::askForOpenCamera()"+"申请打开摄像头");
        
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        // Only a current speaker can publish video, so the own entry must exist. Its sync id and
        // resolution are also needed for extraInfo.
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开摄像头");
            return ret;
        }
        if (speakerInfo.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN){
            CustomLog.w(TAG, "GalnefenOpenSDK::openCamera error! 当前已是打开状态。");
            return -2;
        }
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            CustomLog.w(TAG, "askForOpenCamera,正在执行其他操作,mMeetingControlOperation = "+mMeetingControlOperation);
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        // The server is asked first. The camera starts and the video is published locally only
        // once the answer passes through handleAskOpertionStreamResp to
        // handleAskForOpenCameraResp.
        JSONArray publishedJsonArray = new JSONArray();
        JSONObject videoObject = new JSONObject();
        try {
            videoObject.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
            videoObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));

            // extraInfo carries the speaker's sync id followed by the current video width and
            // height.
            videoObject.put("extraInfo", Cmd.createExtraInfo(speakerInfo.getSyncId(),speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1]));
            publishedJsonArray.put(videoObject);
            CustomLog.d(TAG,"jsonArray="+publishedJsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
                    Cmd.STREAM_OPERATOR_TYPE_PUBLISH, publishedJsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return ret;
            }
            // The slot is claimed only after the send succeeds, so a failed send leaves it free.
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_CAMERA;
            mAskForOpenCameraListenerList.add(listener);
            ret = 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        return ret;
    }


	/**
	 * @Title askForCloseCamera
	 * @Description
	 *                  申请关闭摄像头。发言状态下可操作。非发言状态下或者发言人摄像头状态为关闭状态下，不可操作。
	 * @param askForCloseCameraListener
	 * @return errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含当前未发言）
	 *         -3 正在进行其他操作
	 *         -4 已经是关闭状态
	 *         -5 未初始化
	 */

	public int askForCloseCamera(GalnefenOpenSDKOperationListener askForCloseCameraListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::askForCloseCamera() 申请关闭摄像头");
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}
		// 只有发言人调用即可。
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前未发言，无法关闭麦克风");
			return -1;
		}

		// An already-closed camera returns -4 here, while askForOpenCamera returns -2 for an
		// already-open camera.
		if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前已是关闭状态。");
			return -4;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject videoStreamJson = new JSONObject();
		try {
			videoStreamJson.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
			videoStreamJson.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));
			videoStreamJson.put(
					"extraInfo",
					Cmd.createExtraInfo(speaker.getSyncId(), speaker.getVideoResolution()[0],
							speaker.getVideoResolution()[1]));
			jsonArray.put(videoStreamJson);
			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
			// 2: 取消发布
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, Cmd.STREAM_OPERATOR_TYPE_UNPUBLISH, jsonArray);

			// The camera is still running at this point. handleAskForCloseCameraResp closes it and
			// unpublishes the video stream once the server accepts.
			if (result != 0) {
				CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
				// STP 请求失败
				return -1;
			}
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_CAMERA;
			mAskForCloseCameraListenerList.add(askForCloseCameraListener);
			return 0;
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}
	}





	
	/**
	 * <b>function:</b> 打开远端视频画面
	 * @param accountId 参会人 accountId
	 * @return errorCode 错误代码，0 成功
	 */
	public int openRemoteVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo accountId: " + accountId);

		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		int error_reason = -1;
		// The status is set to open before resuming, because resumeSubscribe returns -4 while the
		// video status is VIDEO_OFF. The earlier off-reason is kept for restoring on failure. For
		// example, a stream paused automatically for being above VGA returns to VIDEO_OFF with
		// that same reason if the resume then fails.
		if (speaker != null) {
			if (speaker.getVideoStatus() == SpeakerInfo.VIDEO_OPEN) {
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
				return 0;
			}
			error_reason = speaker.getVideoOffReason();
			speaker.setVideoStatus(SpeakerInfo.VIDEO_OPEN, SpeakerInfo.VIDEO_OFF_REASON_NULL);
		}
		// With no speaker entry the call still reaches resumeSubscribe, which then returns -2 and
		// nothing is restored.
		int result = resumeSubscribe(accountId, MediaType.TYPE_VIDEO);

		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面成功");
		} else {
			CustomLog.e(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
			if (speaker != null) {
				speaker.setVideoStatus(SpeakerInfo.VIDEO_OFF, error_reason);
			}
		}

		return result;
	}

	public int closeRemoteVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteVideo accountId: " + accountId);

		// Both 0 and -3 come from pauseSubscribe only after it found the speaker, so the lookup
		// below finds the speaker. -3 means no stream of that type exists, and that counts as
		// closed. The manual off-reason makes later publish notices pause the stream again, and
		// makes resumeSubscribe refuse it until openRemoteVideo is called.
		int result = pauseSubscribe(accountId, MediaType.TYPE_VIDEO);

		// -3 也视为关闭成功
		if (result == 0 || result == -3) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭视频画面成功");
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			speaker.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_MANUAL);
			result = 0;
		}
		return result;
	}

	/**
	 * @Title openRemoteDocVideo
	 * @Description
	 *                  打开远端文档视频画面
	 * @param accountId
	 *            参会人 accountId
	 * @return int errorCode 错误代码，0 成功
	 */
	public int openRemoteDocVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo accountId: " + accountId);
		// Doc video is set open before resuming, because resumeSubscribe returns -4 while it is
		// DOC_VIDEO_OFF. It is set back to off when the resume fails.
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if (speaker != null) {
			if (speaker.getDocVideoStatus() == SpeakerInfo.DOC_VIDEO_OPEN) {
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
				return 0;
			}
			speaker.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OPEN);
		}
		int result = resumeSubscribe(accountId, MediaType.TYPE_DOC_VIDEO);

		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开文档视频画面成功");
		} else if (speaker != null) {
			speaker.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OFF);
		}

		return result;
	}

	/**
	 * function: 关闭远端文档视频画面
	 * 
	 * @param accountId
	 *            参会人 accountId
	 * @return errorCode 错误代码，0 成功
	 */
	public int closeRemoteDocVideo(String accountId) {
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteDocVideo accountId: " + accountId);

		int result = pauseSubscribe(accountId, MediaType.TYPE_DOC_VIDEO);

		// Only a 0 result marks doc video as off. Unlike closeRemoteVideo, a -3 result is returned
		// as it is and changes nothing.
		if (result == 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭文档视频画面成功");
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			speaker.setDocVideoStatus(SpeakerInfo.DOC_VIDEO_OFF);
		}
		return result;
	}

	/**
	 * @Title masterSetMainSpeaker
	 * @Description
	 *                  设置主发言人。只有主持人才具有此权利。
	 *                  不拥有权限将返回-2
	 * @param mainSpeakerId
	 *            设定的主发言人accountId
	 * @param masterSetMainSpeakerListener
	 * @return errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含指定的主持人非发言人）
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 */
	@Deprecated
	public int masterSetMainSpeaker(String mainSpeakerId, GalnefenOpenSDKOperationListener masterSetMainSpeakerListener) {

		// No init check is made here. The tests run in this order: master role, target already
		// speaking, then the pending slot.
		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		SpeakerInfo speakerInfo = getSpeakerInfoById(mainSpeakerId);

		if (speakerInfo == null) {
			CustomLog.w(TAG, "指定的主持人非发言人，无法设置");
			return -1;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}
		// On success the slot holds MASTER_SET_MAIN_SPEAKER until handleSetMainSpeakerResp frees
		// it and fires the listener.
		int result = mMeetingControl.masterSetSpeaker(mToken, mainSpeakerId);
		if (result == 0) {
			// 添加监听 listener
			mMasterSetMainSpeakerListenerList.add(masterSetMainSpeakerListener);
			CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.MASTER_SET_MAIN_SPEAKER;
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * function: 更改会议模式请求
	 * 
	 * @param meetingStyle
	 *            会议模式
	 * @param masterChangeMeetingModeListener
	 * @return: @return errorCode 错误代码
	 *          0 成功
	 *          -1 失败
	 *          -2 无操作权限
	 *          -3 正在进行其他操作
	 *          -4 会议模式相同，不能改变模式
	 *          -5 未初始化
	 */
	public int masterChangeMeetingMode(int meetingStyle, GalnefenOpenSDKOperationListener masterChangeMeetingModeListener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::masterChangeMeetingMode() meetingStyle: " + meetingStyle);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		// The same-style test comes before the role test, so a non-master asking for the current
		// style gets -4 rather than -2.
		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}

		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}
		// The requested style is not stored. On success handleNotifyMasterMeetingModeResp toggles
		// the local style instead.
		int result = mMeetingControl.masterChangeMeetingMode(mToken, meetingStyle);

		if (result == 0) {
			// 添加监听 listener
			mMasterChangeMeetingModeListenerList.add(masterChangeMeetingModeListener);
			CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.MASTER_CHANGE_MEETING_MODE;
		} else {
			return -1;
		}
		return 0;
	}

	/**
	 * @Title masterSetUserStartSpeakOnMic
	 * @Description
	 *                  主持人指定参会方发言。
	 * @param beSpeakedUserId
	 *            被指定说话人accountId
	 * @param beSpeakedUserName
	 *            被指定说话人 userName
	 * @param replaceId
	 *            被取消的发言人
	 * @param masterSetUserStartSpeakOnMicListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -4 指定发言的参会方，已经在发言
	 *         -5 未初始化
	 */
	public int masterSetUserStartSpeakOnMic(String beSpeakedUserId, String beSpeakedUserName, String replaceId,
			GalnefenOpenSDKOperationListener masterSetUserStartSpeakOnMicListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() beSpeakedUserId " + beSpeakedUserId
				+ " | beSpeakedUserName: " + beSpeakedUserName + " | replaceId:" + replaceId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		// An existing speaker entry for the target gives -4. replaceId is passed to the server
		// without a local check.
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId);

		if (speaker != null) {
			CustomLog.w(TAG, "指定发言的参会方，已经在发言");
			return -4;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		// 发送请求
		int result = mMeetingControl.masterSetUserStartSpeakOnMic(mToken, beSpeakedUserId, replaceId);
		if (result == 0) {
			// 添加监听 listener
			mMasterSetUserStartSpeakOnMicListenerList.add(masterSetUserStartSpeakOnMicListener);
			CustomLog.i(TAG, "masterSetUserStartSpeakOnMic 发送请求");
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.MASTER_SET_USER_START_SPEAK_ON_MIC;
		} else {
			CustomLog.w(TAG, "指定发言失败 resultId: " + result);
			return -1;
		}

		return 0;
	}

	/**
	 * @Title masterSetUserStopSpeakOnMic
	 * @Description
	 *                  主持人取消麦克风
	 * @param beSpeakedUserId
	 *            被指定取消说话的参会人accountId
	 * @param masterSetUserStopSpeakOnMicListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败（含指定取消发言的参会方未做发言）
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int masterSetUserStopSpeakOnMic(String beSpeakedUserId,
			GalnefenOpenSDKOperationListener masterSetUserStopSpeakOnMicListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() beSpeakedUserId " + beSpeakedUserId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		// The target must already be in the speaker list, or the request returns -1 without being
		// sent.
		SpeakerInfo speaker = getSpeakerInfoById(beSpeakedUserId);

		if (speaker == null) {
			CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
			return -1;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		// 发送请求
		int result = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
		if (result == 0) {
			// 添加监听 listener
			mMasterSetUserStopSpeakOnMicListenerList.add(masterSetUserStopSpeakOnMicListener);
			CustomLog.i(TAG, "masterSetUserStopSpeakOnMic 发送请求");
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.MASTER_SET_USER_STOP_SPEAK_ON_MIC;
		} else {
			CustomLog.w(TAG, "取消指定发言失败 resultId: " + result);
			return -1;
		}

		return 0;

	}

	/**
	 * @Title masterKickUser
	 * @Description
	 *                  主持人踢人
	 * @param beKickedUserId
	 *            被踢参会人 accountId
	 * @param masterKickUserListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int masterKickUser(String beKickedUserId, GalnefenOpenSDKOperationListener masterKickUserListener) {
		CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() beKickedUserId " + beKickedUserId);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不具有此权限");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		// 发送请求
		int result = mMeetingControl.masterKickUser(mToken, beKickedUserId);
		// The target id is sent without a local check that it is in the meeting. The answer frees
		// the slot in handleMasterKickUserResp.
		if (result != 0) {
			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + result);
			return -1;
		}

		// 添加监听 listener
		mMasterKickUserListenerList.add(masterKickUserListener);
		CustomLog.i(TAG, "masterKickUser 发送请求");
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.MASTER_KICK_USER;
		return 0;
	}

	/**
	 * @Title userAskForRaiseHand
	 * @Description
	 *                  与会方举手申请发言。
	 * @param userAskForRaiseHandListener
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限（自己不是参会方）
	 *         -3 正在进行其他操作
	 *         -5 未初始化
	 */
	public int userAskForRaiseHand(GalnefenOpenSDKOperationListener userAskForRaiseHandListener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::userAskForRaiseHand()");

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		// Only COMMON_ROLE may raise a hand. A master or any other role gets -2.
		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.COMMON_ROLE) {
			CustomLog.w(TAG, "参会方才能举手");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		// 发送请求
		int result = mMeetingControl.userAskForRaiseHand(mToken);

		if (result == 0) {
			// 添加监听 listener
			mUserAskForRaiseHandListenerList.add(userAskForRaiseHandListener);
			CustomLog.i(TAG, "USER_ASK_FOR_RAISE_HAND 发送请求");
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.USER_ASK_FOR_RAISE_HAND;
		} else {
			return -1;
		}

		return 0;
	}

	/**
	 * @Title askForStartLive
	 * @Description
	 *                  主持人请求开启直播。
	 * @param liveName
	 *            直播名
	 * @param askForLive
	 * @return int errorCode 错误代码
	 *         0 成功
	 *         -1 失败
	 *         -2 无操作权限
	 *         -3 正在进行其他操作
	 *         -4 已经是直播状态，不能开启直播
	 *         -5 未初始化
	 */
	public int askForStartLive(String liveName, GalnefenOpenSDKOperationListener askForLive) {
		CustomLog.d(TAG, "GalnefenOpenSDK::askForStartLive 开启直播 liveName: " + liveName);

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}

		// The live state is tested before the role, so once live, every caller gets -4.
		if (mMeetingInfo.mLiveStatus == GalnefenOpenSDKOperationCode.LiveStatus.LIVING_NOW) {
			CustomLog.w(TAG, "已经是直播状态，不能开启直播");
			return -4;
		}

		if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
			CustomLog.w(TAG, "不是主持人，不能开启直播");
			return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
		}

		if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
		}

		// 向 stp 发送请求
		int result = mMeetingControl.askForStartLive(mToken, liveName);

		if (result != 0) {
			CustomLog.w(TAG, "开启直播失败 result: " + result);
			return -1;
		}
		// 添加监听 listener
		mAskForStartLiveListenerList.add(askForLive);
		CustomLog.i(TAG, "askForStartLive 发送请求");
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_START_LIVE;
		return 0;
	}


	/**
	 * <b>function:</b> 切换视频或语音会议模式
	 * @param: @param modeType 视频模式或语音模式
	 *         @param askForCloseOrOpenCameraListener askForCloseOrOpenCamera 操作的监听
	 * @return: 始终返回 0
	 */
	@Deprecated
	public int switchVideoOrAudioMode(int modeType,
			GalnefenOpenSDKOperationListener askForCloseOrOpenCameraListener) {
		// Only logs. Both arguments are ignored, and the listener is never called.
		CustomLog.i(TAG, "GalnefenOpenSDK::switchVideoOrAudioMode() modeType: " + modeType);

		/**
		 * 1. 切换视频模式。开启摄像头等操作。
		 * 2. 切换语音模式。关闭摄像头等操作。
		 * 3. 这个方法不提供。
		 */
		return 0;
	}

    public int askForStopSpeak(
            GalnefenOpenSDKOperationListener askForStopSpeakListener) {
        // Return values: -1 when not speaking, RETURN_REDOING_ERROR when a stop-speak is already
        // pending, the pending error for any other pending operation, and -1 again when the send
        // fails.
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopSpeak() 申请停止发言");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能停止发言");
            return -1;
        }

        if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK) {
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return GalnefenOpenSDKReturnCode.RETURN_REDOING_ERROR;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        returnCode = mMeetingControl.askForStopSpeak(mToken);
        if (returnCode != 0) {
            CustomLog.w(TAG, "申请停止发言失败 result: " + returnCode);
            return -1;
        }
        // The slot is claimed only after a successful send. handleAskForStopSpeakResp only starts
        // the timeout; the request completes when the own STOP_SPEAK command reaches
        // handleStopSpeak.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK;
        mAskForStopSpeakListenerList.add(askForStopSpeakListener);
        CustomLog.i(TAG, "发送申请停止发言命令结束");
        return returnCode;
    }

    public int giveMic(GalnefenOpenSDKOperationListener giveMicListener,
                       String beSpeakedUserId) {
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::giveMic() 传麦给  " + beSpeakedUserId);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        // -4 when not speaking. As in askForSpeak, the slot is claimed before sending and released
        // on failure. The own STOP_SPEAK command completes this request through handleStopSpeak.
        if (!isSpeaking()) {
            CustomLog.w(TAG, "当前没有在发言，不能传麦");
            return -4;
        }

        CustomLog.i(TAG, "发送传麦命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.GIVE_MIC;
        returnCode = mMeetingControl.giveMic(mToken, beSpeakedUserId);
        if (returnCode != 0) {
            CustomLog.w(TAG, "传麦失败 result: " + returnCode);
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
            return -1;
        }
        mGiveMicListenerList.add(giveMicListener);
        CustomLog.i(TAG, "发送传麦命令结束");
        return returnCode;
    }

    public int lockMeeting(
            GalnefenOpenSDKOperationListener lockMeetingListener, int lockstatus) {
        int returnCode = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::lockMeeting() curLockStatus: "
                + mMeetingInfo.intentLockInfo + " desLockStatus: " + lockstatus);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        // 只有主持人（角色 2）可以加解锁会议
        if (mMeetingInfo.mCurrentRole != GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return GalnefenOpenSDKReturnCode.RETURN_NOAUTHORITY_ERROR;
        }

        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }

        // This test comes after the slot test, so a repeat request while one is pending gets -3
        // rather than -4. lockstatus is compared with the intended state, which changes as soon as
        // a request is sent.
        if (lockstatus == mMeetingInfo.intentLockInfo) {
            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo="
                    + lockstatus + "mCurMeetingInfo.intentLockInfo="
                    + mMeetingInfo.intentLockInfo);
            return -4;
        }

        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = "
                + mMeetingControlOperation);

        returnCode = mMeetingControl.lockMeeting(mToken, lockstatus);
        if (returnCode != 0) {
            CustomLog.w(TAG, "加/解锁失败，" + " result: " + returnCode);
            return -1;
        }
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.LOCK_MEETING;
        mLockMeetingListenerList.add(lockMeetingListener);
        // Stored before the answer arrives. handleLockMeetingResp and the timeout undo it with 1 -
        // x on failure, and handleServiceNotifyLockInfo compares the notified value with it.
        // Example: starting from 0, lockMeeting(l, 1) stores 1; a later notice with 1 succeeds and
        // a notice with 0 fails.
        mMeetingInfo.intentLockInfo = lockstatus;
        CustomLog.i(TAG, "发送加|解锁会议命令结束" + "lockInfo=" + lockstatus);
        return returnCode;
    }

    public int exitMeeting() {
        // Starts at 1 and is returned unchanged after the request is sent, so a sent exit returns
        // 1, not 0. The result of the send itself is not checked.
        int returnCode = 1;
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeeting()");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            returnCode = GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
            CustomLog.w(TAG, "处理退出会议失败 " + " mMeetingControlOperation = "
                    + mMeetingControlOperation);

            return returnCode;
        }
        // EXIT_MEETING stays in the slot until handleExitMeetingResp. On status 0 that handler
        // fires the exit callbacks and then calls release.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.EXIT_MEETING;

        mMeetingControl.exitMeeting(mToken, 1);
        CustomLog.i(TAG, "处理退出会议结束");
        return returnCode;
    }

    public int changeCamera() {
        CustomLog.d(TAG, "GalnefenOpenSDK::changeCamera() 切换前后置摄像头");
        int result = 0;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }
        // Switching cameras sends nothing to the server, but it is still refused while any request
        // is pending.
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        result = mSMSDKControl.changeCamera();
        return result;
    }

    @Deprecated
    public int stopWatchCamera() {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWatchCamera() 关闭摄像头监控");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        // The result of isSpeaking is not used. After the init check this method returns 1.
        isSpeaking();

        return 1;
    }

    @Deprecated
    public int startWatchCamera() {
        CustomLog.i(TAG, "GalnefenOpenSDK::startWatchCamera() 重新开启摄像头监控");

        isSpeaking();

        return 1;
    }

    public void release() {
        CustomLog.i(TAG, "GalnefenOpenSDK::release()");

        // Meeting control, the media SDK and screen sharing are released in that order, and each
        // field is set to null. mMeetingInfo and its speaker list are kept.
        releaseMeetingControl();
        releaseSmsdkControl();
        releaseScreenShareControl();

        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
    }

    private void releaseMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseMeetingControl()");
        if (mMeetingControl != null) {
            mMeetingControl.release();
            mMeetingControl = null;
        }
    }

    private void releaseSmsdkControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseSmsdkControl()");
        if (mSMSDKControl != null) {
            mSMSDKControl.release();
            mSMSDKControl = null;
        }
    }

    private void releaseScreenShareControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseScreenShareControl");
        if (mScreenShareControl != null) {
            mScreenShareControl.release();
            mScreenShareControl = null;
        }
    }

//---------------处理服务器命令相关代码----------------


    private void dispatchCmd(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::dispatchCmd 分发命令：" + cmd.getCmdId());

        // Fatal statuses are tested before the command id. A command carrying one is reported as
        // that notice instead of being handled. The first four branches leave the pending slot as
        // it is.
        if (cmd.getStatus() == RespModelStatusCode.ACCOUNT_CONTEXT_NOT_EXIST) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(NotifyType.ACCOUNT_CONTEXT_NOT_EXIST, cmd);

        } else if (cmd.getStatus() == RespModelStatusCode.MANAGER_NOT_EXIST) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    NotifyType.MANAGER_NOT_EXIST, cmd);
        } else if (cmd.getStatus() == RespModelStatusCode.MEETING_CONTEXT_INIT_FAILED) {// 致命错误，特殊处理
            CustomLog.w(TAG,
                    "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    NotifyType.MEETING_CONTEXT_INIT_FAILED, null);
        } else if (cmd.getStatus() == RespModelStatusCode.OTHER_EXCEPTION) {// 致命错误，特殊处理
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            handleNotifyListenerListOnNotify(
                    NotifyType.OTHER_EXCEPTION, null);
        } else if (cmd.getStatus() == RespModelStatusCode.TOKEN_TIME_OUT) {
            if (cmd.getCmdId() == CmdId.JOIN_MEETING_RESP) {
                String keyevent = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码="
                        + cmd.getStatus();
                KeyEventWrite.write(keyevent);
            }

            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
            mStatus = GalnefenOpenSDKStatusCode.EXCEPTION;

            handleNotifyListenerListOnNotify(NotifyType.TOKEN_TIME_OUT,
                    null);
            return;
        } else {
            CustomLog.i(TAG,
                    "此处分析命令返回状态，未发现致命错误，走正常流程");
            switch (cmd.getCmdId()) {
                case CmdId.GET_PARTICIPATORS_RESP:// 参会者
                    handleGetParticipatorsResp(cmd);
                    break;
                case CmdId.PERSON_JOIN_MEETING:// 参会者加入
                    handlePersonJoinMeeting(cmd);
                    break;
                case CmdId.PERSON_EXIT_MEETING:// 参会者退出
                    handlePersonExitMeeting(cmd);
                    break;
                case CmdId.START_SPEAK:// 开始发言(发言人)
                    handleStartSpeak(cmd);
                    break;
                case CmdId.STOP_SPEAK:// 停止发言（参会者）
                    handleStopSpeak(cmd);
                    break;
                case CmdId.SPEAKER_ON_LINE:// 有人上线
                    handleSpeakerOnLine(cmd);
                    break;
                case CmdId.SPEAKER_OFF_LINE:// 有人下线
                    handleSpeakerOffLine(cmd);
                    break;

                case CmdId.GIVE_MIC_RESP:// 传麦
                    handleGiveMicResp(cmd);
                    break;
                case CmdId.ASK_FOR_SPEAK_RESP: // 申请发言
                    handleAskForSpeakResp(cmd);
                    break;
                case CmdId.ASK_FOR_STOP_SPEAK_RESP:// 申请停止发言
                    handleAskForStopSpeakResp(cmd);
                    break;

                case CmdId.LOCK_MEETING_RESP:
                    handleLockMeetingResp(cmd);
                    break;
                case CmdId.NOTIFY_LOCK_INFO:
                    handleServiceNotifyLockInfo(cmd);
                    break;

                // 申请退出会议
                case CmdId.EXIT_MEETING_RESP:
                    handleExitMeetingResp(cmd);
                    break;
                // 被挤下线
                case CmdId.BE_GRABED:
                    handleBeGrabed(cmd);
                    break;
                case CmdId.EXCEPTION: // 会议异常
                    handleException(cmd);
                    break;
                case CmdId.JOIN_MEETING_RESP:
                    handleJoinMeetingResp(cmd);
                    break;

                // Camera open and close results are handled through the stream publish answers
                // instead, so these two command ids are only logged.
                case CmdId.ASK_FOR_OPENORCLOSE_CAMERA_RESP:
                    // 打开/关闭摄像头应答

                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                    break;
                case CmdId.REMOTE_USER_OPENORCLOSE_CAMERA:
                    // 通知打开/关闭摄像头
                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                    break;

                case CmdId.MASTER_CHANGE_MEETING_MODE_RESP:
                    // 通知以何种轮播模式轮播
                    handleNotifyMasterMeetingModeResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_MEETING_MODE_CHANGE:
                    // 推送轮播模式

                    handleServerNoticeMeetingModeChange(cmd);
                    break;

                case CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC_RESP:
                    // 主持人开麦响应
                    handleMasterSetUserStartSpeakOnMicResp(cmd);
                    break;
                case CmdId.ASK_FOR_OPERATE_LOUDSPEAKER_RESP:
                    // 开关扬声器响应
                    handleUserAskForOperateLoudspeakerResp(cmd);
                    break;
                case CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP:
                    handleMasterSetUserStopSpeakOnMicResp(cmd);
                    break;
                case CmdId.MASTER_KICK_USER_RESP:
                    handleMasterKickUserResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_BE_KICKED:
                    handleServerNoticeBeKicked(cmd);
                    break;

                case CmdId.USER_ASK_FOR_RAISE_HAND_RESP:
                    handleUserAskForRaiseHandResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_USER_ASK_FOR_RAISE_UP:
                    handleServerNoticeUserAskForRaiseUp(cmd);
                    break;
                case CmdId.ASK_FOR_START_LIVE_RESP:
                    handleAskForStartLiveResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_START_LIVE:
                    handleServerNoticeStartLive(cmd);
                    break;
                case CmdId.APPLY_FOR_STOP_SCREEN_SHAREING_RESP:
                    handleApplayForStopScreenSharingResp(cmd);
                    break;
                case CmdId.APPLY_FOR_START_SCREEN_SHAREING_RESP:
                    handleApplayForStartScreenSharingResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_START_SCREEN_SHAREING:
                    handleServerNoticeStartScreenSharing(cmd);
                    break;
                case CmdId.SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING:
                    handleServerReturnApplayForSharingResult(cmd);
                    break;
                case CmdId.SERVER_RETURN_STOP_SCREEN_SHAREING:
                    handleServerReturnSharingResult(cmd);
                    break;
                case CmdId.SERVER_NOTICE_STOP_SCREEN_SHAREING:
                    handleServerNoticeStopScrrenSharing(cmd);
                    break;
                case CmdId.MASTER_SET_MAIN_SPEAKER_RESP:
                    // 主持人设置主会场回调
                    handleSetMainSpeakerResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_NEW_MAIN_SPEAKER:
                    // 服务器通知会场主讲人变更
                    handleServerNoticeNewMainSpeaker(cmd);
                    break;
                case CmdId.SERVER_NOTICE_MAIN_SPEAKER_INVALID:
                    // 主讲人失效
                    handleServerNoticeMainSpeakerInvalid(cmd);
                    break;
                case CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP:
                    // 流操作回调
                    handleAskOpertionStreamResp(cmd);
                    break;
                case CmdId.SERVER_NOTICE_PUBLISH_OR_UNPUBLISH_STREAMS:
                    handleServerNoticeStreamChanged(cmd);
                    break;
                case CmdId.SERVER_NOTICE_UPDATE_STREAMS:
                    handleServerNoticeUpdateStream(cmd);
                    break;
                case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_STREAM:
                    handleServerNoticeMasterOperateUserStream(cmd);
                    break;
                case CmdId.SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE:
                    // 主持人操作用户扬声器状态通知用户
                    handleServerNoticeUserChangeLoudspeakerState(cmd);
                    break;
                case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER:
                    // 主持人操作用户扬声器状态
                    handleServerNoticeMasterOperateUserLoudspeaker(cmd);
                    break;
                default:
                    handleInvalidCmd(cmd);
                    break;
            }

        }
    }
    private void handleApplayForStartScreenSharingResp(Cmd cmd){
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        // A status of 0 means only that the server took the request. The decision arrives later as
        // SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING.
        if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            mScreenShareControl
                    .responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_REQUEST_FAILED);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
        }
    }
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG,"处理申请停止屏幕分享回应 status: "+cmd.getStatus());
        // Frees the slot whatever operation it holds and whatever the status.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
    }
    private void handleServerReturnApplayForSharingResult(Cmd cmd){
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus());
        // Any non-negative status is success. The share module is told the outcome first. The
        // meeting-id, speaker and already-sharing checks after that only decide whether the
        // speaker gets marked as sharing.
        if(cmd.getStatus()>=0){
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            mScreenShareControl.responseApplyForStart(ScreenShareControl.REQUEST_CONNECT_SUCCESS);

            int meetingId = cmd.getMeetingId();
            String userId = cmd.getAccountId();
            String userName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+meetingId+" | userId: "+userId+" |userName: "+userName);

            if(meetingId!=mMeetingInfo.meetingId){
                CustomLog.w(TAG,"error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
                return;
            }
            SpeakerInfo speaker = getSpeakerInfoById(userId);
            if(speaker==null){
                CustomLog.w(TAG,"error! 屏幕分享用户没有发言 userId: "+userId);
                return;
            }

            // 1 表示正在屏幕分享
            if(speaker.getScreenShareStatus()==SpeakerInfo.SCREEN_SHARING){
                CustomLog.e(TAG,"error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
                return;
            }
            speaker.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);

        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            mScreenShareControl.responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_REQUEST_FAILED);
        }
    }

    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: " + meetingId + " | userId: " + userId + " |userName: " + userName);

        // Notices for another meeting, an unknown speaker or a speaker already sharing are
        // ignored. Otherwise the speaker is marked as sharing and the Cmd goes to the listeners.
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: " + userId);
            return;
        }

        if (speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_SHARING) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speakerInfo.getAccountId() + " | screen "
                    + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(SpeakerInfo.SCREEN_SHARING);

        // 通知ui
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: " + meetingId + " | userId: " + userId + " |userName: "
                + userName);
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_SCREEN_SHAREING, cmd);
    }

    private void handleServerReturnSharingResult(Cmd cmd) {
        // Server-side end of the own share. It acts only for this meeting and the own account, and
        // only while sharing. It then marks the share normal, stops local capture, unpublishes the
        // document stream in the media SDK and raises STOP_SHARE_DOC.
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

        // SCREEN_NORMAL is tested rather than SCREEN_SHARING, so any other stored status still
        // goes on to the stop below.
        if (speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_NORMAL) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: " + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);

        // 停止分享
        mScreenShareControl.forceStopSharing(1, "未发言");

        //取消屏幕分享的发布
        mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_DOC_VIDEO));

        // 通知UI处理
        handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
    }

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

        // Only a speaker currently marked SCREEN_SHARING is reset. No media stream is touched
        // here; stream removal comes with the unpublish notice.
        if (speakerInfo.getScreenShareStatus() != SpeakerInfo.SCREEN_SHARING) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speakerInfo.getAccountId() + " | screen "
                    + speakerInfo.getScreenShareStatus());
            return;
        }

        // 更新数据
        speakerInfo.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);

        // 通知UI
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_SCREEN_SHAREING, cmd);
    }

    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: " + cmd.getStatus());
        // The slot is freed before the callbacks fire, so a listener may start another request
        // from inside its callback.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;

        if (cmd.getStatus() == 0) {
            callbackMasterSetMainSpeakerOperation(true, cmd);
        } else {
            callbackMasterSetMainSpeakerOperation(false, cmd);
        }
    }

    /**
     * Sets the named speaker as main speaker. Notices for another meeting or for an account not in
     * the speaker list are ignored.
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
        speakerInfo.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_MAIN);

        // 通知UI
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_NEW_MAIN_SPEAKER, cmd);
    }

    /**
     * Returns the named speaker to the normal type. It uses the same meeting and speaker checks as
     * the new-main-speaker notice.
     */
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
        speakerInfo.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);

        // 通知UI
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MAIN_SPEAKER_INVALID, cmd);
    }

    private void handleAskOpertionStreamResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: " + cmd.getStatus());

        // 按当前会控操作分发结果
        boolean result = status == 0 ? true : false;
        // Publish and unpublish answers carry no request kind of their own, so the pending slot
        // decides which handler runs. An answer that arrives while the slot holds any other value
        // is dropped. The slot is freed only after the handler, so callbacks fired inside it still
        // see it set.
        if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_MIC) {
            handleAskForOpenMicResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_MIC) {
            handleAskForCloseMicResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_CAMERA) {
            handleAskForOpenCameraResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_CAMERA) {
            handleAskForCloseCameraResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.PUBLISH_OR_UNPUBLISH_STREAMS) {
            handlePublishOrUnpublishResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER) {
            handleAskForOpenLoudSpeakerResp(result, cmd);
        } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER) {
            handleAskForCloseLoudSpeakerResp(result, cmd);
        }

        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
    }

    private void handleServerNoticeStreamChanged(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: " + meetingId + " | userId: " + userId
                + " |userName: " + userName);

        // Publish and unpublish notices for another meeting, or for an account with no speaker
        // entry, are ignored.
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: " + mMeetingInfo.meetingId);
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (speakerInfo == null) {
            CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
            return;
        }

        int operatorType = cmd.getStreamOperatorType();
        int resourceId = cmd.getResourceId();
        int mediaType = cmd.getMediaType();
        // The sync id comes from extraInfo and is used both to subscribe and to store the stream.
        int syncId = Cmd.getSyncId(cmd.getExtraInfo());

        // 为accountID发布流
        if (operatorType == Cmd.STREAM_OPERATOR_TYPE_PUBLISH) {
            CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: " + resourceId + " |mediaType：" + mediaType
                    + "syncId:" + syncId);

            // 订阅流
            int streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncId);
            // The stream is stored before the pause checks below, because pauseSubscribe looks up
            // the stream id by media type.
            StreamInfo streamInfo = new StreamInfo(streamId, resourceId, syncId, mediaType);
            // 加入列表发言
            speakerInfo.addStreamInfo(resourceId, streamInfo);

            // 刷新数据
            if (mediaType == MediaType.TYPE_VIDEO) {
                CustomLog.d(TAG, "视频流发布");
                speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
                VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
                speakerInfo.setVideoParam(videoParam);
                // A VIDEO_OFF status, for example from closeRemoteVideo, keeps the new stream
                // paused. Otherwise a stream above VGA is paused and marked off with the auto
                // reason, so openRemoteVideo can resume it later.
                if (speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
                    pauseSubscribe(userId, MediaType.TYPE_VIDEO);
                } else if (VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0],
                        speakerInfo.getVideoResolution()[1])) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面高于VGA，暂停订阅");
                    pauseSubscribe(userId, MediaType.TYPE_VIDEO);
                    speakerInfo.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_AUTO);
                }
            } else if (mediaType == MediaType.TYPE_AUDIO) {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
                speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
            } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                // 刷新文档分辨率
                speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
            }

            // Listeners get SERVER_NOTICE_STREAM_PUBLISH for every media type, after the speaker's
            // state has been updated.
            handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_PUBLISH, cmd);
        } else if (operatorType == Cmd.STREAM_OPERATOR_TYPE_UNPUBLISH) {
            // 根据resourceId换算出媒体类型
            mediaType=speakerInfo.getMediaTypeFormResourceId(resourceId);
            // The media type is worked out from the stored resource before that entry is removed.
            // It is then written back into the Cmd in server numbering, so listeners receive it
            // with the unpublish notice.
            cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));

            CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: " + resourceId + " |mediaType：" + mediaType
                    + "syncId:" + syncId);

            // 取消订阅
            mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(resourceId));
            // Removed after the unsubscribe above, which needs the stream id held in this entry.
            speakerInfo.removeStreamInfo(resourceId);

            // 刷新数据
            if (mediaType == MediaType.TYPE_VIDEO) {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布视频流，将摄像头置为关闭状态");
                // The unpublished kind decides which state closes: video closes the camera state,
                // and audio, matched by media type or by the audio resource id, turns the mic off.
                speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
            } else if (mediaType == MediaType.TYPE_AUDIO || resourceId==StreamInfo.RESOURCE_TYPE_AUDIO) {
                // 音频流按媒体类型或resourceId识别
                CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
                speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
            }

            handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH, cmd);
        }
    }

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

        // Only the stored parameters change; nothing is resubscribed. Listeners get
        // SPEAKER_VIDEO_PARAM_UPDATE with the account id even when the media type matched neither
        // branch.
        int mediaType = cmd.getMediaType();
        if (mediaType == MediaType.TYPE_VIDEO) {
            CustomLog.d(TAG, "更新视频流");
            VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
            speakerInfo.setVideoParam(videoParam);
        } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
            CustomLog.d(TAG, "更新文档视频流");
            VideoParameter videoParam = Cmd.getVideoParam(cmd.getExtraInfo());
            speakerInfo.setDocVideoParam(videoParam);
        }
        // 刷新UI
        handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE,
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

        // Return values: -1 for an empty id or the own id, -2 when the account is not speaking, -3
        // when it has no stream of that media type, and otherwise the media SDK's result.
        int result = -1;
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            result = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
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

	/**
	 * 恢复指定视讯号指定流类型的订阅
	 * @param accountId 视讯号
	 * @param mediaType 流类型（视频 1，文档视频 3）
	 * @return 调用结果
	 * 0 请求成功
	 * <p>
	 * -1 参数错误 accoutId不能为空，且不是自己
	 * -2 该视讯号没有发言，无法恢复订阅
	 * -3 该视讯号没有对应的流信息发布
	 * -4 对应画面是关闭状态，不予订阅
	 * -5 未初始化
	 */
	public int resumeSubscribe(String accountId, int mediaType){
		// Starts at -4, so the three refusal branches (camera closed, video view off, doc view
		// off) return it without assigning.
		int ret = -4;
		CustomLog.i(TAG,"GalnefenOpenSDK::resumeSubscribe() accountId: "+accountId + " | StreamType: "+mediaType);

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else if(TextUtils.isEmpty(accountId)|| accountId.equals(mMeetingInfo.accountId)){
			CustomLog.w(TAG,"参数错误 accoutId不能为空，且不是自己: "+accountId);
			ret = -1;
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
			if(speaker == null){
				CustomLog.w(TAG,"该视讯号没有发言，无法暂停订阅");
				ret = -2;
			}else if(mediaType == MediaType.TYPE_VIDEO && speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE){
				// 视频流，摄像头关闭
				CustomLog.d(TAG,"恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
			}else if(mediaType == MediaType.TYPE_VIDEO && speaker.getVideoStatus() == SpeakerInfo.VIDEO_OFF){
				// 视频流，视频画面关闭
				CustomLog.d(TAG,"恢复订阅视频流，但视频画面是关闭状态，不予订阅");
			}else if(mediaType == MediaType.TYPE_DOC_VIDEO && speaker.getDocVideoStatus() == SpeakerInfo.DOC_VIDEO_OFF){
				// 文档视频流，文档画面关闭
				CustomLog.d(TAG,"恢复订阅文档画面流，但文档画面是关闭状态，不予订阅");
			}else{
				// Subscription is resumed only after the speaker exists and its view of that media
				// type is open; -3 when no stream of the type is stored.
				int streamId = speaker.getSreamIdByMediaType(mediaType);
				if(streamId == -1){
					CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
					ret = -3;
				}else {
					ret =mSMSDKControl.continueSubscribe(streamId);
                    CustomLog.d(TAG,"GalnefenOpenSDK::resumeSubscribe() result: "+ret);
				}
			}
		}
		return ret;

	}
	
	
	
	/**
	 * 开始本地渲染
	 * @param mediaType 流类型（视频流 1，文档视频流 3）
	 * @param surfaceView 用于渲染的视图
	 * @return 调用结果：
	 * 0 请求成功
	 * <p>
	 * -2 当前没有发言
	 * -3 当前无对应的streamId进行渲染本地流操作，（没有订阅或者发布？）
	 * -5 未初始化
	 */
	public int startLocalVideo(int mediaType,SurfaceView surfaceView){
		CustomLog.i(TAG,"GalnefenOpenSDK::startLocalVideo() 开始本地渲染"+" mediaType: "+mediaType);
		// The render call's own result is not used, so any start that finds a stream returns 0.
		int ret = 0;
		
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			if(speaker == null){
				CustomLog.w(TAG,"error! 当前没有发言");
				ret = -2;
			}else {
				int streamId = speaker.getSreamIdByMediaType(mediaType);
				if(streamId == -1){
					CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
					ret = -3;
				}else {
					mSMSDKControl.startRenderLocalVedio(streamId,mediaType,surfaceView);
				}
			}
		}
		return ret;
	}
	/**
	 * 停止本地渲染
	 * @param mediaType 流类型（视频流 1，文档视频流 3）
	 * @return 调用结果：
	 * 0 请求停止本地渲染成功，并不代表完全停止推流
	 * <p>
	 * -2 当前无发言
	 * -5 未进行初始化
	 * 其他值为停止本地渲染的返回结果
	 */
	public int stopLocalVideo(int mediaType){
		CustomLog.i(TAG,"GalnefenOpenSDK::stopLocalVideo() 停止本地渲染"+" mediaType: "+mediaType);
		int ret = 0;
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else {
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			if(speaker == null){
				CustomLog.w(TAG,"error! 当前没有发言");
				ret = -2;
			}else {
				CustomLog.d(TAG,"speaker = "+speaker.toString());
				int streamId = speaker.getSreamIdByMediaType(mediaType);
				CustomLog.d(TAG,"stopLocalVideo streamType="+mediaType+"streamId="+streamId);
				// With no stream id nothing is unpublished and ret stays 0, but the stream entries
				// below are still removed.
				if(streamId == -1){
					CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
				}else {
					//取消发布流
					int unPublish_result = mSMSDKControl.unPublish(streamId);
					if(unPublish_result == 0){
						CustomLog.i(TAG,"GalnefenOpenSDK 取消发布流成功. streamId: "+ streamId);
					}else{
						CustomLog.w(TAG,"GalnefenOpenSDK 取消发布流失败. streamId: "+ streamId+" | result: "+unPublish_result);
					}
					//结束本地渲染
					ret = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
				}

				//移除本地stream 流信息
				if(mediaType == MediaType.TYPE_VIDEO) {
					// 视频资源 101，音频资源 200
					speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);
					// A video stop removes both the camera entry and the microphone entry.
					speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);
					CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
				}else if(mediaType == MediaType.TYPE_DOC_VIDEO){
					//发言表处理 未上标
					speaker.setScreenShareInfo(SpeakerInfo.SCREEN_NORMAL);
					//清除本地流ID 及流信息（屏幕资源 102，辅助音频资源 202）
					mScreenShareControl.setStreamId(-1);
					// For doc video the share module's stream id is reset to -1, and both the
					// document-video and document-audio entries are removed.
					speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);
					speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_AUDIO);
					CustomLog.i(TAG, "stopLocalVideo 移除文档流");
				}

				// When no stream entries remain, the own speaker entry is deleted. After that
				// isSpeaking returns false, and the speaker-only calls return their not-speaking
				// codes.
				if (speaker.getmStreamsInfo().size() <= 0) {
					CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
					//发言者信息表处理
					mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
				}
				CustomLog.i(TAG,"mMeetingInfo..."+mMeetingInfo.getSpeakers().size());

			}
		}
		return ret;

	}
	/**
	 * 开始远端渲染
	 * @param accountId 远端视频号
	 * @param mediaType 流类型（视频流 1，文档视频流 3）
	 * @param surfaceView 用于渲染的视图
	 * @return 调用结果：
	 * 0 请求成功
	 * <p>
	 * -1 参数错误 accoutId不能为空，且不是自己
	 * -2 该视讯号没有发言
	 * -3 当前无对应的具体streamId进行渲染远程流操作，(没有订阅或者CP没有发来流信息，此处指video流)
	 * -4 mediaType不是视频或者文档视频，不支持开启远端渲染（此处指audio流）
	 * -5 未初始化
	 */
	public int startRemoteVideo(String accountId ,int mediaType,SurfaceView surfaceView){
		int ret = -1;
		CustomLog.i(TAG,"GalnefenOpenSDK::startRemoteVideo() accountId: "+accountId + " | StreamType: "+mediaType+"surfaceView: "+surfaceView.toString());
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else if(TextUtils.isEmpty(accountId)|| accountId.equals(mMeetingInfo.accountId)){
			CustomLog.w(TAG,"参数错误 accoutId不能为空，且不是自己: "+accountId);
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
			if(speaker == null){
				CustomLog.w(TAG,"该视讯号没有发言，无法开始渲染");
				ret = -2;
			}else{
				// Audio and other media types get -4 before any stream lookup.
				if(mediaType != MediaType.TYPE_VIDEO && mediaType != MediaType.TYPE_DOC_VIDEO){
					CustomLog.w(TAG,"Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
					ret = -4;
				}else{
					int streamId = speaker.getSreamIdByMediaType(mediaType);
					if(streamId == -1){
						CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
						ret = -3;
					}else {
						// For doc video, the stored size is refreshed from the renderer now and
						// then polled every 2 seconds until stopRemoteVideo cancels the poll.
						if(mediaType == MediaType.TYPE_DOC_VIDEO){
						//重置文档宽高信息，并创建定时任务，每2秒更新一次宽高信息
							speaker.setDocVideoParam(getRenderVideoInfo(accountId,mediaType));
							setRenderVideoTimeTask(accountId, mediaType, speaker);
						}
						ret = mSMSDKControl.startRenderRemoteVedio(streamId,mediaType,surfaceView);
					}
				}

			}
		}
		return ret;
	}

	/**
	 * 开启定时任务，每2秒更新一次文档流宽高，宽高有变化时通知监听者
	 */
	private void setRenderVideoTimeTask(final String accountId, final int mediaType, final SpeakerInfo speaker) {
		// The Timer runs the task on its own thread, first at once and then every 2000 ms.
		// Listeners therefore receive SPEAKER_VIDEO_PARAM_UPDATE on that thread. A return of 1
		// from setDocVideoParam is treated as a changed size.
		renderVideoTimer = new Timer();
		renderVideoTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (speaker.setDocVideoParam(getRenderVideoInfo(accountId,mediaType)) == 1) {
					handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, accountId);
				}
			}
		};

		renderVideoTimer.schedule(renderVideoTimerTask, 0, 2000);
	}
	/**
	 * 停止远端渲染
	 * @param accountId 远端视频号
	 * @param mediaType 流类型（视频流 1，文档视频流 3）
	 * @return 调用结果：
	 * 0 停止成功
	 * <p>
	 * -1 参数错误 accoutId不能为空，且不是自己
	 * -2 当前无发言
	 * -5 未进行初始化
	 */
	public int stopRemoteVideo(String accountId,int mediaType){
		CustomLog.i(TAG,"GalnefenOpenSDK::stopRemoteVideo() accountId: "+accountId + " | StreamType: "+mediaType);
		int ret = -1;
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else if(TextUtils.isEmpty(accountId)|| accountId.equals(mMeetingInfo.accountId)){
			CustomLog.e(TAG,"GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: "+accountId);
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
			if(speaker == null){
				CustomLog.e(TAG,"GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
				ret = -2;
			}else{
				int streamId = speaker.getSreamIdByMediaType(mediaType);
				if(streamId == -1){
					CustomLog.w(TAG,"GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
				}
				// Rendering stops only for video or doc video with a known stream id. A missing id
				// is only logged above.
				if((mediaType == MediaType.TYPE_VIDEO ||mediaType == MediaType.TYPE_DOC_VIDEO)  && streamId != -1){
					//通过渲染器，停止渲染
					mSMSDKControl.stopRenderRemoteVideo(streamId);
				}
				// For camera video, every subscribed stream of the speaker is unsubscribed, audio
				// included. The speaker entry is dropped only when every unsubscribe succeeded and
				// no entries remain.
				if(mediaType == MediaType.TYPE_VIDEO) {
					clearSpeakerSubscribeStrems(speaker);
					CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
					if (speaker.getmStreamsInfo().size() <= 0) {
						CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
						//发言者信息表处理
						mMeetingInfo.removeSpeaker(accountId);
					}
				}else if(mediaType == MediaType.TYPE_DOC_VIDEO) {
					//通过sm，停止订阅文档流
					mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(MediaType.TYPE_DOC_VIDEO));
					// 移除文档视频流及辅助音频流（4）信息
					speaker.removeStreamInfoByMediaType(mediaType);
					// The document-audio entry is removed together with document video.
					speaker.removeStreamInfoByMediaType(MediaType.TYPE_DOC_AUDIO);
					CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
				}
				// The document-size poll is cancelled whatever media type was passed.
				if (renderVideoTimer != null) {
					renderVideoTimer.cancel();
					renderVideoTimer = null;
				}

				if (renderVideoTimerTask != null) {
					renderVideoTimerTask.cancel();
					renderVideoTimerTask = null;
				}
				CustomLog.i(TAG,"GalnefenOpenSDK::stopRemoteVideo() speaker size: "+mMeetingInfo.getSpeakers().size());
				// Returns 0 once the speaker was found, whatever the media SDK calls returned.
				ret = 0;
			}
		}
		return ret;
		
	}



	/**
	 * 向CP 发送打开麦克风请求
	 * @return 调用结果：
	 * 0 请求已发出
	 * -1 当前未发言、请求失败或json构造出错
	 * -2 当前已是打开状态
	 * -3 正在执行其他操作
	 * -5 未进行初始化
	 */
	public int openMicrophone(GalnefenOpenSDKOperationListener operationListener){
		int ret = -1;
		CustomLog.d(TAG,"GalnefenOpenSDK::openMicrophone 打开本地麦克风");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else{
			//检查当前的发言操作状态
			SpeakerInfo mySpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
			// Not speaking gives -1, mic already on gives -2, and a pending request gives -3.
			// These are tested in that order, before anything is sent.
			if(mySpeakerInfo == null){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
				ret = -1;
			}else if(mySpeakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
				ret = -2;
			}else if(mMeetingControlOperation!=GalnefenOpenSDKMeetingControlOperationCode.NULL){//执行位操作时不允许打开麦克风。
				CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
				ret = GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
			}else {
				//封装数据（音频资源 200，音频流类型 2）
				JSONArray jsonArray = new JSONArray();
				JSONObject audeoStreamJson = new JSONObject();
				try {
					// Audio has no resolution, so -1 is passed for width and height in extraInfo.
					audeoStreamJson.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
					audeoStreamJson.put("mediaType",SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
					//创建extraInfo
					audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(mySpeakerInfo.getSyncId(),-1,-1));
					jsonArray.put(audeoStreamJson);
					CustomLog.d(TAG,"jsonArray="+jsonArray.toString());
					// 1 发布
					int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, Cmd.STREAM_OPERATOR_TYPE_PUBLISH,jsonArray);
					if(result != 0){
						CustomLog.w(TAG,"向 STP 发布流失败 result: "+ result);
					}else {
						// 21 打开麦克风操作
						mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_MIC;
						// The ASK_FOR_OPEN_MIC slot routes the server's answer from
						// handleAskOpertionStreamResp to handleAskForOpenMicResp, which then
						// publishes the microphone locally.
						mAskForOpenMicPhoneListenerList.add(operationListener);
						ret = 0;
					}
				} catch (JSONException e) {
					CustomLog.e(TAG,"json 构造出错 : "+ e.getMessage());
				}
			}
		}
		return ret;
	}


	/**
	 *关闭麦克风
	 * @return 调用结果：
	 * 0 请求已发出
	 * -1 当前未发言、请求失败或json构造出错
	 * -2 当前已是关闭状态
	 * -3 正在执行其他操作
	 * -5 未进行初始化
	 */
	public int closeMicrophone(GalnefenOpenSDKOperationListener operationListener){
		int ret = -1;
		CustomLog.d(TAG,"GalnefenOpenSDK::closeMicrophone 关闭本地麦克风");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
		}else{
			//检查当前的发言操作状态
			SpeakerInfo mySpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
			if(mySpeakerInfo == null){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前未发言，无法关闭麦克风");
				ret = -1;
			}else if(mySpeakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前已是关闭状态。");
				ret = -2;
			}else if(mMeetingControlOperation!=GalnefenOpenSDKMeetingControlOperationCode.NULL){//执行位操作时不允许关闭麦克风。
				CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
				ret = GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
			}else {
				//封装数据（音频资源 200，音频流类型 2）
				JSONArray jsonArray = new JSONArray();
				JSONObject audeoStreamJson = new JSONObject();
				try {
					audeoStreamJson.put("resourceId", String.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
					audeoStreamJson.put("mediaType",SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
					//创建extraInfo
					audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(mySpeakerInfo.getSyncId(),-1,-1));
					jsonArray.put(audeoStreamJson);
					CustomLog.d(TAG,"jsonArray="+jsonArray.toString());
					// 2 取消发布
					int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, Cmd.STREAM_OPERATOR_TYPE_UNPUBLISH,jsonArray );
					if(result != 0){
						CustomLog.w(TAG,"向 STP 取消发布流失败 result: "+ result);
					}else {
						// 22 关闭麦克风操作
						mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_MIC;
						// The ASK_FOR_CLOSE_MIC slot routes the answer to
						// handleAskForCloseMicResp, which unpublishes the local audio stream.
						mAskForCloseMicPhoneListenerList.add(operationListener);
						ret = 0;
					}
				} catch (JSONException e) {
					CustomLog.e(TAG,"json 构造出错 : "+ e.getMessage());
				}
			}
		}
		return ret;
	}

    /**
     * 取消订阅其他发言者的音频流，不影响其他类型流
     */
    public void personJoinMeetingCloseUserLoudSpeaker() {
        // Walks every remote speaker's stream map. Audio streams of speakers whose mic is on are
        // unsubscribed. Speakers with the mic off only set the loudspeaker flag closed. Video and
        // document streams are never unsubscribed, and the stream entries stay in the maps after
        // unsubscribing.
        int mediaType = MediaType.TYPE_AUDIO;
        CustomLog.d(TAG, "personJoinMeetingCloseUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = this.mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // 不取消自己的订阅信息
            if (!userId.equals(this.mMeetingInfo.accountId)) {
                // The speaker's sync id, not each stream's own, is later written into each
                // unsubscribed entry.
                int syncId = speakerInfo.getSyncId();
                // 暂时存放需要从列表中去除的流id
                ArrayList<Integer> removeStreamIdList = new ArrayList<>();
                // 遍历流列表
                Iterator<Map.Entry<Integer, StreamInfo>> iterStreamMap = speakerInfo.getmStreamsInfo().entrySet().iterator();
                while (iterStreamMap.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iterStreamMap.next();
                    int streamId = entry.getKey();
                    StreamInfo streamInfo = entry.getValue();
                    mediaType = MediaType.TYPE_AUDIO;
                    CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="
                            + streamInfo.toString());
                    // 麦克风关闭状态则不取消订阅
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                        continue;
                    }
                    // Example: a remote speaker with the mic on holds a video entry and an audio
                    // entry. The video entry fails the media-type test. The audio entry is
                    // unsubscribed, and on success the loudspeaker flag is set closed.
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON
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
                            // 修改扬声器状态为关闭
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);

                        } else {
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
        // isRemoveSmUnsubsSucLis makes the first outcome decide the single notice. The first
        // closed-mic stream or successful unsubscribe sends the close-loudspeaker request and
        // CLOSE_SUCCESS. The first failed unsubscribe sends CLOSE_FAIL instead. If no remote
        // speaker holds any stream, no notice goes out.
        int mediaType = MediaType.TYPE_AUDIO;
        boolean isRemoveSmUnsubsSucLis = false;
        CustomLog.d(TAG, "masterCloseUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = this.mMeetingInfo.getSpeakers().get(i);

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
                    mediaType = MediaType.TYPE_AUDIO;
                    CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo ="
                            + streamInfo.toString());
                    // 麦克风关闭状态则不取消订阅
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);

                        // A closed microphone counts as success for the notice, even though
                        // nothing was unsubscribed.
                        if (!isRemoveSmUnsubsSucLis) {
                            // 主持人的关闭扬声器时，只通知一条。不管是否发布取消订阅流。
                            notifyUserClosedLoudspeaker();
                            //发布通知:关闭发言者扬声器
                            handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS, null);
                            isRemoveSmUnsubsSucLis = true;
                        }
                        continue;
                    }
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON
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
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);

                            if (!isRemoveSmUnsubsSucLis) {
                                // 主持人的关闭扬声器时，只通知一条。不管是否发布取消订阅流。
                                notifyUserClosedLoudspeaker();
                                //发布通知:关闭发言者扬声器
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_SUCCESS, null);
                                isRemoveSmUnsubsSucLis = true;
                            }
                        } else {
                            CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. "
                                    + "mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId());
                            // A failure notice also sets the flag, so a later success on another
                            // stream raises nothing.
                            if (!isRemoveSmUnsubsSucLis) {
                                //发布通知：关闭发言者扬声器失败
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USERLOUDSPEAKER_FAIL, null);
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
        // Only audio entries of remote speakers are considered. isAddSmSucLis lets the first
        // outcome send the one notice. A closed mic still counts as success and sets the
        // loudspeaker flag open without subscribing.
        int mediaType = MediaType.TYPE_AUDIO;
        // 是否发布过通知标志
        boolean isAddSmSucLis = false;
        CustomLog.d(TAG, "masterOpenUserLoudSpeaker");
        // 遍历发言者列表
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = this.mMeetingInfo.getSpeakers().get(i);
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
                if (streamInfo.getMediaType() == MediaType.TYPE_AUDIO) {
                    // 调用订阅接口
                    mediaType = MediaType.TYPE_AUDIO;
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    // 麦克风处于关闭状态，不订阅音频流
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                        // In this branch the request sent is the close-loudspeaker one, while the
                        // notice raised is open success.
                        CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);

                        if (!isAddSmSucLis) { //是否发布过通知
                            notifyUserClosedLoudspeaker();
                            //发布通知:开启发言者扬声器
                            handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_SUCCESS, null);
                            isAddSmSucLis = true;
                        }
                        continue;
                    }
                    // 麦克风处于打开状态，即便当前扬声器状态为关闭。仍进行音频流订阅
                    if (speakerInfo.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {

                        // The result is the new stream id, and any value above 0 counts as
                        // success. A successful subscribe overwrites the entry's stream id with
                        // the new value.
                        int ret = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                        if (ret > 0) {
                            CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。 mediaType： " + mediaType + " | streamId: " + ret
                                    + " | resourceId:" + streamInfo.getResourcesId());
                            CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");

                            streamInfo.setStreamId(ret);
                            // 修改扬声器状态为打开，并通知相应的listen
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);

                            if (!isAddSmSucLis) { //是否发布过通知
                                notifyUserOpenedLoudspeaker();
                                //发布通知:开启发言者扬声器
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_SUCCESS, null);
                                isAddSmSucLis = true;
                            }
                        } else {
                            CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. "
                                    + "mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId() +
                                    " | resourceId:" + streamInfo.getResourcesId());
                            if (!isAddSmSucLis) { //是否发布过通知
                                //发布通知：开启发言者扬声器失败
                                handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USERLOUDSPEAKER_FAIL, null);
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }
        // 扬声器打开状态，不做处理
        if (mMeetingInfo.getLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_OPEN) {
            // The loudspeaker flag, not the slot, is tested first, so an already-open loudspeaker
            // returns -2 even while a request is pending.
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;
        }

        //当执行其他操作时，返回错误代码
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }

        // 向服务器发送申请打开扬声器的请求
        int result = mMeetingControl.askForOpenLoudspeaker(this.mToken);
        if (result != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker() 申请打开本地扬声器失败");
            return -1;
        }
        // The flag is set open before any answer arrives. handleAskForOpenLoudSpeakerResp sets it
        // back to closed on refusal. The answer may come through
        // handleUserAskForOperateLoudspeakerResp or handleAskOpertionStreamResp, and both route by
        // this slot.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER;
        mAskForOpenLoudspeakerListenerList.add(listener);
        // 设置扬声器状态
        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }
        // 扬声器关闭状态，不做处理
        if (mMeetingInfo.getLoudspeakerStatus() == MeetingInfo.LOUNDSPEAKER_CLOSE) {
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker error! 当前已是关闭状态。");
            return -2;
        }

        //当执行其他操作时，返回错误代码
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation=" + mMeetingControlOperation);
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }

        // 向服务器发送申请关闭扬声器
        int result = mMeetingControl.askForCloseLoudspeaker(this.mToken);
        if (result != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker() 申请关闭本地扬声器失败");
            return -1;
        }
        // Mirror of the open request: the flag is set closed at once, and it is set back to open
        // if the server refuses.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER;
        mAskForCloseLoudspeakerListenerList.add(listener);
        // 设置扬声器状态
        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
        return 0;
    }

    /**
     * 通过请求打开扬声器改变自己在其他终端显示的扬声器状态
     */
    public void notifyUserOpenedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserOpenedLoudspeaker 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");
        // Sends the same request as askForOpenLoudspeaker, but claims no slot, adds no listener
        // and ignores the result. The answer is matched against whatever the slot holds when it
        // arrives.
        mMeetingControl.askForOpenLoudspeaker(this.mToken);
    }

    /**
     * 通过请求关闭扬声器改变自己在其他终端显示的扬声器状态
     */
    public void notifyUserClosedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserClosedLoudspeaker 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");
        // Sends the close-loudspeaker request without claiming the slot or adding a listener, so
        // its answer is handled like the one for notifyUserOpenedLoudspeaker.
        mMeetingControl.askForCloseLoudspeaker(this.mToken);
    }

    /**
     * 自动发言设置
     *
     * @param autoSpeak 是否自动发言
     * @return 0
     */
    public int setAutoSpeak(boolean autoSpeak) {
        // Can run before init: it creates the MeetingInfo that init then keeps. The flag is sent
        // with every join and rejoin request.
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }

        // Needs init. After that the parameters go straight to the media SDK and its result is
        // returned.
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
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
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }
        // Needs init but only stores the value. The list is sent with the next join or rejoin.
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
        // Returns null on each failed check. Unlike the subscription calls, it accepts the own
        // account id.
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

        if (mediaType != MediaType.TYPE_VIDEO && mediaType != MediaType.TYPE_DOC_VIDEO) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return videoParam;
        }

        SpeakerInfo speakerInfo = this.mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "该视讯号没有发言: " + accountId);
            return videoParam;
        }
        int streamId = speakerInfo.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return videoParam;
        }
        // The renderer's current parameters for that stream; used both by startRemoteVideo and by
        // the 2-second document-size poll.
        videoParam = mSMSDKControl.getRenderVideoInfo(streamId);

        return videoParam;
    }

    public int getSignalStrengthLevel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() 获取网络信号强度： " + mSignalStrengthLevel);
        // The last level reported by the media SDK, 0 until the first SIGNAL_STRENGTH_UPDATE.
        return mSignalStrengthLevel;
    }

    public int getScreenSharingPort() {
        return mScreenShareControl.getPort();
    }

    public JSONArray getParticipatorList() {
        return mParticipatorList;
    }

    public boolean isSpeaking() {
        // Speaking means having an entry under the own account id in the speaker list.
        // stopLocalVideo can remove that entry, and updateSpeakerInfo can both add and remove it.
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
        // Returns true whatever the meeting state.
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

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return GalnefenOpenSDKReturnCode.RETURN_NOT_INIT_ERROR;
        }


        // Only a speaker may send control points: -2 when not speaking, -1 when the send fails.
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
        // Creates a new MeetingControl on each call and registers mMeetingControlListener, through
        // which every server command arrives.
        mMeetingControl = new MeetingControl(mContext);
        int result = mMeetingControl.init(mMeetingControlListener, mMeetingInfo.meetingId, mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath);
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl() result: " + result);
        return result;
    }

    private int initSMSDKControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSMSDKControl()");
        mSMSDKControl = new SMSDKControl(mContext);
        int result = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId, mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath, mDeviceType, mSMSDKListener);
        // Only on a successful init are the network info and the close-camera background id
        // pushed, before any stream exists.
        if (result == 0) {
            setRssiNetInfo();
            mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
        }
        return result;
    }

    private int initScreenSharingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initScreenSharingControl()");
        mScreenShareControl = new ScreenShareControl();
        // Returns the share module's result unchanged. The caller treats only positive values as
        // success.
        int result = mScreenShareControl.init(mContext, mMeetingInfo.accountId, NetConnectHelper.getLocalIp(mContext), mCfgPath, mLogFileOutPath, mScreenShareListener);
        return result;
    }

    private void setRssiNetInfo() {
        CustomLog.i(TAG, "GalnefenOpenSDK::setNetInfo()");
        // Also runs when the media SDK asks for network data. Once release has set the media
        // control to null, it does nothing.
        if (mSMSDKControl != null) {
            int mNetType = NetConfig.getNetType(mContext);
            String mActiveIp = NetConnectHelper.getLocalIp(mContext);
            int mSpeed = PhoneStateMonitor.getInstance(mContext).getLinkSpeed();
            int mRssi = PhoneStateMonitor.getInstance(mContext).getRSSI();
            mSMSDKControl.setNetInfo(mActiveIp, mNetType, mSpeed, mRssi, "");
            CustomLog.i(TAG, "mActiveIp=" + mActiveIp + "mNetType" + mNetType + "mSpeed" + mSpeed + "mRssi=" + mRssi);
        }

    }

    private int reJoinMeeting(String newToken) {
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);

        // Used during 981 recovery. The role is derived from the own speaker entry, and 1 plus the
        // own stream description are sent where joinMeeting sends zeros. No listener is added. The
        // answer goes to handleJoinMeetingResp, which finishes recovery in
        // handleJoinMeetingWithExceptionResp.
        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        // The flag and token are set before joinMeeting is called; a failed send frees the flag.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.RE_JOIN_MEETING;
        this.mToken = newToken;
        int returnCode = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId,
                isSpeaking() ? MeetingInfo.MemberStatus.IS_SPEAKING : MeetingInfo.MemberStatus.IS_LISTENING,
                1, mMeetingInfo.accountName,
                mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),
                this.mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
        if (returnCode != 0) {
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
            return -1;
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");
        return 0;
    }

    private int askForParticipatorList() {
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = " + mMeetingControlOperation);

        if (mMeetingControlOperation != GalnefenOpenSDKMeetingControlOperationCode.NULL) {
            return GalnefenOpenSDKReturnCode.RETURN_PENDING_ERROR;
        }
        // The GET_PARTICIPATOR_LIST slot is freed by handleGetParticipatorsResp, which then
        // reports the join as finished.
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.GET_PARTICIPATOR_LIST;

        int returnCode = mMeetingControl.getParticipatorList(mToken);
        if (returnCode != 0) {
            mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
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
            // The local preview starts first, and only then is the camera stream published with
            // the speaker's sync id.
            if (result != 0) {
                CustomLog.e(TAG, "打开摄像头失败,result = " + result);
                callbackAskForOpenCameraOperation(false, null);
                return;
            }

            SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
            if (speaker == null) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前未发言，无法打开摄像头");
                callbackAskForOpenCameraOperation(false, resp);
                return;
            } else {
                // An already-open camera is only logged, and publishing goes ahead.
                if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_OPEN) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前已是打开状态。");
                }
            }

            //发布视频流
            int syncId = speaker.getSyncId();
            StreamInfo videoStream = new StreamInfo(-1, StreamInfo.RESOURCE_TYPE_VIDEO, syncId, MediaType.TYPE_VIDEO);
            int videoStreamId = mSMSDKControl.publishCameraVideo(StreamInfo.RESOURCE_TYPE_VIDEO, syncId);
            // A negative id from the media SDK fails the request. Only a non-negative id marks the
            // camera open and is stored under the video resource.
            if (videoStreamId < 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 发布视频流失败。");
                callbackAskForOpenCameraOperation(false, resp);
                return;
            } else {
                speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
            }

            videoStream.setStreamId(videoStreamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + videoStreamId);
            speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO, videoStream);
        }
        // Every path that did not return early ends here with the server's result. On a server
        // refusal no local state changes.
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
                // The own entry is skipped, and for other speakers only audio entries are touched;
                // a closed mic only sets the flag closed.
                if (!userId.equals(mMeetingInfo.accountId)) {
                    int syncId = speaker.getSyncId();
                    removeStreamIdList = new ArrayList<>();
                    Iterator<Map.Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, StreamInfo> entry = it.next();
                        int key = entry.getKey();
                        StreamInfo streamInfo = entry.getValue();
                        mediaType = MediaType.TYPE_AUDIO;
                        CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                        if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                            CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                            continue;
                        }
                        if ((speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON)) {
                            if (streamInfo.getMediaType() == MediaType.TYPE_AUDIO) {
                                //关闭音频流
                                int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                                streamInfo.setSyncId(syncId);
                                if (result == 0) {
                                    CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： " + mediaType + " | streamId: " + streamInfo.getStreamId());
                                    CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                                    removeStreamIdList.add(key);
                                    mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
                                } else {
                                    CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. mediaType: " + mediaType + " | streamId: " + streamInfo.getStreamId());
                                    continue;
                                }
                            }
                        }
                    }
                    // Entries are removed after the loop, so the map does not change while its
                    // entry iterator is in use. A failed unsubscribe keeps its entry.
                    for (int res : removeStreamIdList) {
                        speaker.removeStreamInfo(res);
                    }
                    CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseLoudSpeakerResp() 清理发言者的订阅信息结束 " + speaker.toString());
                } else {
                    CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                    continue;
                }
            }
        } else {
            // 申请被拒绝，恢复申请前的扬声器状态
            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
        }
        // On refusal the flag was first restored to open, the value it had before
        // askForCloseLoudspeaker changed it.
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
                // The own entry is skipped. For each remote speaker with the mic on, one new audio
                // stream is subscribed; speakers with the mic off only set the flag open.
                if (userId.equals(mMeetingInfo.accountId)) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                    continue;
                } else {
                    int syncId = speaker.getSyncId();
                    Iterator<Map.Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
                    // A fresh StreamInfo for the audio resource is built per speaker instead of
                    // reusing a stored entry. It carries the speaker's sync id.
                    StreamInfo streamInfo = new StreamInfo();
                    mediaType = MediaType.TYPE_AUDIO;
                    streamInfo.setResourcesId(StreamInfo.RESOURCE_TYPE_AUDIO);
                    streamInfo.setMediaType(mediaType);
                    streamInfo.setSyncId(syncId);
                    if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
                        continue;
                    }
                    if ((speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON)) {
                            //打开音频流
                            int streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                            if (streamId > 0) {
                                CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。 mediaType： " + mediaType + " | streamId: " + String.valueOf(streamId) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");
                                streamInfo.setStreamId(streamId);
                                mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_OPEN);
                            } else {
                                CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + String.valueOf(streamInfo.getStreamId()) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                            }
                            // The new entry is stored only when its stream id is not -1.
                            if (streamInfo.getStreamId() != -1) {
                                speaker.addStreamInfo(streamInfo.getResourcesId(), streamInfo);
                            }
                            CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 " + speaker.toString());
                        }
                }
            }
        } else {
            // 申请被拒绝，恢复申请前的扬声器状态
            mMeetingInfo.setLoudspeakerStatus(MeetingInfo.LOUNDSPEAKER_CLOSE);
        }
        callbackAskForOpenLoudspeakerOperation(isOperationSuccessed, resp);
    }

    /**
     * 处理申请关闭摄像头回应
     */
    private void handleAskForCloseCameraResp(boolean isSuccess, Cmd cmd) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功："
                + isSuccess);
        if (isSuccess) {
            mSMSDKControl.closeCamera();
            int releaseCamRet = mSMSDKControl.releaseCamera();
            // The camera is closed and released first. A release failure ends the request as
            // failed before any stream or state changes.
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

            if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前已是关闭状态。");
            }
            int streamId = speaker.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_VIDEO);

            CustomLog.d(TAG, "GalnefenOpenSDK::CloseCamera 停止发布的streamId: " + streamId);
            // An unpublish failure is only logged. The camera state and the video entry are
            // cleared anyway.
            int ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
            }
            speaker.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);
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
            if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_ON) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
            }

            int syncId = speaker.getSyncId();
            StreamInfo stream = new StreamInfo(-1, StreamInfo.RESOURCE_TYPE_AUDIO, syncId, MediaType.TYPE_AUDIO);
            // A negative id fails the request. DEVICE_AUDIO_INIT_FAILED also raises
            // AUDIO_IN_DEVICE_INIT_FAILED, so the app can report the capture device.
            int streamId = mSMSDKControl.publishMicAudio(StreamInfo.RESOURCE_TYPE_AUDIO, syncId);
            if (streamId < 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 发布音频流失败。");
                callbackAskForOpenMic(false, data);
                // 通知界面声音采集失败
                if (streamId == SMSDKControl.DEVICE_AUDIO_INIT_FAILED) {
                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
                    handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
                }
                return;
            }
            // The mic is marked on only after the media SDK returned a usable id.
            speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
            stream.setStreamId(streamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
            speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO, stream);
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
            if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! 当前已是关闭状态。");
            }
            int streamId = speaker.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_AUDIO);

            CustomLog.d(TAG, "GalnefenOpenSDK::closeMicrophone 停止发布的streamId: " + streamId);
            // An unpublish failure is only logged. The mic state and the audio entry are cleared
            // anyway.
            int ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
            }
            speaker.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
            speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);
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
        // The slot is freed first. That lifts the command gate in mMeetingControlListener and lets
        // askForParticipatorList claim the slot below.
        CustomLog.i(TAG, "处理加入会议回应命令 status: " + status);
        // 设置当前没有在进行会控操作
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
        // The lock state is taken from the response whatever its status.
        mMeetingInfo.intentLockInfo = cmd.getLockInfo();
        CustomLog.i(TAG, "mCurMeetingInfo.intentLockInfo=" + mMeetingInfo.intentLockInfo);
        if (status == 0) {
            // Status 0 with a zero meeting state is treated as a response missing fields, and the
            // join fails.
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

            // During recovery a master keeps the local meeting style. Otherwise the style is taken
            // from the response.
            if (mStatus == GalnefenOpenSDKStatusCode.EXCEPTION && cmd.getUserType() == GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE) {
                CustomLog.i(TAG, "-981重连参会，并且是主持人，不修改模式");
            } else {
                mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
            }
            mMeetingInfo.mCurrentRole = cmd.getUserType();
            KeyEventWrite.write("100045_ok_" + mMeetingInfo.accountId + "_加入会议成功");
            // 会议已开始
            if (cmd.getMeetingState() == 2) {

                // Only meeting state 2 goes on to load speakers. For any other nonzero state the
                // meeting data is updated, but no speaker, subscription or participant step runs
                // and no join callback fires here.
                if (mStatus == GalnefenOpenSDKStatusCode.EXCEPTION) {
                    CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
                    handleJoinMeetingWithExceptionResp(cmd);
                } else {
                    // A fresh join builds the speakers from the response, subscribes to their
                    // streams and then asks for participants. Success is reported from
                    // handleGetParticipatorsResp, or at once when that request cannot be sent.
                    this.initSpeakerInfo(cmd);
                    CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size=" + mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());
                    this.subscribeStreams();

                    mStatus = GalnefenOpenSDKStatusCode.JOIN_MEETING_SUC;
                    int ret = askForParticipatorList();
                    if (ret < 0) {
                        // 通知上层加入会议成功
                        callbackJoinMeetingOperation(true, cmd);
                    }
                }
            }

            // 设置音频输入输出模式
            if (mMeetingInfo.isSpeaker == MeetingInfo.SpeakerType.SPEAKER) {
                // The audio mode is set only when the meeting info's speaker flag equals SPEAKER.
                mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
            }

        } else {
            if (cmd.getStatus() == RespModelStatusCode.TIME_OUT) {
                String content = "100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus();
                KeyEventWrite.write(content);
                if (mStatus == GalnefenOpenSDKStatusCode.EXCEPTION) {
                    CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
                    // During recovery a timeout is retried five times: exceptionRetryTime goes
                    // from 0 up to 5 across the resends, and the sixth timeout fails the join. The
                    // counter goes back to 0 only after a successful recovery.
                    if (mMeetingInfo.exceptionRetryTime < 5) {
                        mMeetingInfo.exceptionRetryTime++;
                        mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? MeetingInfo.MemberStatus.IS_SPEAKING : MeetingInfo.MemberStatus.IS_LISTENING, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);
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

        // Each speaker is added before its streams are parsed. Each stream's extraInfo is stored
        // into the Cmd so the static Cmd helpers can read the sync id and resolution, which leaves
        // the Cmd holding the last stream's extraInfo. No stream id is set here; subscribeStreams
        // assigns them.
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
                aSpeaker.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
                aSpeaker.setScreenShareInfo(aSpeakerJo
                        .optInt("screenShareInfo"));
                mMeetingInfo.addSpeaker(aSpeaker);

                CustomLog.d(TAG, "开始构造发言者流信息");
                // 流信息
                JSONArray streamsJa = aSpeakerJo.optJSONArray("streams");
                if (streamsJa == null) {
                    CustomLog.d(TAG, "该发言者无流信息");
                    continue;
                }

                for (int j = 0; j < streamsJa.length(); j++) {
                    // getJSONObject throws on an entry that is not an object. That ends the method
                    // with -1, and speakers added before stay in the list. The caller does not
                    // read the result.
                    JSONObject aStreamJo = streamsJa.getJSONObject(j);
                    cmd.setExtraInfo(aStreamJo.optString("extraInfo"));

                    StreamInfo stream = new StreamInfo();
                    int resourceId = aStreamJo.optInt("resourceId");
                    // Converts server numbering to media SDK numbering, the reverse of
                    // ParseSmMediaTypeToStp used when sending.
                    int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(aStreamJo
                            .optInt("mediaType"));
                    if (mediaType == MediaType.TYPE_VIDEO) {
                        CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                        aSpeaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
                        // 更新发言画面尺寸
                        aSpeaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));

                    } else if (mediaType == MediaType.TYPE_AUDIO) {
                        CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                        aSpeaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
                    } else if (mediaType == MediaType.TYPE_DOC_VIDEO) {
                        aSpeaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                    }
                    stream.setResourcesId(resourceId);
                    // A sync id that cannot be parsed is stored as -1.
                    try {
                        stream.setSyncId(Cmd.getSyncId(cmd.getExtraInfo()));
                    } catch (Exception e) {
                        CustomLog.e(TAG,
                                "error! streamJson.optString(CmdKey.SYNC_ID)"
                                        + aStreamJo.optString("extraInfo"));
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
        // Subscribes every stream of every remote speaker with that speaker's sync id. A positive
        // result becomes the stream id, and a failure leaves the entry as it was.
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
                StreamInfo streamInfo = newEntry.getValue();
                int mediaType = streamInfo.getMediaType();

                CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                int streamId = mSMSDKControl.subscribe(userId, mediaType,
                        streamInfo.getResourcesId(), syncId);
                if (streamId > 0) {
                    CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: "
                            + streamId);
                    streamInfo.setStreamId(streamId);

                    if (mediaType == MediaType.TYPE_VIDEO) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                        speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
                        // Video follows the same rule as the publish notice: a VIDEO_OFF view
                        // keeps the stream paused, and a stream above VGA is paused and marked off
                        // with the auto reason.
                        if (speaker.getVideoStatus() == SpeakerInfo.VIDEO_OFF) {
                            CustomLog.d(TAG,
                                    "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                            pauseSubscribe(userId, MediaType.TYPE_VIDEO);
                        } else {
                            if (VideoParameter.isUpVGA(speaker.getVideoResolution()[0],
                                    speaker.getVideoResolution()[1])) {
                                CustomLog.d(TAG,
                                        "GalnefenOpenSDK::subscribeStreams() 视频画面高于VGA，暂停订阅");
                                pauseSubscribe(userId, MediaType.TYPE_VIDEO);
                                speaker.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_AUTO);
                            }
                        }
                    } else if (mediaType == MediaType.TYPE_AUDIO) {
                        CustomLog.d(TAG,
                                "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                        speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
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
        mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
        // The requested style is not read back. Success toggles the local style: FREE_MODE becomes
        // MASTER_MODE, and any other value becomes FREE_MODE.
        if (status == 0) {
            // 更新成功时，切换本地会议模式
            if (mMeetingInfo.mMeetingStyle == GalnefenOpenSDKOperationCode.MeetingStyleStatus.FREE_MODE) {
                mMeetingInfo.mMeetingStyle = GalnefenOpenSDKOperationCode.MeetingStyleStatus.MASTER_MODE;
            } else {
                mMeetingInfo.mMeetingStyle = GalnefenOpenSDKOperationCode.MeetingStyleStatus.FREE_MODE;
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
	
	
	/**
	***********************************************************************************
	* @brief 	 	主持人指定用户发言回应
	* @param[in]	cmd: 回应命令
	*********************************************************************************** 
	*/
	private void handleMasterSetUserStartSpeakOnMicResp(Cmd cmd){
		int status = cmd.getStatus();
		
		// The slot is freed before the callbacks, so listeners may start a new request from inside
		// them.
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		
		CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
		if (0 == status) {
			CustomLog.i(TAG, "主持人指定发言成功");
			callbackMasterSetUserStartSpeakOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定发言失败");
			callbackMasterSetUserStartSpeakOperation(false, cmd);
		}
	}
 
	/**
	 *** ********************************************************************************* @brief 	 	用户申请操作扬声器回应
	 * 							status: 命令响应状态，0--成功，其他--失败
	 **** *********************************************************************************
	 */
	private void handleUserAskForOperateLoudspeakerResp(Cmd cmd) {

		// Routes by the slot as handleAskOpertionStreamResp does, and frees the slot afterwards.
		// With any other value in the slot the answer is only logged. Answers to
		// notifyUserOpenedLoudspeaker and notifyUserClosedLoudspeaker also arrive here.
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);

		// 25: 申请打开扬声器；26: 申请关闭扬声器
		if (0 == status) {
			CustomLog.i(TAG, "用户操作扬声器成功");
			if (GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER == mMeetingControlOperation) {
				handleAskForOpenLoudSpeakerResp(true, cmd);
			} else if (GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER == mMeetingControlOperation) {
				handleAskForCloseLoudSpeakerResp(true, cmd);
			}

		} else {
			CustomLog.w(TAG, "用户操作扬声器失败");
			if (GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_OPEN_LOUDSPEAKER == mMeetingControlOperation) {
				handleAskForOpenLoudSpeakerResp(false, cmd);
			} else if (GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_CLOSE_LOUDSPEAKER == mMeetingControlOperation) {
				handleAskForCloseLoudSpeakerResp(false, cmd);
			}
		}

		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;

	}	

	
	/**
	*** ********************************************************************************* @brief 	   主持人指定停止发言回应
	 * @param[in] cmd: 回应命令
	 ****** *********************************************************************************
	 */
	private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmd){
		int status = cmd.getStatus();
		// The slot is freed before the callbacks, so a listener may start a new request from
		// inside them.
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		CustomLog.i(TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" + status);
		
		if (0 == status) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterSetUserStopSpeakOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterSetUserStopSpeakOperation(false, cmd);
		}
	}
 
	/**
	 * ********************************************************************************* @brief 主持人踢人回应
	 * @param[in] cmd: 回应命令
	 * **********************************************************************************
	 */
	private void handleMasterKickUserResp(Cmd cmd) {
		int status = cmd.getStatus();
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;

		CustomLog.i(TAG, "handleMasterKickUserResp 主持人踢人回应：" + status);

		if (0 == status) {
			CustomLog.i(TAG, "主持人指定停止发言成功");
			callbackMasterKickUserOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "主持人指定停止发言失败");
			callbackMasterKickUserOperation(false, cmd);
		}
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理服务器通知被踢
	* @param[in]	cmd: 回应命令	        
	**** *********************************************************************************
	*/
	private void handleServerNoticeBeKicked(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeBeKicked() 服务器通知被踢。 meetingId: "
				+ meetingId + " | accountId: " + accountId);

		// The notice is passed on only when both the meeting id and the account id match the own
		// ones.
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
			return;
		}
		
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
			return;
		}

		handleNotifyListenerListOnNotify(NotifyType.BE_KICKED, cmd);
	}
 
	/**
	*** ********************************************************************************* @brief 	 	用户举手回应
	* @param[in]	cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleUserAskForRaiseHandResp(Cmd cmd){
		int status = cmd.getStatus();
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		CustomLog.i(TAG, "handleUserAskForRaiseHandResp 举手回应："+status);
		if (0 == cmd.getStatus()) {
			CustomLog.i(TAG, "举手成功");
			callbackAskForRaiseHandOperation(true, cmd);
		} else {
			CustomLog.w(TAG, "举手失败");
			callbackAskForRaiseHandOperation(false, cmd);
		}
	}

 
	/**
	*** ********************************************************************************* @brief 	 	处理服务器通知会议模式改变
	* @param[in]	cmd: 模式改变命令
	**** *********************************************************************************
	*/
	private void handleServerNoticeMeetingModeChange(Cmd cmd) {
		int meetingStyle = cmd.getMeetingStyle();
		CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变, 当前模式: "
				+ mMeetingInfo.mMeetingStyle + " | 目标模式：" + meetingStyle);

		if (mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不需要改变");
			return;
		}

		mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MEETING_MODE_CHANGE, cmd);
	}
 
	/**
	 * 处理服务器转发的用户举手通知
	 */
	private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
		String userId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令"+" " + " userId: "
				+ userId + " |userName:" + userName );

		// 当前是否为主持人
		if (GalnefenOpenSDKOperationCode.CurrentRoleStatus.MASTER_ROLE == mMeetingInfo.mCurrentRole) {
			// 如果当前为主持人， 则收到该用户举手通知
			handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND, cmd);
		} else {
			// The notice is only passed on while the local role is master.
			CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
		}
	}

	/**
	*** ********************************************************************************* @brief 	 	开启直播回应
	* @param[in]	cmd: 回应命令	        
	**** *********************************************************************************
	*/
	private void handleAskForStartLiveResp(Cmd cmd){
		int status = cmd.getStatus();
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStartLiveResp 开启直播回应： "+status);
		// The live flag changes only on status 0.
		if ( 0 == status ) {
			mMeetingInfo.mLiveStatus = GalnefenOpenSDKOperationCode.LiveStatus.LIVING_NOW;
			callbackAskForStartLiveOperation(true, cmd);
		} else {
			callbackAskForStartLiveOperation(false, cmd);
		}
	}
 
	/**
	 * ********************************************************************************* @brief 	 	处理服务器通知开启直播
	 * @param[in] cmd: 回应命令 	        
	 * **********************************************************************************
	 */
	private void handleServerNoticeStartLive(Cmd cmd) {
		String liveName = cmd.getLiveName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeStartLive 服务器通知开启直播"+" " + " name: " + liveName);
		// Marks the meeting live without comparing meeting ids.
		mMeetingInfo.mLiveStatus = GalnefenOpenSDKOperationCode.LiveStatus.LIVING_NOW;

		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_LIVE, cmd);
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理退出会议回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleExitMeetingResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: "+status );
		
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		
		if( 0 == status ){
			callbackExitMeetingOperation(true, cmd);
			// release runs after the callbacks, so listeners still see the live control objects
			// while their callbacks run.
			release();
		}else{
			callbackExitMeetingOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理退出会议回应命令结束");
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理申请发言回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleAskForSpeakResp(Cmd cmd){
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + status);
		if ( 0 == status ) {
			String logText = "100048_" + "ok" + "_" + mMeetingInfo.accountId +"_申请发言成功";
			KeyEventWrite.write(logText);
			// Status 0 only acknowledges. The slot stays ASK_FOR_SPEAK and a 10-second timeout
			// starts, which handleStartSpeak cancels when the own START_SPEAK arrives.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10*1000);	//10 秒后发送超时消息
		} else {
			String logText = "100048_" + "fail" + "_" + mMeetingInfo.accountId +"_申请发言失败";
			KeyEventWrite.write(logText);
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			callbackAskForSpeakOperation(false, null);
		}
	}
 
	/**
	*** ********************************************************************************* @brief 	 	处理申请停止发言回应命令
	* @param[in] cmd: 回应命令		        
	**** *********************************************************************************
	*/
	private void handleAskForStopSpeakResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStopSpeakResp处理申请停止发言回应命令： "+status);
		if ( 0 == status ) {
			String logText = "100049_" + "ok" + "_" + mMeetingInfo.accountId +"_申请停止发言成功";
			KeyEventWrite.write(logText);
			// As for speaking, status 0 only starts the wait. The own STOP_SPEAK command completes
			// the request.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10*1000);	//10 秒后发送超时消息
		} else {
			String logText = "100049_" + "fail" + "_" + mMeetingInfo.accountId +"_申请停止发言失败";
			KeyEventWrite.write(logText);
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			callbackAskForStopSpeakOperation(false, cmd);
		}
	}
	
	/**
	***********************************************************************************
	* @brief 	 	处理获取参会者列表回应命令
	* @param[in]	cmd: 回应命令
	*********************************************************************************** 
	*/
	private void handleGetParticipatorsResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleGetParticipatorsResp() 处理获取参会者列表回应命令: "+status );
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		// The participant list and PARTICIPANT_CHANGED follow a successful response; a failure
		// only writes its key event.
		if( 0 == status ){
			String logText = "100047_" + "ok" + "_" + mMeetingInfo.accountId +"_获取参会者列表成功";
			KeyEventWrite.write(logText);
			mParticipatorList = cmd.getParticipators();
			CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
			
			handleNotifyListenerListOnNotify(NotifyType.PARTICIPANT_CHANGED, cmd);
		}else{
			String logText = "100047_" + "fail" + "_" + mMeetingInfo.accountId +"_获取参会者列表失败";
			KeyEventWrite.write(logText);
		}
		
		// Runs for every participant-list response, failed ones included, so once the list request
		// was sent, the join ends as success.
		callbackJoinMeetingOperation(true, cmd);
	}
 
	/**
	***********************************************************************************
	* @brief 	 	处理异常加入会议回应命令
	* @param[in]	cmd: 回应命令		        
	*********************************************************************************** 
	*/
	private void handleJoinMeetingWithExceptionResp(Cmd cmd){
		
		int status = cmd.getStatus();	
		CustomLog.i(TAG, "GalnefenOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: "+ status);
		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		// On the path from handleJoinMeetingResp the status here is 0.
		if( 0 == status ){
			mMeetingInfo.exceptionRetryTime = 0;
			String logText = "100046_" + "ok" + "_" + mMeetingInfo.accountId +"_处理981成功";
			KeyEventWrite.write(logText);
			// Reconciles local speakers and streams with the server's list. The Boolean from
			// updateSpeakerInfo, which says whether anything changed, becomes the notice payload.
			handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_SUC, updateSpeakerInfo(cmd));
			mStatus = GalnefenOpenSDKStatusCode.JOIN_MEETING_SUC;
			mMeetingInfo.isDealWith981 = false;
		}else{
			String logText = "100046_" + "fail" + "_" + mMeetingInfo.accountId +"_处理981失败";
			KeyEventWrite.write(logText);
			handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_FAIL, null);
		}
		CustomLog.i(TAG, "处理异常加入会议回应命令结束");
	}
	
	
	
	private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() 服务器通知主持人要求某人操作扬声器。 meetingId: "
				+ meetingId + " | accountId: " + accountId);
		if(meetingId != mMeetingInfo.meetingId ){
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
			return;
		}

		handleNotifyListenerListOnNotify(NotifyType.MASTER_OPERATE_USER_LOUDSPEAKER, cmd);
	}
	
	
	private void handleServerNoticeMasterOperateUserStream(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserStream() 服务器通知用户更改媒体状态。 meetingId: "
				+ meetingId + " | accountId: " + accountId);
		if ( meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议："
					+ mMeetingInfo.meetingId);
			return;
		}
		// 媒体类型 1、3 按视频处理，2 按音频处理
		if (cmd.getMediaType() == MediaType.TYPE_VIDEO || cmd.getMediaType() == MediaType.TYPE_DOC_VIDEO) {
			// Video and doc video both map to the camera notices. An operator type of 1 opens and
			// 2 closes; any other value is only logged.
			if (cmd.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_CAMERA, null);
			} else if (cmd.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_CAMERA, null);
			} else {
				CustomLog.e(TAG, "video getNewStreamOperatorType:"
						+ cmd.getNewStreamOperatorType());
			}
		} else if (cmd.getMediaType() == MediaType.TYPE_AUDIO) {
			if (cmd.getNewStreamOperatorType() == 1) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_MIC, null);
			} else if (cmd.getNewStreamOperatorType() == 2) {
				handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_MIC, null);
			} else {
				CustomLog.e(TAG, "audio getNewStreamOperatorType:"
						+ cmd.getNewStreamOperatorType());
			}
		}
	}
	
	
	private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "handleServerNoticeUserChangeLoudspeakerState() 服务器通知用户更改媒体状态。 meetingId: "
				+ meetingId + " | accountId: " + accountId + " | userName" + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! 会议id不一致，当前会议："
					+ mMeetingInfo.meetingId);
			return;
		}
		// Type 1 raises the open notice and type 2 the close notice; other values raise nothing.
		if (cmd.getType() == 1) {
			handleNotifyListenerListOnNotify(NotifyType.USER_OPEN_LOUNDSPEAKER, cmd);
		} else if (cmd.getType() == 2) {
			handleNotifyListenerListOnNotify(NotifyType.USER_CLOSE_LUNDSPEAKER, cmd);
		}
	}
	
	/**
	 * 根据接收到的stp信息中的与会者列表，更新与会者信息
	 */
	private boolean updateSpeakerInfo(Cmd cmd) {
		boolean bUpdate = false;
		
		CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u66f4\u65b0\u53d1\u8a00\u8005\u4fe1\u606f\u3002 \u66f4\u65b0\u524d  mCurMeetingInfo.mSpeakerInfoList.size = "+mMeetingInfo.getSpeakers().size()+" | "+mMeetingInfo.getSpeakers().toString());
		
		JSONArray speakerInfoArray = cmd.getSpeakers();
		// 此次stp中的发言者列表
		ArrayList<String> newSpeakerListString = new ArrayList<String>();
		// Three steps: each listed speaker is added or matched; its streams are compared with the
		// stored ones and subscribed, resubscribed or dropped; finally, local speakers missing
		// from the list are cleared and removed. Account ids are compared ignoring case.
		if (speakerInfoArray != null) {
			for (int speakerIndex = 0; speakerIndex < speakerInfoArray.length(); speakerIndex++) {
				// 解析每一个发言者的信息
				try {
					JSONObject speakerInfoObject = speakerInfoArray.getJSONObject(speakerIndex);
					if (speakerInfoObject == null) {
						continue;
					}

					String speakerAccountId = speakerInfoObject.optString("userId");
					String speakerAccountName = speakerInfoObject.optString("userName");
					CustomLog.d(TAG, "\u89e3\u6790\u7b2c " + speakerIndex + " \u4e2a\u53d1\u8a00\u8005\u4fe1\u606f  accountId: " + speakerAccountId + " name: " + speakerAccountName);
					
					int speakerScreenShareStatus = speakerInfoObject.optInt("screenShareInfo");
					int speakerType = speakerInfoObject.optInt("speakerType");
					
					// 记录此次stp中存在的发言者
					newSpeakerListString.add(speakerAccountId);
					
					boolean newSpeaker = false; // 是否属于新的发言者
					// bUpdate records whether any speaker or stream changed and is the method's
					// result.
					SpeakerInfo speakerInfo = getSpeakerInfoById(speakerAccountId);
					if (speakerInfo == null) {
						newSpeaker = true;
						bUpdate = true;
						CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u65b0\u589e\u53d1\u8a00\u8005: " + speakerAccountId);
						
						// 如果当前的会议信息的与会者列表中不存在该与会者，则添加该与会者
						speakerInfo = new SpeakerInfo("", "");
						speakerInfo.setAccountId(speakerAccountId);
						speakerInfo.setAccountName(speakerAccountName);
						speakerInfo.setSpeakerType(speakerType);
						speakerInfo.setScreenShareInfo(speakerScreenShareStatus);
						mMeetingInfo.addSpeaker(speakerInfo);

						// 新增的发言者是自己则不需要进行流订阅，需要将自己的音视频流发布出去
						if (speakerAccountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u65b0\u589e\u53d1\u8a00\u8005\u662f\u81ea\u5df1\uff0c\u9700\u8981\u53d1\u5e03\u81ea\u5df1\u97f3\u89c6\u9891\u6d41");
							// A new own entry is published through publishStremsInfo instead of
							// subscribed, and its stream list from the server is skipped.
							publishStremsInfo();
							continue;
						} else {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u65b0\u589e\u53d1\u8a00\u8005\u4e0d\u662f\u81ea\u5df1\uff0c\u7a0d\u540e\u89e3\u6790\u6d41\u8fdb\u884c\u6d41\u8ba2\u9605");
						}
					} else {
						CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d1\u8a00\u8005\u5df2\u5b58\u5728\uff0c\u7a0d\u540e\u5bf9\u6bd4\u6d41\u4fe1\u606f\u662f\u5426\u6709\u53d8\u66f4: " + speakerAccountId);
						
						// 该发言者本地已存在  如果是自己，则只对自己的屏幕共享状态进行判断。 如果不是自己，则解析流信息，进行订阅。
						if (speakerAccountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
							// For an existing own entry only screen sharing is reconciled. Local
							// normal against server sharing keeps local. Local sharing against
							// server normal stops the share, unpublishes the document stream and
							// removes both document entries. The own streams are never subscribed.
							if (speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_NORMAL
									&& speakerScreenShareStatus == SpeakerInfo.SCREEN_SHARING) {
								// 依然以本地状态为准
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u672c\u5730\u4e3a\u5c4f\u5e55\u5206\u4eab\u65ad\u5f00\u72b6\u6001\uff0cstp\u544a\u77e5\u4e3a\u8fde\u63a5\u72b6\u6001\uff0c\u4f9d\u7136\u8ba4\u4e3a\u662f\u65ad\u5f00");
								continue;
							} else if (speakerInfo.getScreenShareStatus() == SpeakerInfo.SCREEN_SHARING
									&& speakerScreenShareStatus == SpeakerInfo.SCREEN_NORMAL) {
								// 以stp状态为准，取消本地的屏幕共享发布
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u672c\u5730\u4e3a\u5c4f\u5e55\u5206\u4eab\u8fde\u63a5\u72b6\u6001\uff0cstp\u544a\u77e5\u4e3a\u65ad\u5f00\u72b6\u6001\uff0c\u4ee5stp\u72b6\u6001\u4e3a\u51c6");
								speakerInfo.setScreenShareInfo(speakerScreenShareStatus);
								mScreenShareControl.forceStopSharing(1, "stp\u670d\u52a1\u5668\u544a\u77e5\u65ad\u5f00");
								mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_DOC_VIDEO));
								speakerInfo.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_VIDEO);
								speakerInfo.removeStreamInfo(StreamInfo.RESOURCE_TYPE_DOC_AUDIO);
								continue;
							} else {
								// 状态一致，自己的流不需要订阅
								continue;
							}
						} else {
							// 流信息有变更只针对屏幕共享的开关状态进行解析 
							if (speakerScreenShareStatus != speakerInfo.getScreenShareStatus()) {
								// For other speakers a changed sharing state is copied and counted
								// as a change.
								speakerInfo.setScreenShareInfo(speakerScreenShareStatus);
								bUpdate = true;
							}
						}
					}

					// 进行stp的流信息解析
					JSONArray streamsInfoArray = speakerInfoObject.optJSONArray("streams");
					if (streamsInfoArray != null) {
						
						// 用于记录发言者的音视频发布状态
						int tcamStatus = speakerInfo.getCamStatus();
						int tMicStatus = speakerInfo.getMICStatus();						
						// 在stp中没有发布视频流或者音频流，则认为它不发布相应的流(即视频流中就认为视频已经关闭了)
						speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
						speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
						
						boolean flag_videoParam_update = false;//发言者视频流的分辨率是否有改变
						boolean flag_docVideoParam_update = false;//文档视频流的分辨率是否有改变

						// 记录此次流信息中出现的流的resourcesid
						ArrayList<Integer> streamsResourceList = new ArrayList<Integer>();
						for (int streamIndex = 0; streamIndex < streamsInfoArray.length(); streamIndex++) {
							JSONObject streamInfoObject = streamsInfoArray.getJSONObject(streamIndex);

							int streamResourceId = streamInfoObject.optInt("resourceId");
							cmd.setExtraInfo(streamInfoObject.optString("extraInfo"));
							// Each stream's extraInfo is put into the Cmd so the static helpers
							// can parse its sync id and resolution.
							int streamSyncId = Cmd.getSyncId(cmd.getExtraInfo());
							int streamMediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamInfoObject.optInt("mediaType"));

							// 记录stp中出现的流类型
							streamsResourceList.add(streamResourceId);
							
							// 标记发言者的摄像头以及麦克风是否开启
							if (streamMediaType == MediaType.TYPE_VIDEO) {
								CustomLog.d(TAG, "\u89e3\u6790\u5230\u89c6\u9891\u6d41\u7684\u53d1\u5e03\u4fe1\u606f,\u5c06\u6444\u50cf\u5934\u7f6e\u4e3a\u6253\u5f00\u72b6\u6001");
								speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
								
								//比对视频流的分辨率是否发生变化
								{
									// A resolution that differs from the stored one is copied in
									// and flagged, and an unchanged stream later reports it to
									// listeners.
									VideoParameter param_old = speakerInfo.getVideoParam();
									VideoParameter param_new = Cmd.getVideoParam(cmd.getExtraInfo());
									if(!param_old.isParamEqual(param_new)){
										CustomLog.d(TAG, "\u89c6\u9891\u91c7\u96c6\u53c2\u6570\u53d1\u751f\u6539\u53d8\uff0c\u9700\u8981\u66f4\u65b0");
										speakerInfo.setVideoParam(param_new);
										flag_videoParam_update = true;
									}
								}
								
								
							} else if (streamMediaType == MediaType.TYPE_AUDIO) {
								CustomLog.d(TAG, "\u89e3\u6790\u5230\u97f3\u9891\u6d41\u7684\u53d1\u5e03\u4fe1\u606f,\u5c06\u9ea6\u514b\u98ce\u7f6e\u4e3a\u6253\u5f00\u72b6\u6001");
								speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
							} else if (streamMediaType == MediaType.TYPE_DOC_VIDEO) {
								CustomLog.d(TAG, "\u89e3\u6790\u5230\u6587\u6863\u89c6\u9891\u6d41\u7684\u53d1\u5e03\u4fe1\u606f");
								
								//比对文档视频流的分辨率是否发生变化
								{
									VideoParameter param_old = speakerInfo.getDocVideoParam();
									VideoParameter param_new = Cmd.getVideoParam(cmd.getExtraInfo());
									if(!param_old.isParamEqual(param_new)){
										CustomLog.d(TAG, "\u6587\u6863\u89c6\u9891\u91c7\u96c6\u53c2\u6570\u53d1\u751f\u6539\u53d8\uff0c\u9700\u8981\u66f4\u65b0");
										speakerInfo.setDocVideoParam(param_new);
										flag_docVideoParam_update = true;
									}
								}
							}

							// 针对于每一个流信息，根据新旧发言者区分订阅
							if (newSpeaker == true) {
								// 新的发言者，直接订阅不需要对比流信息了
								
								StreamInfo streamInfo = new StreamInfo();
								// A new speaker's streams are subscribed without comparison. The
								// stream id is stored even when the subscribe failed.
								streamInfo.setResourcesId(streamResourceId);
								streamInfo.setSyncId(streamSyncId);
								streamInfo.setMediaType(streamMediaType);
								
								// 进行流订阅
								int streamId = mSMSDKControl.subscribe(speakerAccountId, streamMediaType, streamResourceId, streamSyncId);
								if (streamId > 0) {
									CustomLog.d(TAG, "\u65b0\u589e\u53d1\u8a00\u8005\uff0c\u6d41\u8ba2\u9605\u6210\u529f,mediaType:" + streamMediaType + " streamId: " + streamId);
									
									//判断视频流是否需要暂停订阅
									if(streamMediaType == MediaType.TYPE_VIDEO){
										// New video is paused when the view is off, or when the
										// resolution is above VGA, which also marks the view off
										// with the auto reason.
										if(speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF){// 校验视频的画面是否关闭状态
											CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
											GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
										}else{
											if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验发言者视频流的分辨率是否高于VGA
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
												
												GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
												speakerInfo.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_AUTO);
											}
										}
									}
									
									
								} else {
									CustomLog.e(TAG, "\u65b0\u589e\u53d1\u8a00\u8005\uff0c\u6d41\u8ba2\u9605\u5931\u8d25,mediaType: " + streamMediaType + " streamId: " + streamId);
								}
								
								streamInfo.setStreamId(streamId);
								
								// 将当前流信息添加到发言者的流列表中 
								speakerInfo.addStreamInfo(streamResourceId, streamInfo);
							} else {
								// 已存在的发言者

								// 与本地管理的流信息进行对比， 不相同则取消本地订阅流，重新订阅，相同不处理
								StreamInfo streamInfo = speakerInfo.getStreamInfo(streamResourceId);
								// An unknown resource on a known speaker is subscribed, stored and
								// counted as a change.
								if (streamInfo == null) {
									// 如果不存在直接订阅即可
									CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u65b0\u589e\u4e86\u6d41\u4fe1\u606f,mediaType: " + streamMediaType);
									
									streamInfo = new StreamInfo();
									streamInfo.setResourcesId(streamResourceId);
									streamInfo.setSyncId(streamSyncId);
									streamInfo.setMediaType(streamMediaType);
									
									if (speakerAccountId != mMeetingInfo.accountId) {
										int streamId = mSMSDKControl.subscribe(speakerAccountId, streamMediaType, streamResourceId, streamSyncId);
										if (streamId > 0) {
											CustomLog.d(TAG, "\u65b0\u589e\u6d41\u8ba2\u9605\u6210\u529f");
										} else {
											CustomLog.e(TAG, "\u65b0\u589e\u6d41\u8ba2\u9605\u5931\u8d25! " + streamId);
										}
										
										//判断视频流是否需要暂停订阅
										if(streamMediaType == MediaType.TYPE_VIDEO){	
											CustomLog.d(TAG, "\u65b0\u589e\u89c6\u9891\u6d41\uff0c\u5224\u65ad\u662f\u5426\u9700\u8981\u6682\u505c\u8ba2\u9605");
											if(speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF){// 校验视频的画面是否关闭状态
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
												this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
											}else{
												if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验视频流的分辨率是否高于VGA
													CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
													GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
													speakerInfo.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_AUTO);
												}
											}
										}
										
										streamInfo.setStreamId(streamId);
									}
									
									speakerInfo.addStreamInfo(streamResourceId, streamInfo);
									
									bUpdate = true;
								} else {
									// 已存在，判断流的sync id是否发生了改变
									// sync id不同，重新订阅该流
									if (streamResourceId == streamInfo.getResourcesId() && streamSyncId == streamInfo.getSyncId()) 
									{//sync id相同的话判断分辨率是否发生变化
										// Same resource and same sync id: nothing is resubscribed,
										// and a resolution change only notifies listeners. A
										// different sync id unsubscribes the old stream and
										// subscribes again.
										if(flag_videoParam_update || flag_docVideoParam_update)
										{
											CustomLog.d(TAG,"GalnefenOpenSDK::updateSpeakerInfo() \u53d1\u8a00\u8005\u89c6\u9891\u91c7\u96c6\u5206\u8fa8\u7387\u53d1\u751f\u6539\u53d8\uff0c\u901a\u77e5UI\u7aef : ");
											handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, speakerAccountId);
										}
										
										continue;
									}

									CustomLog.d(TAG, "");
									mSMSDKControl.unSucscribe(streamInfo.getStreamId());// 取消原先的订阅

									streamInfo.setResourcesId(streamResourceId);
									streamInfo.setSyncId(streamSyncId);
									int streamId = mSMSDKControl.subscribe(speakerAccountId, streamMediaType, streamResourceId, streamSyncId);
									// 重新订阅
									if (streamId > 0) {
										CustomLog.d(TAG, "\u8ba2\u9605\u6210\u529f");
										
										//判断视频流是否需要暂停订阅
										{
											// After a resubscribe, the video-off and above-VGA
											// checks run on the speaker's video stream.
											if(speakerInfo.getVideoStatus() == SpeakerInfo.VIDEO_OFF){// 校验视频的画面是否关闭状态
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
												this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
											}else{
												if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验视频流的分辨率是否高于VGA
													CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
													
													 GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, MediaType.TYPE_VIDEO);
													speakerInfo.setVideoStatus(SpeakerInfo.VIDEO_OFF, SpeakerInfo.VIDEO_OFF_REASON_AUTO);
												}
											}

										}
									} else {
										CustomLog.e(TAG, "\u8ba2\u9605\u5931\u8d25! " + streamId);
									}
									streamInfo.setStreamId(streamId);
									
									bUpdate = true;
								}
							}
						}
						
						// 对比本地流信息与stp解析的流信息
						speakerInfo.getmStreamsInfo();
						// Local entries whose resource was missing from the server's list are
						// collected first and removed after the loop, so the map does not change
						// while its iterator runs.
						Iterator<Map.Entry<Integer, StreamInfo>> localStaticStreamsInfoIterator = speakerInfo.getmStreamsInfo().entrySet().iterator();
						ArrayList<Integer> delStreamsResourceList = new ArrayList<Integer>();
						while (localStaticStreamsInfoIterator.hasNext()) {
							Map.Entry<Integer, StreamInfo> entry = localStaticStreamsInfoIterator.next();
							int localStaticResourceId = entry.getKey();
							
							boolean isEqual = false;
							for (int streamInfoIndex : streamsResourceList) {
								if (streamInfoIndex == localStaticResourceId) {
									isEqual = true;
									break;
								}
							}
							
							if (!isEqual) {
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo \u6709\u6d41\u88ab\u6e05\u9664 \uff1a " + localStaticResourceId);
								
								// 记录下需要清除的流，在遍历结束后统一清除
								delStreamsResourceList.add(localStaticResourceId);
							}
						}
						
						// 遍历结束后清除本地的流信息
						for(int delStreamsInfoKey : delStreamsResourceList){	
							// Each dropped stream is unsubscribed, its camera or mic state is
							// closed according to its media type, and
							// SERVER_NOTICE_STREAM_UNPUBLISH is raised with the Cmd.
							mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(delStreamsInfoKey));
							if(speakerInfo.getStreamInfo(delStreamsInfoKey).getMediaType()==MediaType.TYPE_VIDEO){
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d6\u6d88\u53d1\u5e03\u89c6\u9891\u6d41\uff0c\u5c06\u6444\u50cf\u5934\u7f6e\u4e3a\u5173\u95ed\u72b6\u6001");
								speakerInfo.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
							}else if(speakerInfo.getStreamInfo(delStreamsInfoKey).getMediaType()==MediaType.TYPE_AUDIO){
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d6\u6d88\u53d1\u5e03\u97f3\u9891\u6d41\uff0c\u5c06\u9ea6\u514b\u98ce\u7f6e\u4e3a\u5173\u95ed\u72b6\u6001");
								speakerInfo.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
							}
							
							speakerInfo.removeStreamInfo(delStreamsInfoKey);
							GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH, cmd);
						}
						
						
						if (tcamStatus != speakerInfo.getCamStatus()) {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo \u8be5\u53d1\u8a00\u8005\u6444\u50cf\u5934\u72b6\u6001\u53d1\u751f\u53d8\u5316");
						}
						if (tMicStatus != speakerInfo.getMICStatus()) {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo \u8be5\u53d1\u8a00\u8005\u9ea6\u514b\u98ce\u72b6\u6001\u53d1\u751f\u53d8\u5316");
						}
						
						
					} else {
						CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u8be5\u53d1\u8a00\u8005\u65e0\u6d41\u4fe1\u606f\uff0c\u6e05\u9664\u6d41 ");
						
						// A speaker listed without a stream array has all its subscribed streams
						// cleared.
						clearSpeakerSubscribeStrems(speakerInfo);
					}
						
				} catch (JSONException e) {
					CustomLog.e(TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
				}
			}
		}
		
		//清除被取消发言的发言者
		for (int i = 0; i < getSpeakers().size(); i++) {
			// For each local speaker missing from the server's list, the own entry is cleared by
			// unpublishing and any other by unsubscribing, and the entry is then removed.
			SpeakerInfo exspeaker = getSpeakers().get(i);
			
			boolean isFind = false;
			for (int j = 0; j < newSpeakerListString.size(); j++) {
				if (exspeaker.getAccountId().equalsIgnoreCase(newSpeakerListString.get(j))) {
					isFind = true;
					break;
				}
			}
			
			if (isFind == false) {
				//存在被取消发言的发言者
				if (exspeaker.getAccountId().equalsIgnoreCase(mMeetingInfo.accountId)) {
					CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u89e3\u6790\u51fa\u81ea\u5df1\u88ab\u53d6\u6d88\u53d1\u8a00");
					clearSpeakerPublishStreams();
				} else {
					CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u89e3\u6790\u51fa\u6709\u53d1\u8a00\u8005\u88ab\u53d6\u6d88\u53d1\u8a00: " + exspeaker.getAccountId());
					clearSpeakerSubscribeStrems(exspeaker);
				}
				
				mMeetingInfo.removeSpeaker(exspeaker.getAccountId());
				i--;// 下一个发言者已移到此位置
				bUpdate = true;// 发言者列表发生变化
			}
		}
		
		CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u66f4\u65b0\u53d1\u8a00\u8005\u4fe1\u606f\u3002 \u66f4\u65b0\u540e mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());
		
		// True when a speaker or stream was added, changed, resubscribed or removed.
		return bUpdate;
	}
	
	/**
	 * 发布/取消 发布结果 
	 */
	private void handlePublishOrUnpublishResp(boolean flag, Cmd cmd) {

		int streamType = cmd.getStreamOperatorType();
		// 发布或者取消发布用户流的回应
		CustomLog.d(TAG, "GalnefenOpenSDK::" + "handlePublishOrUnpublishResp() ");
		// Runs only while the slot holds PUBLISH_OR_UNPUBLISH_STREAMS, which publishStremsInfo
		// sets. Successful answers and unpublish answers only log.
		if (flag && streamType == Cmd.STREAM_OPERATOR_TYPE_PUBLISH) {
			CustomLog.d(TAG, "GalnefenOpenSDK::" + "handlePublishOrUnpublishResp() " + "解析到为发布流成功回应");
		}
		// A failed publish rolls back both own streams: the camera is closed and released, video
		// and audio are unpublished and removed, and CLOSE_CAMERA and CLOSE_MIC are raised.
		if (!flag && streamType == Cmd.STREAM_OPERATOR_TYPE_PUBLISH) {
			 CustomLog.w(TAG, "GalnefenOpenSDK::"
			 + "handlePublishOrUnpublishResp() "
			 + "发布流信息失败，将摄像头、麦克风置为关闭状态");
			mSMSDKControl.closeCamera(); // 关闭摄像头
			int result1 = mSMSDKControl.releaseCamera(); // 释放摄像头
			if (result1 != 0) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result1);
			}
			SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

			if (speaker == null) {
				CustomLog.e(TAG, "GalnefenOpenSDK::" + "CloseCamera error! "
						+ "当前未发言，无法关闭摄像头");
			} else {
				if (speaker.getCamStatus() == SpeakerInfo.CAM_STATUS_CLOSE) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "CloseCamera error! "
							+ "当前已是关闭状态。");
				}

				int streamId = speaker
						.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_VIDEO);
				CustomLog.d(TAG, "GalnefenOpenSDK::" + "CloseCamera " + "停止发布的streamId: "
						+ streamId);

				int result = mSMSDKControl.unPublish(streamId);
				if (result != 0) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "CloseCamera "
							+ "取消发布视频流失败! ret: " + result);
				}

				speaker.setCamStatus(SpeakerInfo.CAM_STATUS_CLOSE);
				speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO);

				if (speaker.getMICStatus() == SpeakerInfo.MIC_STATUS_OFF) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "openMicrophone error! "
							+ "当前已是关闭状态。");
				}

				streamId = speaker
						.getStreamIdByResource(StreamInfo.RESOURCE_TYPE_AUDIO);
				CustomLog.d(TAG, "GalnefenOpenSDK::" + "closeMicrophone "
						+ "停止发布的streamId: " + streamId);

				result = mSMSDKControl.unPublish(streamId);
				if (result != 0) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "closeMicrophone "
							+ "取消发布音频流失败! ret: " + result);
				}
				
				speaker.setMICStatus(SpeakerInfo.MIC_STATUS_OFF);
				speaker.removeStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO);


				handleNotifyListenerListOnNotify(NotifyType.CLOSE_CAMERA, null);
				handleNotifyListenerListOnNotify(
						NotifyType.CLOSE_MIC, null);

			}
		}
	}

	private void publishStremsInfo()

	{

		// Publishes the own camera and microphone when the own account becomes a speaker: locally
		// in the media SDK first, then to the server in one request. Called from handleStartSpeak
		// and from updateSpeakerInfo.
		CustomLog.e(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() " + "发布自己作为发言者的流信息");
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.e(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() " + "自己未发言");
			return;
		}
		
		// The current capture parameters from the media SDK set the resolution sent in extraInfo.
		speaker.setVideoParam(mSMSDKControl.getVideoParam());

		int currentSyncId = speaker.getSyncId();
		int streamId = -1;

		StreamInfo streamInfo = new StreamInfo(-1, StreamInfo.RESOURCE_TYPE_VIDEO,
				currentSyncId, MediaType.TYPE_VIDEO);

		streamId = mSMSDKControl.publishCameraVideo(
				StreamInfo.RESOURCE_TYPE_VIDEO, currentSyncId);

		streamInfo.setStreamId(streamId);

		CustomLog.i(TAG, "发布视频流  streamId: " + streamId);
		// The camera id is stored and the camera marked open, whatever id the media SDK returned.
		speaker.setCamStatus(SpeakerInfo.CAM_STATUS_OPEN);
		speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO, streamInfo);

		streamInfo = new StreamInfo(-1, StreamInfo.RESOURCE_TYPE_AUDIO,
				currentSyncId, MediaType.TYPE_AUDIO);

		streamId = mSMSDKControl.publishMicAudio(StreamInfo.RESOURCE_TYPE_AUDIO,
				currentSyncId);

		// Audio is stored and the mic marked on only for a non-negative id. It is included in the
		// server request only for an id above 0.
		if (streamId < 0) {
			CustomLog.e(TAG, "发布音频流失败  streamId： " + streamId);

		} else {
			streamInfo.setStreamId(streamId);
			CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
			speaker.setMICStatus(SpeakerInfo.MIC_STATUS_ON);
			speaker.addStreamInfo(StreamInfo.RESOURCE_TYPE_AUDIO, streamInfo);

		}

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject1.put("resourceId",
					String.valueOf(StreamInfo.RESOURCE_TYPE_VIDEO));
			jsonObject1.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_VIDEO));
			jsonObject1.put(
					"extraInfo",
					Cmd
							.createExtraInfo(currentSyncId, speaker
									.getVideoResolution()[0], speaker
									.getVideoResolution()[1]));

			jsonArray.put(jsonObject1);

			if (streamId > 0) {
				jsonObject2.put("resourceId", String
						.valueOf(StreamInfo.RESOURCE_TYPE_AUDIO));
				jsonObject2.put("mediaType",
						SpeakerInfo.ParseSmMediaTypeToStp(MediaType.TYPE_AUDIO));
				jsonObject2
						.put("extraInfo", Cmd.createExtraInfo(currentSyncId,
								-1, -1));

				jsonArray.put(jsonObject2);
			}

			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
					Cmd.STREAM_OPERATOR_TYPE_PUBLISH, jsonArray);
			if (result != 0) {// 发布流（包含发布多条流）
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
			} else {
				// Claims the slot without testing it, so the server's answer goes to
				// handlePublishOrUnpublishResp.
				mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.PUBLISH_OR_UNPUBLISH_STREAMS;
			}
		} catch (JSONException exception) {
			CustomLog.e(TAG, "json 构造出错 : " + exception.getMessage());

		}


		// streamId holds the audio result at this point, so this reports a failed microphone
		// start.
		if (streamId == SMSDKControl.DEVICE_AUDIO_INIT_FAILED) {
			CustomLog.d(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() "
					+ "通知UI音频采集失败");
			handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED,
					null);
		}
	}

	
	private void handleBeGrabed(Cmd cmd) {
		
		CustomLog.i(TAG, "GalnefenOpenSDK::handleBeGrabed() " + "处理账户被抢占命令");
		handleNotifyListenerListOnNotify(NotifyType.BE_GRABED, null);
	}
	private void handleSpeakerOnLine(Cmd cmd) {
		String speakerAccountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + speakerAccountId);

		// Only another account is added. An own-account notice or an account already listed is
		// only logged.
		if (mMeetingInfo.accountId.equalsIgnoreCase(speakerAccountId)) {
			CustomLog.e(TAG, "error! " + "根据接口协议自己不应该收到新发言者是自己的命令！");
		} else {
			SpeakerInfo speaker = getSpeakerInfoById(speakerAccountId);
			if (speaker != null) {
				CustomLog.w(TAG, "error! " + "该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
			} else {

				// The new speaker has no streams; handleServerNoticeStreamChanged adds them when
				// publish notices arrive.
				SpeakerInfo speak = new SpeakerInfo();
				speak.setAccountId(speakerAccountId);
				speak.setAccountName(userName);
				speak.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
				
				mMeetingInfo.addSpeaker(speak);
				handleNotifyListenerListOnNotify(NotifyType.SPEAKER_ON_LINE,
						cmd);
				CustomLog.i(TAG, "处理新发言者产生命令结束");
			}
		}
	}

	private void clearSpeakerSubscribeStrems(SpeakerInfo speaker) {
		
		CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() "
				+ "清理发言者的订阅信息 ： " + speaker.getAccountId());

		List<Integer> removeResList = new ArrayList<Integer>();

		// 遍历该发言者下的所有订阅流
		for (Map.Entry<Integer, StreamInfo> entry : speaker.getmStreamsInfo()
				.entrySet()) {
			int resId = entry.getKey();
			StreamInfo streamInfo = entry.getValue();
			CustomLog.i(TAG, "key=" + resId + "val=" + streamInfo.toString());
			int result = mSMSDKControl
					.unSucscribe(streamInfo.getStreamId());
			// Only entries whose unsubscribe returned 0 are removed, after the loop. Failed ones
			// stay, so a later size check still sees them.
			if (result == 0) {
				removeResList.add(resId);
				CustomLog.i(TAG, "GalnefenOpenSDK " + "取消订阅流成功. resourceId: " + resId
						+ " | mediaType: " + streamInfo.getMediaType());
			} else {
				CustomLog.w(TAG, "GalnefenOpenSDK " + "取消订阅流失败. resourceId: " + resId
						+ " | mediaType: " + streamInfo.getMediaType()
						+ " | result: " + result);
			}
		}

		// 清除订阅记录
		for (int res : removeResList) {
			speaker.removeStreamInfo(res);
		}
		CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() "
				+ "清理发言者的订阅信息结束 " + speaker.toString());
	}

	private void clearSpeakerPublishStreams() {
		// Unpublishes every own stream but leaves the entries. updateSpeakerInfo then removes the
		// whole own speaker entry.
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (speaker == null) {
			CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() "
					+ "清理发言者的发布信息, 自己不是发言者，不用清理 ");
		} else {
			CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() "
					+ "清理发言者的发布信息 ： " + speaker.getAccountId());

			// 遍历自己发布的所有流并取消发布
			for (Map.Entry<Integer, StreamInfo> entry : mMeetingInfo
					.getSpeakerByAccountId(mMeetingInfo.accountId)
					.getmStreamsInfo().entrySet()) {
				int resId = entry.getKey();
				StreamInfo streamInfo = entry.getValue();
				CustomLog.i(TAG, "key=" + resId + "val=" + streamInfo.toString());
				int result = mSMSDKControl.unPublish(streamInfo.getStreamId());
				if (result == 0) {
					CustomLog.i(TAG, "GalnefenOpenSDK " + "取消发布流成功. resourceId: " + resId
							+ " |mediaType: " + streamInfo.getMediaType());
				} else {
					CustomLog.w(TAG, "GalnefenOpenSDK " + "取消发布流失败. resourceId: " + resId
							+ " |mediaType: " + streamInfo.getMediaType()
							+ " | result: " + result);
				}
			}
		}
	}

	private void handleSpeakerOffLine(Cmd cmd) {
		// 发言者失效
		String speakerAccountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + speakerAccountId + " | userName: " + userName);
		if (mMeetingInfo.accountId.equalsIgnoreCase(speakerAccountId)) {
			CustomLog.w(TAG, "error! " + "根据接口协议自己不应该收到发言者失效是自己的命令！");
		} else {
			SpeakerInfo speaker = getSpeakerInfoById(speakerAccountId);
			if (speaker == null) {
				CustomLog.w(TAG, "error! " + "该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");

			} else {
				// Only notifies listeners; the speaker entry stays in the list.
				handleNotifyListenerListOnNotify(NotifyType.SPEAKER_OFF_LINE, cmd);
				CustomLog.i(TAG, "处理发言者被取消命令结束");
			}
		}

	}

	/**
	 * 处理服务通知锁定会议
	 * 
	 * @param cmd
	 * 
	 */
	private void handleServiceNotifyLockInfo(Cmd cmd) {
		int lock = cmd.getLockInfo();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServiceNotifyLockInfo() "
				+ "处理通知更新状态命令  mMeetingControlOperation: "
				+ mMeetingControlOperation + " |lockInfo: " + lock);
		// A lock notice resolves a pending lock request: a value equal to intentLockInfo means
		// success and any other value failure, and either way the timeout is cancelled. Callbacks
		// fire before the slot is freed.
		if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.LOCK_MEETING) {
			if (cmd.getLockInfo() == mMeetingInfo.intentLockInfo) {
				mTimeoutCmdHandler.removeMessages(0);
				callbackLockMeetingOperation(true, cmd);
				mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			} else {
				mTimeoutCmdHandler.removeMessages(0);
				callbackLockMeetingOperation(false, cmd);
				mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			}
		}

		// Listeners get NOTIFY_LOCK_INFO for every lock notice, whether a request was pending or
		// not.
		handleNotifyListenerListOnNotify(NotifyType.NOTIFY_LOCK_INFO, cmd);
		CustomLog.i(TAG,"处理通知更新状态命令结束");
	}
	/**
	 * 处理请求锁定会议的回应
	 * 
	 * @param cmd
	 * 
	 */

	private void handleLockMeetingResp(Cmd cmd) {

		int statusCode = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleLockMeetingResp() "
				+ "处理加锁会议回应命令: " + statusCode);
		// Status 0 only acknowledges and starts the 10-second wait for the lock notice. A failure
		// undoes intentLockInfo at once with 1 - x.
		if (statusCode == 0) {
			String intent = "100052_ok_" + mMeetingInfo.accountId + "_加|解锁成功";
			KeyEventWrite.write(intent);
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 回应为失败

			String intent = "100052_fail_" + mMeetingInfo.accountId
					+ "_加|解锁失败";
			KeyEventWrite.write(intent);
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
			callbackLockMeetingOperation(false, cmd);
		}
		CustomLog.i(TAG,"处理加锁会议回应命令结束");
	}

	/**
	 * 处理传麦的回应
	 * 
	 * @param cmd
	 * 
	 */
	private void handleGiveMicResp(Cmd cmd) {

		int statusCode = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleGiveMicResp() "
				+ "处理传麦回应命令: " + statusCode);
		// Status 0 starts the 10-second wait. The own STOP_SPEAK in handleStopSpeak completes the
		// give-mic request.
		if (statusCode == 0) {
			String intent = "100050_ok_" + mMeetingInfo.accountId + "_传麦成功";
			KeyEventWrite.write(intent);
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 回应为失败

			String intent = "100050_fail_" + mMeetingInfo.accountId
					+ "_传麦失败";
			KeyEventWrite.write(intent);
			mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
			callbackGiveMicOperation(false, cmd);
		}
		CustomLog.i(TAG,"处理传麦回应命令结束");
	}

	private void handleInvalidCmd(Cmd cmd) {
		CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
	}

	private void handleException(Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::handleException() " + "处理981异常命令");
		// Marks the session as recovering and frees the slot, so reJoinMeeting can claim it. It
		// then raises EXCEPTION and SERVICE_NOTICE_981 and rejoins with the current token.
		mMeetingInfo.isDealWith981 = true; 
		mStatus = GalnefenOpenSDKStatusCode.EXCEPTION;

		mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		handleNotifyListenerListOnNotify(NotifyType.EXCEPTION, cmd);
		handleNotifyListenerListOnNotify(NotifyType.SERVICE_NOTICE_981, cmd);
		reJoinMeeting(mToken);
		CustomLog.i(TAG,"处理981异常命令结束");
	}
    
    /**
     * 处理开始发言命令
     */
    private void handleStartSpeak(Cmd cmd) {
        String cmdAccountId = cmd.getAccountId();
        
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + cmdAccountId);
        // Only the own account is handled. Both modules are set to speaking even when the own
        // entry already exists.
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
            // An entry that already exists ends the handling here: nothing is published, no
            // callback fires and no notice is sent.
            if (speakerInfo != null) {
                // 已存在于发言者列表中
                CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
                
            } else {
                speakerInfo = new SpeakerInfo();
                speakerInfo.setAccountId(cmdAccountId);
                speakerInfo.setAccountName(mMeetingInfo.accountName);
                speakerInfo.setSpeakerType(SpeakerInfo.SPEAKER_TYPE_NORMAL);
                mMeetingInfo.addSpeaker(speakerInfo);
                
                // 等待中的申请发言操作成功
                if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_SPEAK) {
                    // Cancels the speak timeout and completes askForSpeak. The slot is freed after
                    // the callbacks and before publishStremsInfo claims it for the publish.
                    mTimeoutCmdHandler.removeMessages(0);
                    
                    callbackAskForSpeakOperation(true, null);
                    mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
                }
                
                publishStremsInfo();
                
                handleNotifyListenerListOnNotify(NotifyType.START_SPEAK, cmd);
            }
        }
    }// ~ handleStartSpeak
    

    /**
     * 处理停止发言命令
     */
    private void handleStopSpeak(Cmd cmd) {
        String cmdAccountId = cmd.getAccountId();

        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + cmdAccountId);
        if (!mMeetingInfo.accountId.equalsIgnoreCase(cmdAccountId)) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
        } else {
            // Only the own account with an existing entry is handled. Sharing is forced to stop
            // and both modules are set to not speaking.
            SpeakerInfo speakerInfo = getSpeakerInfoById(cmdAccountId);
            if (speakerInfo != null) {
                // 屏幕共享-设置状态为非发言状态
                if (mScreenShareControl != null) {
                    mScreenShareControl.setSpeakState(false);
                    mScreenShareControl.forceStopSharing(ScreenShareControl.STOP_SHARING_STOP_SPEAK, "停止发言");
                }

                // 媒体控制设置为非发言状态
                if (mSMSDKControl != null) {
                    mSMSDKControl.setSpeakStatus(false);
                }
                	
                // 遍历当前发布的流列表，请求MediaPlaySDK停止发布
                Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo.getmStreamsInfo()
                        .entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iter.next();
                    int key = entry.getKey();
                    StreamInfo val = entry.getValue();
                    
                    CustomLog.i(TAG, "key=" + key + "val="
                            + val.toString());
                    
                    // Each own stream is unpublished in the media SDK. The entries remain in the
                    // speaker's map.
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

                handleNotifyListenerListOnNotify(NotifyType.STOP_SPEAK, cmd);
                
                // The same STOP_SPEAK completes either a pending stop-speak or a pending give-mic.
                // In both cases the callbacks fire before the slot is freed.
                if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.ASK_FOR_STOP_SPEAK) {
                    // 申请停止发言操作成功
                    mTimeoutCmdHandler.removeMessages(0);
                    
                    callbackAskForStopSpeakOperation(true, cmd);
                    mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
                } else if (mMeetingControlOperation == GalnefenOpenSDKMeetingControlOperationCode.GIVE_MIC) {
                    // 交出话筒操作成功
                    mTimeoutCmdHandler.removeMessages(0);
                    callbackGiveMicOperation(true, cmd);
                    mMeetingControlOperation = GalnefenOpenSDKMeetingControlOperationCode.NULL;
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
            // When the master joins under a name that differs, ignoring case, from the stored one,
            // the stored master name is updated.
            if (!newPersonAccountName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) {
                CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() "
                        + "主持人名称发生改变，更新主持人名称为： " + newPersonAccountName);
                mMeetingInfo.mMeetingMasterName = newPersonAccountName;
            }
        }
        
        handleNotifyListenerListOnNotify(NotifyType.PERSON_JOIN_MEETING, cmd);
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
        
        handleNotifyListenerListOnNotify(NotifyType.PERSON_EXIT_MEETING, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");
    }
    
    /**
     * 处理MediaPlayerSDK的应答。
     * @param status 回调状态码
     * @param obj 回调内容，不同命令会对应不同的回调内容。
     */
    private void dispatchSMSDKResp(int status, Object obj) {
        CustomLog.i(TAG, "处理MediaPlaySDK返回的命令");
        switch (status) {
        // Init, release and mic-speak results need no action here.
        case SMSDKControl.MediaPlaySDKReturnCode.INIT_SUC:
        case SMSDKControl.MediaPlaySDKReturnCode.INIT_FAILURE:
        case SMSDKControl.MediaPlaySDKReturnCode.MIC_1_SPEAK_SUC:
        case SMSDKControl.MediaPlaySDKReturnCode.RELEASE_SUC:
        case SMSDKControl.MediaPlaySDKReturnCode.RELEASE_FAILURE:
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.CHANGE_TO_VGA:
            handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_VGA, null);
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.CHANGE_TO_QVGA:
            handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_QVGA, null);
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_REMOTE_NETWORK_POOR:
            handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_REMOTE_NETWORK_POOR, null);
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_LOCAL_NETWORK_POOR:
            handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_LOCAL_NETWORK_POOR, null);
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_ALL_NETWORK_POOR:
            handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_ALL_NETWORK_POOR, null);
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_GET_NET_INFO:
            CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
            // 设置网络数据（internet ...)
            setRssiNetInfo();
            break;

        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_NOTIFY_AUDIO_TYPE:
            // 网络差，自动提示切换到语音模式
            CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
            
            handleNotifyListenerListOnNotify(NotifyType.AUTO_SWITCH_TO_AUDIO, null);
            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED:
            CustomLog.i(TAG, "音频采集设备初始化失败");
            handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED:
            // 音频播放设备初始化失败
            CustomLog.i(TAG, "音频播放设备初始化失败");

            handleNotifyListenerListOnNotify(NotifyType.AUDIO_OUT_DEVICE_INIT_FAILED, null);

            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.CAMERA_OPEN_FAILED:
            // 摄像头打开失败
            CustomLog.i(TAG, "CAMERA_OPEN_FAILED");

            handleNotifyListenerListOnNotify(NotifyType.CAMERA_OPEN_FAILED, null);

            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.START_SHARE_DOC: // 开始共享
            handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);

            CustomLog.i(TAG,"START_SHARE_DOC");
            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.SHARE_NAME_CHANGE: 
            // 共享名称发生改变。
            
            mMeetingInfo.shareDocName = (String) obj;
            // obj is a String holding the new shared document name. It is stored before listeners
            // are told.
            CustomLog.i(TAG,"SHARE_NAME_CHANGE"+mMeetingInfo.shareDocName);
            
            handleNotifyListenerListOnNotify(NotifyType.SHARE_NAME_CHANGE, null);
            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.STOP_SHARE_DOC: // 停止共享
            handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);

            CustomLog.i(TAG,"STOP_SHARE_DOC");
            break;
            
        case SMSDKControl.MediaPlaySDKReturnCode.VIDEO_PARAM_UPDATE:
            // 自己的视频参数（分辨率）更新
        {
            CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
            
            // The own resolution changed: the media SDK's current parameters are stored, listeners
            // are told, and the new size goes to the server through askUpdateStreams.
            SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
            localSpeakerInfo.setVideoParam(mSMSDKControl.getVideoParam());
            
            handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, mMeetingInfo.accountId);
            
            askUpdateStreams(StreamInfo.RESOURCE_TYPE_VIDEO);
            break;
        }
        
        case SMSDKControl.MediaPlaySDKReturnCode.VIDEO_STREAMID_UPDATE:
            // 自己的视频流标识更新
        {
            // obj is an Integer with the new id of the own camera stream. The entry under the
            // video resource takes it.
            int videoStreamId = (Integer)obj;
            CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 "+ "streamId 更新: " + videoStreamId);
            
            SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
            localSpeakerInfo.getStreamInfo(StreamInfo.RESOURCE_TYPE_VIDEO).setStreamId(videoStreamId);
            break;
        }
            
        case SMSDKControl.MediaPlaySDKReturnCode.SIGNAL_STRENGTH_UPDATE: // 获取网络信号强度level
        {
            int level = (Integer)obj;
            
            CustomLog.i(TAG, "mSignalStrengthLevel ："+mSignalStrengthLevel + " level: " + level);
            // Listeners hear only about changes: from 3 to 3 nothing is sent, from 3 to 2
            // SIGNAL_STRENGTH_UPDATE is sent with 2.
            if (mSignalStrengthLevel != level) {
                CustomLog.i(TAG, "mSignalStrengthLevel != level 更新网络信号强度");

                mSignalStrengthLevel = level;
                handleNotifyListenerListOnNotify(NotifyType.SIGNAL_STRENGTH_UPDATE, mSignalStrengthLevel);
            }
            break;
        }
        
        // A lost device is reported as an audio-in init failure.
        case SMSDKControl.MediaPlaySDKReturnCode.DEVICES_LOST:
            handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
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
        // Listeners are called in registration order, on the calling thread. The list exists only
        // after addGalnefenOpenSDKNotifyListener, so a listener must be registered before any
        // notice can be raised.
        CustomLog.i(TAG, "GalnefenOpenSDK::handleNotifyListenerListOnNotify() "
                + "通知回调。 " + notifyType
                + " | listener size: " + mNotifyListenerList
                .size());
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            mNotifyListenerList.get(i).onNotify(notifyType, object);
        }
    }

    /** 回调 - 加入会议 */
    private void callbackJoinMeetingOperation(boolean success, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackJoinMeetingOperation() "
                + "加入会议操作回调。 listener size: " + mJoinMeetingListenerList.size()
                + " | status: " + success);
        // Unlike the other callback helpers, this one does not empty its list after firing.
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
        // Every registered listener gets the same result, and the list is then emptied, so each
        // request must register its listener again.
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
        // Fires after the local style has been toggled on success. The list is emptied afterwards.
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


    /**
     * Fires the open-camera listeners once with the result and then empties the list.
     */
    private void callbackAskForOpenCameraOperation(boolean b, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation()"
                + " 打开摄像头操作回调。"
                + " listener size: " + mAskForOpenCameraListenerList.size()
                + " | status: " + b);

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

    /**
     * Fires the open-mic listeners once and then empties the list. Called after the local publish
     * succeeded or failed.
     */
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

    /**
     * Fires the lock listeners once and then empties the list. Reached from the lock response, the
     * lock notice or the timeout.
     */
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
        // Sends the current resolution of one own stream to the server. Returns quietly when not
        // speaking or when that resource has no entry.
        CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                + " 更新流信息. resourceId: " + resourses);

        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (null == speaker) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                    + " 当前未发言，无法更新流信息！");
            return;
        }

        StreamInfo stream = speaker.getStreamInfo(resourses);
        if (null == stream) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams()"
                    + " 没有对应流，无法更新流信息！");
            return;
        }

        // The resource id goes as a string, together with the stored media type and an extraInfo
        // holding the sync id and current width and height.
        mMeetingControl.askUpdateStreams(mToken,
                String.valueOf(stream.getResourcesId()), stream.getMediaType(),
                Cmd.createExtraInfo(speaker.getSyncId(), speaker.getVideoResolution()[0], speaker.getVideoResolution()[1]));
    }
}
