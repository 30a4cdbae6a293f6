package cn.obvolor.butelopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
    /**通知listener*/
    public interface GalnefenOpenSDKNotifyListener {
        public void onNotify(int type, Object msg);
    }
    public interface GalnefenOpenSDKOperationListener {
        public void onOperationSuc(Object msg);
        public void onOperationFail(Object msg);
    }
    private enum InitStatus{
        NULL,//未初始化
        INITED
    }
    //会议操作
    private MeetingControl mMeetingControl;
    private SMSDKControl mSMSDKControl;
  //屏幕共享
    private ScreenShareControl mScreenShareControl;
    private MeetingInfo mMeetingInfo;


    @Deprecated
    private int mDeviceResolutionType;
    private String mCfgPath;
    private String mLogFileOutPath;
    private String mRcURL;
    private String mDeviceType;
    private String mToken;
    private InitStatus mInitStatus = InitStatus.NULL;
    private int mStatus;
    private int mCloseCameraId;
    private JSONArray mParticipatorList = new JSONArray();
    private String mRelayIdWhiteList;
    private int mSignalStrengthLevel = 0;

    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;
    private final String TAG = getClass().getName();

    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {
        @Override
        public void onStatus(int status, Object result) {
            dispatchSMSDKResp(status, result);
        }
    };

    private MeetingControl.MeetingControlListener mMeetingControlListener = new MeetingControl.MeetingControlListener() {
        @Override
        public void onReceiveCmd(Cmd cmd) {
            CustomLog.i(TAG, "GalnefenOpenSDK::MeetingControlListener onReceiveCmd.id = " + cmd.getCmdId());
            // 7002 为加入会议回应；加入会议操作进行中(1)时丢弃其它命令
            if (cmd.getCmdId() == 7002
                    || (mInitStatus == InitStatus.INITED && mMeetingControlOperation != 1)) {
                dispatchCmd(cmd);
            } else {
                CustomLog.i(TAG, "在加入会议回应之前收到其它命令，直接丢弃");
            }
        }
    };

    private ScreenShareControl.ScreenShareListener mScreenShareListener = new ScreenShareControl.ScreenShareListener(){

        @Override
        public void startShareing(int height, int width, int bitRate,
                int imageFormat) {
            CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() height: " + height + " |width: " + width
                        + " |bitrate: " + bitRate + " filmformat: " + imageFormat);
            // Sharing needs the local account to be a speaker; otherwise the share is stopped with
            // reason code 2.
            SpeakerInfo ownerSpeaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
            if (ownerSpeaker == null){
                CustomLog.e(TAG, "GalnefenOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
                mScreenShareControl.forceStopSharing(2, "未发言");
                return;
            }
            // 102 is the shared-document stream. stopShareing looks the stream up by the same id,
            // and the camera uses 101, so the two must stay apart.
            int resourceId = 102;
            int syncId = ownerSpeaker.getSyncId();
            int streamId = mSMSDKControl.publishDocVideo(resourceId, width, height, bitRate,syncId, imageFormat);

            // Must be 1, because stopShareing only unpublishes when getScreenShareStatus() is 1.
            ownerSpeaker.setScreenShareInfo(1);
            // Must come before the JSON is built, because extraInfo reads getDocVideoResolution(),
            // which comes from this parameter.
            ownerSpeaker.setDocVideoParam(new VideoParameter(width, height, 15, bitRate));
            mScreenShareControl.setStreamId(streamId);
            CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() streamId: " + streamId);
            // Type 3 matches the mediaType 3 sent to the server below.
            StreamInfo docInfo = new StreamInfo(streamId, resourceId, syncId, 3);
            ownerSpeaker.addStreamInfo(resourceId, docInfo);

            CustomLog.d(TAG, "speaker = " + ownerSpeaker.toString());
            //发布数据流
            JSONArray publishedJsonArray = new JSONArray();
            JSONObject docJsonObject = new JSONObject();
            try {
                docJsonObject.put("resourceId", String.valueOf(resourceId));
                //文档视频共享，MediaType为3
                docJsonObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
                docJsonObject.put("extraInfo", Cmd.createExtraInfo(syncId,ownerSpeaker.getDocVideoResolution()[0], 
                		ownerSpeaker.getDocVideoResolution()[1]));
            } catch (JSONException e) {
                CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
            }
            publishedJsonArray.put(docJsonObject);
            // 1 asks the server to publish the listed streams; the same call is used for the
            // camera.
            mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, publishedJsonArray);
            //对界面展示状态进行推送
            handleNotifyListenerListOnNotify(44, null);

        }

        @Override
        public void stopShareing() {
            CustomLog.i(TAG, "GalnefenOpenSDK::stopShareing()");
            SpeakerInfo ownerSpeaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
            if (ownerSpeaker == null){
                CustomLog.w(TAG, "GalnefenOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
                return;
            }
            // A repeated stop is a no-op: nothing is unpublished unless the status is 1.
            if (ownerSpeaker.getScreenShareStatus() != 1){
                CustomLog.w(TAG, "warning! GalnefenOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
                return;
            }
            //释放对应的视频流
            StreamInfo docStreamInfo = ownerSpeaker.getStreamInfo(102);
            if (docStreamInfo == null){
                CustomLog.w(TAG, "error! GalnefenOpenSDK::stopShareing() 无文档共享视频流信息");
                return;
            }
            int streamId = docStreamInfo.getStreamId();
            // Without SMSDK control nothing happens: no unpublish, no server message and no
            // notification 45.
            if (mSMSDKControl != null){
                mSMSDKControl.unPublish(streamId);
                //给服务器发送停止屏幕分享消息
                mMeetingControl.applyForStopScreenShareing(mToken);
                //对界面展示状态进行推送
                handleNotifyListenerListOnNotify(45, null);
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
			mMeetingControl.applyForStopScreenShareing(mToken);

		}

		@Override
		public void applyForStart() {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener applyForStart");
			// 申请开始屏幕分享
			int ret = mMeetingControl.applyForStartScreenSharing(mToken);
			// Any nonzero result is answered to the share control as a refusal (1).
			if (ret != 0) {
				CustomLog.d(TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
				mScreenShareControl.responseApplyForStart(1);
			}
		}
    };

    //超时没有回应，也触发操作
    private Handler mTimeoutCmdHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            CustomLog.i(TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
             if (mMeetingControlOperation == 4) {
                callbackAskForSpeakOperation(false, null);
            } else if (mMeetingControlOperation == 5) {
                callbackAskForStopSpeakOperation(false, null);
            } else if (mMeetingControlOperation == 7) {
                // A timed-out lock request flips intentLockInfo. 1 - x maps 1 to 0 and 0 to 1, and
                // this only holds while the value stays 0 or 1.
                mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
                callbackLockMeetingOperation(false, null);
            } else if (mMeetingControlOperation == 6) {
                callbackGiveMicOperation(false, null);
            }
            // Cleared for every code, including ones with no branch above (1, 11), so a timeout
            // always frees the slot for the next request, even when no listener was called.
            mMeetingControlOperation = 0;
        }
    };
    private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * Only one meeting-control request may be pending. 0 means idle; the shown code uses 1 join, 4
     * speak, 5 stop speak, 6 give mic, 7 lock and 11 open camera. Requests return -3 while it is
     * nonzero.
     */
    private int mMeetingControlOperation;

    private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
    private Context mContext;
    
    /**
     * Must be called on a thread with a Looper, because the field initializer builds
     * mTimeoutCmdHandler with the no-argument Handler constructor, which binds to the current
     * thread's Looper.
     */
    public GalnefenOpenSDK(Context context) {
        CustomLog.i(TAG, "构造ButelOpenSDK");
        mContext = context;
    }

    /**
     * The list is created on first use. A listener already present is not added twice, and the
     * result is always 0.
     */
    public int addGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener notifyListener){
        if (mNotifyListenerList == null)
            mNotifyListenerList = new ArrayList<GalnefenOpenSDKNotifyListener>();

        if (!mNotifyListenerList.contains(notifyListener))
            mNotifyListenerList.add(notifyListener);
        return 0;
    }
    
    /**
     * Returns false when no listener was ever added or this one is not registered.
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
        CustomLog.i(TAG, "初始化ButelOpenSDK" + this
        		+ "accountId=" + accountId + "accountName="+ accountName + "meetingI"+ meetingId
        		+ "deviceResolutionType="+ deviceResolutionType +"logFileOutPath="+ logFileOutPath
        		+"cfgPath="+ cfgPath+"rcURL="+ rcURL+"deviceType="+ deviceType
        );
        // MeetingInfo is kept across repeated init calls; only the account and meeting fields are
        // overwritten.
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

        // Each step runs only after the previous one succeeds. mInitStatus becomes INITED only
        // after all three, so a failure leaves it as it was.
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

        // Unlike the other two steps, success here is a positive result; 0 counts as a failure and
        // returns -3.
        res = initScreenSharingControl();
        if (res <= 0) {
            CustomLog.w(TAG, "初始化屏幕分享失败:" + res);
            return -3;
        }else {
        	CustomLog.i(TAG, "初始屏幕分享成功");
		}
        CustomLog.i(TAG, "初始化ButelOpenSDK完成" + this);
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

        // Checked before the busy check, so an uninitialized SDK always returns -5.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        // Marked busy before sending, so commands other than 7002 are dropped until the join
        // completes.
        mMeetingControlOperation = 1;

        mToken = token;
        mMeetingInfo.adminId = adminId;
        // Role 4 when not speaking, 1 when already speaking.
        role = !isSpeaking() ? 4 : 1;
        returnCode = mMeetingControl.joinMeeting(
                mToken, mMeetingInfo.adminId, role, 0, mMeetingInfo.accountName, 0, mRelayIdWhiteList, mMeetingInfo.isAutoSpeak);

        if (returnCode != 0) {
            CustomLog.w(TAG, "加入会议失败-1");
            ret = -1;
        } else {
            // The listener is queued only when the request was sent; it is answered when the
            // server replies.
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

        // Checked before the busy check, so a speaking user gets -4 even while another request is
        // pending.
        if (isSpeaking()) {
            CustomLog.w(TAG, "正在发言，不能在申请发言");
            return -4;
        }
        CustomLog.i(TAG,"发送申请发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        mAskForSpeakListenerList.add(listener);
        if (mMeetingControlOperation != 0) {
            return -3;
        }
       
        mMeetingControlOperation = 4;
        int returnCode = mMeetingControl.askForSpeak(mToken, userId);
        if (returnCode != 0) {
            ret = -1;
        } else {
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
        // -1 covers three cases: not a speaker, a rejected publish request and a JSON error.
        int ret = -1;
        CustomLog.d(TAG,"GalnefenOpenSDK::askForOpenCamera()"+"申请打开摄像头");
        
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开摄像头");
            return ret;
        }
        // A camera already open (status 1) returns -2 without contacting the server.
        if (speakerInfo.getCamStatus() == 1){
            CustomLog.w(TAG, "GalnefenOpenSDK::openCamera error! 当前已是打开状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "askForOpenCamera,正在执行其他操作,mMeetingControlOperation = "+mMeetingControlOperation);
            return -3;
        }
        JSONArray publishedJsonArray = new JSONArray();
        JSONObject videoObject = new JSONObject();
        try {
            // 101 is the camera stream resource and mediaType 1 is camera video; the screen share
            // uses 102 and 3.
            videoObject.put("resourceId", String.valueOf(101));
            videoObject.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));

            videoObject.put("extraInfo", Cmd.createExtraInfo(speakerInfo.getSyncId(),speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1]));
            publishedJsonArray.put(videoObject);
            CustomLog.d(TAG,"jsonArray="+publishedJsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
                    1, publishedJsonArray);
            if (result != 0) {
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return ret;
            }
            // Busy state and listener are set only after the publish request is accepted, so a
            // failed request leaves the SDK idle.
            mMeetingControlOperation = 11;
            mAskForOpenCameraListenerList.add(listener);
            ret = 0;
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        return ret;
    }
    
}
