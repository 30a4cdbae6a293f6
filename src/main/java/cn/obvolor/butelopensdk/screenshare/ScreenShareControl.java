/*
 * Connects a native screen-sharing host agent to an app-supplied listener and forwards shared
 * frames to SmSdkJNI. init starts the agent and registers a callback object. Most agent callbacks
 * are posted as messages to a Handler, whose handler methods check state and then call the
 * listener. FrameDateArrive instead pushes data directly on the calling thread. The init, share
 * and speak states plus the stream id are shared between the public methods, the callbacks and the
 * handler. Expected order: init, setSpeakState(true), answer applyForStart with
 * responseApplyForStart, setStreamId before frames need pushing, then release.
 */
package cn.obvolor.butelopensdk.screenshare;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.dep.CBInterface;
import cn.obvolor.dep.ScreenSharingHostAgentJNI;
import cn.obvolor.log.CustomLog;

import com.valmezo.sipsdk.SmSdkJNI;

public class ScreenShareControl {

    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private final String     TAG              = this.getClass().getName();

    /**
     * Response codes handed to responseApplyForStart and on to the agent; handlerApplyStart sends
     * 2 and 4 itself when it refuses a request.
     */
    public static final int  REQUEST_CONNECT_SUCCESS    = 0;
    public static final int  REFUSE_CONNECT_UI_BUSY     = 1;
    public static final int  REFUSE_CONNECT_UNSPEAKING  = 2;
    public static final int  REFUSE_CONNECT_REQUEST_FAILED = 3;
    public static final int  REFUSE_CONNECT_TIMEOUT     = 4;
    public static final int STOP_SHARING_BE_GRABED   = 1;
    public static final int STOP_SHARING_STOP_SPEAK     = 2;
    public static final int STOP_SHARING_EXIT_MEETING   = 3;
    /**
     * Volatile because FrameDateArrive reads it outside the Handler; -1 means no stream is set
     * yet, so frames are refused with -2.
     */
    private volatile int     mStreamId        = -1;
    private ScreenShareListener mListener;
    
    private enum INIT_STATE {NULL,INITED};
    private volatile INIT_STATE mInitState = INIT_STATE.NULL;

    /**
     * Share lifecycle: NULL to APPLY_START in handlerApplyStart, back to NULL in
     * responseApplyForStart whatever the code, to SHARING only when the agent calls StartSharing,
     * to APPLY_STOP on ApplyForStop, and to NULL on StopSharing.
     */
    private enum SHARE_STATE {NULL, APPLY_START, SHARING, APPLY_STOP};
    private volatile SHARE_STATE mShareState = SHARE_STATE.NULL;
    /**
     * Read by handlerApplyStart to decide whether a start request may reach the listener at all.
     */
    private boolean  mSpeakState  = false;
    /**
     * Holds the agent's positive return from init; reset to -1 by release.
     */
    private int port = -1;
    
    
    /**
     * One code per agent callback that is routed through mHandler; handleMessage switches on
     * these.
     */
    private static final int MSG_APPLY_START = 1;
    private static final int MSG_APPLY_STOT = 2;
    private static final int MSG_NAME_CHANGED = 3;
    private static final int MSG_START_SHARING = 4;
    private static final int MSG_FRAME_ARRIVE = 5;
    private static final int MSG_STOP_SHARING = 6;
    /**
     * The methods are invoked from mHandler's handler methods, so they run on the Handler's thread
     * rather than on the agent's calling thread.
     */
    public interface ScreenShareListener {
        public void applyForStart();

        public void applyForStop();

        public void onNameChanged(String newname);

        public void frameDateArrive(byte[] frameData);

        public void startShareing(int height, int width, int bitrate,
                                  int filmformat);

        public void stopShareing();
    }

    /**
     * Returns -1 for a missing id, ip or listener, -2 if already initialised, or the agent's own
     * result. A result of 0 or less is passed back unchanged and leaves every field untouched. A
     * positive result becomes the port, and the same value is returned as success.
     */
    public int init(Context context, String lo_eid, String lo_ip,
                    String cfg_path, String log_path, ScreenShareListener listener) {
        CustomLog.d(TAG, "ScreenShareControl::init() accountId: " + lo_eid
                + " | ip: " + lo_ip + " | cfgPath:" + cfg_path
                + " |logPath: " + log_path);
        if (TextUtils.isEmpty(lo_eid) || TextUtils.isEmpty(lo_ip) || listener == null) {
            CustomLog.d(TAG, "ScreenShareControl 初始化失败，参数不合法: -1");
            return -1;
        }
        if (mInitState == INIT_STATE.INITED) {
            CustomLog.d(TAG, "ScreenShareControl 初始化失败，已初始化");
            return -2;
        }
        int ret = ScreenSharingHostAgentJNI.StartSsHostAgent(lo_eid, lo_ip, cfg_path, log_path);
        if (ret <= 0) {
            CustomLog.d(TAG, "ScreenShareControl 初始化失败,Agent返回: " + ret);
            return ret;
        }

        // The callback is registered only after the agent started successfully, so a failed init
        // leaves no callbacks wired up.
        ScreenSharingHostAgentJNI.setUserCallBack(mCBInterface);
        mListener = listener;
        mInitState = INIT_STATE.INITED;
        port = ret;
        CustomLog.d(TAG, "ScreenShareControl 初始化成功，ret = " + ret);

        return ret;
    }

    /**
     * The listener and speak flag survive release. Messages still queued afterwards reach handlers
     * that see NULL init state and return -1 without calling the listener.
     */
    public int release() {
        CustomLog.d(TAG, "ScreenShareControl::release()");
        if (mInitState == INIT_STATE.NULL) {
            CustomLog.d(TAG, "ScreenShareControl::release() 状态不合法，未初始化");
            return -1;
        }
        ScreenSharingHostAgentJNI.StopSsHostAgent();

        mStreamId = -1;
        port = -1;
        mInitState = INIT_STATE.NULL;
        mShareState = SHARE_STATE.NULL;

        return 0;
    }

    public int setSpeakState(boolean speakState) {
        if (mInitState == INIT_STATE.NULL) {
            CustomLog.d(TAG, "ScreenShareControl::setSpeakState() 状态不合法，未初始化");
            return -1;
        }
        CustomLog.d(TAG, "ScreenShareControl::setSpeakState() speakState: " + speakState);

        // Kept locally for the apply-start gate and also forwarded to the agent.
        mSpeakState = speakState;
        ScreenSharingHostAgentJNI.setSpeak(mSpeakState);

        return 0;
    }

    public int responseApplyForStart(int responseCode) {
        CustomLog.d(TAG, "ScreenShareControl::responseApplyForStart() response: " + responseCode);
        if (mInitState == INIT_STATE.NULL) {
            CustomLog.d(TAG, "ScreenShareControl::responseApplyForStart() 状态不合法，未初始化");
            return -1;
        }
        // A response is only legal while a start request is pending; otherwise the agent is not
        // told anything.
        if (mShareState != SHARE_STATE.APPLY_START) {
            CustomLog.d(TAG, "当前未处于申请开始状态，拒绝回应请求! mShareState: " + mShareState);
            return -1;
        }
        ScreenSharingHostAgentJNI.ApplyStartResponse(responseCode);
        // Even after REQUEST_CONNECT_SUCCESS the state returns to NULL; SHARING is entered only
        // when the agent later calls StartSharing.
        mShareState = SHARE_STATE.NULL;

        return 0;
    }

    public int forceStopSharing(int reason, String desp) {
        CustomLog.d(TAG, "ScreenShareControl::forceStopSharing() reason: " + reason + " |desp:" + desp);
        if (mInitState == INIT_STATE.NULL) {
            CustomLog.d(TAG, "ScreenShareControl::forceStopSharing() 状态不合法，未初始化");
            return -1;
        }
        // Only the agent is notified; local share state changes only if the agent answers with
        // StopSharing.
        ScreenSharingHostAgentJNI.NoticeForceStopSharing(reason,desp);

        return 0;
    }

    /**
     * Not guarded by the init state; the value persists until release sets it back to -1.
     */
    public void setStreamId(int streamId) {
        CustomLog.d(TAG, "ScreenShareControl::setStreamId() streamId: " + streamId);
        mStreamId = streamId;
    }

    public int getPort() {
        return port;
    }

    /**
     * Every callback except FrameDateArrive just posts a message and returns 0, so the agent never
     * waits for the listener.
     */
    private CBInterface mCBInterface = new CBInterface() {
        public int ApplyForStop() {
        	Message msg = new Message();
        	msg.what = MSG_APPLY_STOT;
        	mHandler.sendMessage(msg);
        	return 0;
        };

        public int ApplyForStart() {
        	Message msg = new Message();
        	msg.what = MSG_APPLY_START;
        	mHandler.sendMessage(msg);
        	return 0;
        }
        
        /**
         * 更新Name
         */
        public void OnNameChanged(String newname) {
        	Message msg = new Message();
        	msg.what = MSG_NAME_CHANGED;
        	msg.obj = newname;
        	mHandler.sendMessage(msg);
        }

        public int FrameDateArrive(byte[] fdata) {
        	int ret = -1;
        	// Read once into a local so the -1 check and the push use the same id even if
        	// setStreamId runs meanwhile.
        	int streamId = mStreamId;
        	if (mInitState != INIT_STATE.INITED) {
                CustomLog.e(TAG, "FrameDateArrive() 状态不合法，未进行初始化  mInitState: " + mInitState);
                ret = -1;
            } else if (mShareState != SHARE_STATE.SHARING) {
                CustomLog.e(TAG, "FrameDateArrive() 状态不合法，未进行屏幕分享 mShareState" + mShareState);
                ret = -2;
            } else if (streamId == -1) {
                CustomLog.e(TAG, "FrameDateArrive() 没有获取到 streamId,无法push 数据");
                ret = -2;
            }else{
            	// The whole array is pushed, with its length taken from fdata.
            	SmSdkJNI.SM_SDK_PushFrame(streamId, 2, fdata, fdata.length, 0);
                ret = 0;
            }
        	return ret;
        }

        public int StartSharing(int height, int width, int bitrate,
                                int filmformat) {
        	Message msg = new Message();
        	msg.what = MSG_START_SHARING;
        	// These keys must match those read back in handleMessage's MSG_START_SHARING case.
        	Bundle bundle = new Bundle();
        	bundle.putInt("height", height);
        	bundle.putInt("width", width);
        	bundle.putInt("bitrate", bitrate);
        	bundle.putInt("filmformat", filmformat);
        	msg.setData(bundle);
        	mHandler.sendMessage(msg);
        	return 0;
        }

        public int StopSharing() {
        	Message msg = new Message();
        	msg.what = MSG_STOP_SHARING;
        	mHandler.sendMessage(msg);
        	return 0;
        }

    };


	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * ScreenShareControl. That thread must therefore have a Looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_APPLY_START:
				handlerApplyStart();
				break;
			case MSG_APPLY_STOT:
				handlerApplyStop();
				break;
			case MSG_NAME_CHANGED:
				handlerNameChanged((String)msg.obj);
				break;
			case MSG_START_SHARING:
				int height = msg.getData().getInt("height");
				int width = msg.getData().getInt("width");
				int bitrate = msg.getData().getInt("bitrate");
				int filmformat = msg.getData().getInt("filmformat");
				handlerStartSharing(height, width, bitrate, filmformat);
				break;
			case MSG_STOP_SHARING:
				handlerStopSharing();
				break;
			default:
				break;
			}
			// Every message, known or not, is also passed to the base Handler.
			super.handleMessage(msg);
		}
		
	};
	
    /**
     * If not speaking, the agent is refused with REFUSE_CONNECT_UNSPEAKING directly and the share
     * state is left as it was. Otherwise the request is handed to the listener, which must answer
     * through responseApplyForStart.
     */
    private int handlerApplyStart() {
        CustomLog.d(TAG, "ScreenShareControl::handlerApplyStart()申请屏幕分享 ");
        if (mInitState != INIT_STATE.INITED) {
            CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
            responseApplyForStart(ScreenShareControl.REFUSE_CONNECT_TIMEOUT);
            return -1;
        } else if (!mSpeakState) {
            CustomLog.e(TAG, "当前未处于发言状态，拒绝屏幕分享请求! mShareState: "
                    + mShareState);
            ScreenSharingHostAgentJNI.ApplyStartResponse(ScreenShareControl.REFUSE_CONNECT_UNSPEAKING);
            return -2;
        }
        // A non-NULL state is only logged, then overwritten. For example, a request arriving while
        // SHARING moves the state to APPLY_START, and frames are rejected with -2 until
        // StartSharing comes again.
        if (mShareState != SHARE_STATE.NULL) {
            CustomLog.e(TAG, "状态不合法! mShareState: " + mShareState);
        }
        mShareState = SHARE_STATE.APPLY_START;
        mListener.applyForStart();

        return 0;
    }

    private int handlerApplyStop() {
        CustomLog.d(TAG, "ScreenShareControl::handlerApplyStop() 申请停止屏幕分享 ");
        if (mInitState != INIT_STATE.INITED) {
            CustomLog.e(TAG, "handlerApplyStop() 状态不合法，未进行初始化  mInitState: "
                    + mInitState);
            return -1;
        } else if (mShareState != SHARE_STATE.SHARING) {
            CustomLog.e(TAG, "handlerApplyStop() 状态不合法，未进行屏幕分享 mShareState"
                    + mShareState);
            return -2;
        }
        // APPLY_STOP is not SHARING, so from here FrameDateArrive refuses frames while the
        // listener decides.
        mShareState = SHARE_STATE.APPLY_STOP;
        mListener.applyForStop();
        return 0;
    }

    private int handlerNameChanged(String newname) {
        CustomLog.d(TAG, "ScreenShareControl::handlerNameChanged() name: " + newname);
        if (mInitState != INIT_STATE.INITED) {
            CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
            return -1;
        } else if (mShareState != SHARE_STATE.SHARING) {
            CustomLog.e(TAG, "状态不合法，未进行屏幕分享 mShareState" + mShareState);
            return -2;
        }
        mListener.onNameChanged(newname);

        return 0;
    }

    private int handlerStartSharing(int height, int width, int bitrate,
                                    int filmformat) {
        CustomLog.d(TAG, "ScreenShareControl::handlerStartSharing() height: "
                + height + " | width: " + width + " | bitrate: " + bitrate
                + " | filmformat: " + filmformat);
        if (mInitState != INIT_STATE.INITED) {
            CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
            return -1;
        }
        // The listener is told before the state flips, so frames arriving while startShareing runs
        // are still refused with -2.
        mListener.startShareing(height, width, bitrate, filmformat);
        mShareState = SHARE_STATE.SHARING;
        return 0;
    }

    private int handlerStopSharing() {
        CustomLog.d(TAG, "ScreenShareControl::handlerStopSharing()");
        if (mInitState != INIT_STATE.INITED) {
            CustomLog.e(TAG, "状态不合法，未进行初始化  mInitState: " + mInitState);
            return -1;
        }
        // Accepted from any share state; the state is cleared before the listener is told, so
        // frame pushing stops first.
        mShareState = SHARE_STATE.NULL;
        mListener.stopShareing();

        return 0;
    }
}
