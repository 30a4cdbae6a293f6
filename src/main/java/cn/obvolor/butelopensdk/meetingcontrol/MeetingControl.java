/*
 * Runs a meeting-control session against the native MeetingCtrlAgent over a local UDP link. init
 * starts a UDPProcessor, starts the agent aimed at that processor's local port, then points
 * outgoing datagrams at the port the agent returns. Each public command checks two pieces of
 * shared state, the coarse mStatus state machine and the single mOperation slot, then sends a JSON
 * request tagged with a CmdId. While a request waits for its reply, the slot stays held and
 * further commands get IN_PENDING, except publish and update-stream requests, which re-queue
 * themselves. Incoming datagrams go from udpReceiver through notifyGetCmdHandler into analyzeCmd
 * and filterCmd, which free the slot, move mStatus and forward surviving commands to the listener.
 * release returns everything to NOT_INIT.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.butelopensdk.constconfig.CmdId;
import cn.obvolor.butelopensdk.constconfig.RespModelStatusCode;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.MeetingCtrlAgent;
import cn.obvolor.network.udp.UDPProcessor;
import cn.obvolor.network.udp.UDPReceiver;

import com.obvolor.keyeventwrite.KeyEventWrite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务控制类，根据不同的操作命令进行分发处理
 */
public class MeetingControl
{

	private final String TAG = getClass().getName();

	/**
	 * Used only to look up the device's local IP when the agent is started in
	 * initMeetingControlAgent.
	 */
	private Context mContext;
	// 管理当前状态机
	private int mStatus = MeetingControlStatus.NOT_INIT;
	// 管理当前操作（进入会议、退出会议、获取参会者列表 ...）
	private int mOperation = MeetingControlOperation.NULL;

	/**
	 * 会议号，对参会操作非常重要
	 */
	private int mMeetingId;
	/**
	 * 参会者账号，对参会操作非常重要
	 */
	private String mAccountId;
	/**
	 * UPD收发器，负责与MeetingCtrlAgent的会话
	 */
	private UDPProcessor mUDPProcessor;

	/**
	 * Set by init and called by filterCmd without a null check, so init must be given a non-null
	 * listener before any reply can reach filterCmd.
	 */
	private MeetingControlListener mMeetingControlListener;

	/**
	 * 解析MeetingCtrlAgent透传过来命令的消息what标识
	 */
	private static final int MSG_NOTIFY_GET_CMD = 0;

	/**
	 * what code for a delayed retry of askPublishOrUnPublishStreams; the Bundle carries "token"
	 * and the streams array as a JSON string, and arg1 carries operatorType.
	 */
	private static final int MSG_PEND_PUBLISH = 1;

	/**
	 * what code for a delayed retry of askUpdateStreams; the Bundle carries "token", "resourceId"
	 * and "extraInfo", and arg1 carries mediaType.
	 */
	private static final int MSG_PEND_UPDATE_STREAMS = 2;

	/**
	 * 处于pending状态时，发布或更新流的操作延迟500ms后重试
	 */
	private static final int DELAY_TIME_PEND_PUBLISH = 500;
	
	/**
	 * Created with the no-argument Handler constructor during field initialisation, so it binds to
	 * the Looper of the thread that constructs MeetingControl. Parsing and every state change in
	 * filterCmd therefore run on that thread, whatever thread udpReceiver.process is called on.
	 */
	private Handler notifyGetCmdHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_NOTIFY_GET_CMD:
				// Parsing comes first so that filterCmd only ever sees a Cmd model. A malformed
				// datagram still yields a Cmd with its default fields, and that Cmd is still
				// filtered.
				filterCmd(analyzeCmd((String) msg.obj));
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	// askPublishOrUnPublishStreams()或askUpdateStreams()处于pending时，在该Handler中进行重试
	private Handler pendingPublishHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case MSG_PEND_PUBLISH: // 发布、取消发布流延迟重试
				CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
				Bundle data = msg.getData();
				CustomLog.d(TAG, "data.getString('jaStreams')=" + data.getString("jaStreams"));
				try
				{
					// Re-enters the public method. If the slot is still busy, that call schedules
					// another retry 500 ms later, so a publish keeps retrying until the pending
					// reply frees the slot or release() moves the state to NOT_INIT. The retry's
					// return code is only logged, through the method's own logging.
					askPublishOrUnPublishStreams(data.getString("token"), msg.arg1, new JSONArray(data.getString("jaStreams")));
				}
				catch (JSONException e)
				{
					CustomLog.e(TAG, e.toString());
				}
				break;
			case MSG_PEND_UPDATE_STREAMS: // 更新流延迟重试
				CustomLog.d(TAG, "MeetingControl::pendPublishHandler 触发激活pending中的发布操作");
				Bundle updateData = msg.getData();
				try
				{
					// Same retry loop as for publishing. Here the Bundle strings are passed
					// straight through, and mediaType comes back from arg1.
					askUpdateStreams(updateData.getString("token"), updateData.getString("resourceId"), msg.arg1, updateData.getString("extraInfo"));
				}
				catch (Exception e1)
				{
					CustomLog.e(TAG, e1.toString());
				}
				
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 异步监听MeetingCtrlAgent透传过来的命令
	 */
	private UDPReceiver udpReceiver = new UDPReceiver()
	{

		@Override
		public void process(String message)
		{
			// Copies the raw datagram text into a pooled Message and hands it to
			// notifyGetCmdHandler. No parsing or state access happens on the calling thread.
			Message msg = Message.obtain();
			msg.what = MSG_NOTIFY_GET_CMD;
			msg.obj = message;
			notifyGetCmdHandler.sendMessage(msg);
		}
	};

	/**
	 * Must run on a thread that has a Looper, because both Handler fields are built while this
	 * constructor runs. The object stays in NOT_INIT until init is called.
	 */
	public MeetingControl(Context context)
	{
		this.mContext = context;
	}

	/**
	 * 初始化业务层，完成初始化开源会控sdk功能
	 * 
	 * @param meetingControlListener
	 * @param meetingId
	 * @param accountId
	 * @param rcUrl
	 * @param cfgPath
	 * @param logFileOutPath
	 * @return 成功0，失败-1
	 */
	public int init(MeetingControlListener meetingControlListener, int meetingId, String accountId, String rcUrl, String cfgPath, String logFileOutPath)
	{
		int returnCode = 0;
		mMeetingId = meetingId;
		mAccountId = accountId;
		mMeetingControlListener = meetingControlListener;
		
		// 启动UDP负责与MeetingCtrlAgent的会话
		int localPort = initUDPProcessor();
		// 通过UDP会话启动MeetingCtrlAgent的命令接收
		int remotePort = initMeetingControlAgent(localPort,rcUrl,cfgPath,logFileOutPath);
		// 设定当前发送UDP要发送的目的端口
		setUDPTargetPort(remotePort);
		CustomLog.d(TAG, "localPort = " + localPort + "; remotePort = " + remotePort);
		// The state becomes INITED before the port check and whatever its result. A caller must
		// rely on the returned -1, not on the state, to detect a failed start.
		mStatus = MeetingControlStatus.INITED;
		// For example, a failed socket bind giving localPort -1 returns -1, and an agent start
		// giving remotePort 0 also returns -1. A bound socket with a positive agent port returns
		// 0.
		if (localPort < 0 || remotePort <= 0)
		{	
			returnCode = -1;
		}
		return returnCode;
	}

	/**
	 * Passes straight through to the static agent call with no state check, so it can be used
	 * before init.
	 */
	public int SetChipInParam(String chipInIp, int chipInPort)
	{
		return MeetingCtrlAgent.SetChipInParam(chipInIp, chipInPort);
	}

	/**
	 * Static pass-through like SetChipInParam; no state check.
	 */
	public int GetChipInPort()
	{
		return MeetingCtrlAgent.GetMCAgentChipInPort();
	}

	/**
	 * @param accessToken
	 * @param adminId
	 * @param memberStatus
	 * @param attendeeType
	 * @param userName
	 * @param streamTypes
	 * @param relayIdwhiteList 以|分隔的relayId，如 1|2
	 * @param isAutoSpek
	 * @return
	 */
	public int joinMeeting(String accessToken, String adminId, int memberStatus, int attendeeType, String userName, int streamTypes, String relayIdwhiteList,
			boolean isAutoSpek)
	{
		// Checks run in a fixed order: uninitialised, then already joined (REPEATED_CALL, a code
		// only this method returns), then a busy slot. An EXCEPTION state passes all three, which
		// is how a session rejoins after an exception.
		int returnCode = 0;
		CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: "+relayIdwhiteList);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mStatus == MeetingControlStatus.JOIN_MEETING)
		{
			CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
			returnCode = MeetingControlReturnCode.REPEATED_CALL;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以加入会议");
			// The slot is claimed before sending. Until a JOIN_MEETING_RESP arrives, filterCmd
			// discards every other incoming command while the state is INITED.
			mOperation = MeetingControlOperation.JOIN_MEETING;
			JSONObject jsonObject = new JSONObject();
			try 
			{
				jsonObject.put("cmdID", CmdId.JOIN_MEETING);
				jsonObject.put("token", accessToken);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("memberStatus", memberStatus);
				jsonObject.put("attendMode", attendeeType);
				jsonObject.put("userName", userName);
				jsonObject.put("streamTypes", streamTypes);
				// The boolean goes on the wire as an int: true becomes 1 and false becomes 2.
				// loudSpeakerStatus is always sent as 1.
				jsonObject.put("isAutoSpeak", isAutoSpek?1:2);
				jsonObject.put("loudSpeakerStatus", 1);
				
				JSONArray array = new JSONArray();
				if(!TextUtils.isEmpty(relayIdwhiteList))
				{
					// The pipe is escaped because split takes a regex. For example, "1|2|x" splits
					// into "1", "2" and "x".
					String[] array2 = relayIdwhiteList.split("\\|");
					for(String s:array2)
					{
						JSONObject jso = new JSONObject();
						CustomLog.d(TAG, "relayIdwhiteList: "+s);
						try
						{
							// Entries that are not integers are logged and skipped. With "1|2|x",
							// whiteList becomes [{"id":1},{"id":2}].
							int k = Integer.valueOf(s);
							jso.put("id",k);
							array.put(jso);
						} catch (Exception e)
						{
							CustomLog.d(TAG, "Integer.valueOf(s) error! "+e.getMessage());
						}
					}
				}
				// The whiteList key is left out entirely when the input is null or empty, or when
				// no entry parsed as an integer.
				if(array.length() != 0)
					jsonObject.put("whiteList", array);
			} catch (Exception e) 
			{
				CustomLog.e(TAG, "joinMeeting error! "+e.getMessage());
			}
			mUDPProcessor.send(jsonObject.toString());	
		}
		return returnCode;
	}

	/**
	 * 退出会议
	 */
	public int exitMeeting(String accessToken, int type)
	{
		// Unlike joinMeeting, this does not check for the JOIN_MEETING state. The matching
		// EXIT_MEETING_RESP only frees the slot; mStatus is not changed by the reply.
		int returnCode = 0;
		CustomLog.d(TAG, "发送退出会议命令");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以退出会议");
			mOperation = MeetingControlOperation.EXIT_MEETING;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.EXIT_MEETING);
				jsonObject.put("token", accessToken);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("exitMode", type);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
		}
		return returnCode;
	}

	/**
	 * The slot is held as GET_PARTICIPATOR_LIST. filterCmd frees it only when a
	 * GET_PARTICIPATORS_RESP arrives while that operation is still pending.
	 */
	public int getParticipatorList(String token)
	{
		int returnCode = 0;
		CustomLog.d(TAG, "mOperation = " + mOperation);
		CustomLog.d(TAG, "发送获取参会者列表命令");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以获取参会者列表");
			mOperation = MeetingControlOperation.GET_PARTICIPATOR_LIST;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.GET_PARTICIPATORS);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;

	}

	/**
	 * 申请发言
	 * 
	 * @param accessToken
	 */
	public int askForSpeak(String accessToken, String SpeakerUserId)
	{
		// SpeakerUserId is sent under a key with a capital S. The slot is freed only by an
		// ASK_FOR_SPEAK_RESP; that reply is dropped, not forwarded, if another operation holds the
		// slot.
		int returnCode = 0;
		CustomLog.d(TAG, "mOperation = " + mOperation);
		CustomLog.d(TAG, "发送申请发言命令");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;

		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请发言");
			mOperation = MeetingControlOperation.ASK_FOR_SPEAK;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_SPEAK);
				jsonObject.put("token", accessToken);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("SpeakerUserId", SpeakerUserId);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * 停止发言
	 * 
	 * @return
	 */
	public int askForStopSpeak(String token)
	{
		// The slot is held as ASK_FOR_STOP_SPEAK. A matching ASK_FOR_STOP_SPEAK_RESP frees it; a
		// mismatched one is discarded before reaching the listener.
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		CustomLog.d(TAG, "发送申请停止发言命令");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请停止发言");
			mOperation = MeetingControlOperation.ASK_FOR_STOP_SPEAK;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_STOP_SPEAK);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * lockInfo is passed through unchanged for both locking and unlocking. Only a
	 * LOCK_MEETING_RESP received while LOCK_MEETING is pending frees the slot and is forwarded.
	 */
	public int lockMeeting(String token, int lockInfo)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		CustomLog.d(TAG, "发送加|解锁会议命令");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以发送加|解锁会议命令");
			mOperation = MeetingControlOperation.LOCK_MEETING;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.LOCK_MEETING);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("lockInfo", lockInfo);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * The target user goes in beSpeakedUserId. As with speak and lock, a GIVE_MIC_RESP is
	 * forwarded only when GIVE_MIC is the pending operation.
	 */
	public int giveMic(String token, String beSpeakedUserId)
	{
		int returnCode = 0;
		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{

			CustomLog.d(TAG, "发送传麦命令");
			mOperation = MeetingControlOperation.GIVE_MIC;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.GIVE_MIC);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("beSpeakedUserId", beSpeakedUserId);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * The ASK_FOR_START_EPISODE_RESP branch in filterCmd frees the slot whatever operation holds
	 * it, without checking for ASK_FOR_START_EPISODE.
	 */
	public int askForStartEpisode(String token)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请开始插话");
			mOperation = MeetingControlOperation.ASK_FOR_START_EPISODE;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_START_EPISODE);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * ASK_FOR_STOP_EPISODE_RESP likewise frees the slot unconditionally in filterCmd.
	 */
	public int askForStopEpisode(String token)
	{
		int returnCode = 0;
		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请开始插话");
			mOperation = MeetingControlOperation.ASK_FOR_STOP_EPISODE;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_STOP_EPISODE);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * Opening and closing share one cmdID and differ only in operatorId: 1 here, 2 in
	 * askForCloseCamera. A single ASK_FOR_OPENORCLOSE_CAMERA_RESP case frees the slot for both.
	 */
	public int askForOpenCamera(String token)
	{
		int returnCode = 0;
		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.e(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.e(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.e(TAG, "状态合法，可以申请打开摄像头");
			mOperation = MeetingControlOperation.ASK_FOR_OPEN_CAMERA;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_OPENORCLOSE_CAMERA);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("operatorId", 1);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * Same request as askForOpenCamera with operatorId 2. The slot holds ASK_FOR_CLOSE_CAMERA, but
	 * the shared reply frees it without checking which one was pending.
	 */
	public int askForCloseCamera(String token)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请打开摄像头");
			mOperation = MeetingControlOperation.ASK_FOR_CLOSE_CAMERA;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_OPENORCLOSE_CAMERA);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("operatorId", 2);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	// Master changes the meeting mode
	public int masterChangeMeetingMode(String accessToken, int meetingStyle)
	{
		// meetingStyle is passed through unchanged. MASTER_CHANGE_MEETING_MODE_RESP frees the slot
		// unconditionally.
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;

		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，可以申请改变会议模式");
			mOperation = MeetingControlOperation.MASTER_CHANGE_MEETING_MODE;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.MASTER_CHANGE_MEETING_MODE);
				jsonObject.put("token", accessToken);
				jsonObject.put("meetingStyle", meetingStyle);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * Sends two user ids: beSpeakedUserId for the target and SpeakerUserId. The slot is freed by
	 * MASTER_SET_USER_START_SPEAK_ON_MIC_RESP.
	 */
	public int masterSetUserStartSpeakOnMic(String token, String beSpeakedUserId, String speakerUserId)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{

			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{

			CustomLog.d(TAG, "状态合法，主持人指定用户在mic发言");
			mOperation = MeetingControlOperation.MASTER_SET_USER_START_ON_MIC;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC);
				jsonObject.put("beSpeakedUserId", beSpeakedUserId);
				jsonObject.put("SpeakerUserId", speakerUserId);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	/**
	 * Sends only the target user. The slot is freed by MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP.
	 */
	public int masterSetUserStopSpeakOnMic(String token, String beSpeakedUserId)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，主持人指定用户在mic停止发言");
			mOperation = MeetingControlOperation.MASTER_SET_USER_STOP_ON_MIC;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC);
				jsonObject.put("beSpeakedUserId", beSpeakedUserId);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
		}
		return returnCode;
	}

	/**
	 * The slot is held as ASK_KICK_USER until MASTER_KICK_USER_RESP arrives. The server notice
	 * sent to the kicked user is a separate command that does not touch the slot.
	 */
	public int masterKickUser(String token, String beKickedUserId)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "MeetingControl::masterKickUser() mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，主持人将参会方踢出会议: " + beKickedUserId);
			mOperation = MeetingControlOperation.ASK_KICK_USER;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.MASTER_KICK_USER);
				jsonObject.put("beKickedUserId", beKickedUserId);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
		}
		return returnCode;
	}

	/**
	 * The slot is freed by USER_ASK_FOR_RAISE_HAND_RESP.
	 */
	public int userAskForRaiseHand(String token)
	{
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法，参会人申请举手");
			mOperation = MeetingControlOperation.USER_ASK_FOR_RAISE_HAND;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.USER_ASK_FOR_RAISE_HAND);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	// 申请开启直播
	public int askForStartLive(String token, String liveName)
	{
		// liveName is sent as given. ASK_FOR_START_LIVE_RESP frees the slot.
		int returnCode = 0;

		CustomLog.d(TAG, "mOperation = " + mOperation);
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{	
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		else
		{
			CustomLog.d(TAG, "状态合法,可以申请开启直播");
			mOperation = MeetingControlOperation.ASK_FOR_START_LIVE;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_START_LIVE);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("liveName", liveName);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	// 申请开始屏幕分享
	public int applyForStartScreenSharing(String token)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		int returnCode = 0;
		// juideOperateValidity performs the same NOT_INIT and busy-slot checks that the older
		// methods write inline.
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			// The slot is freed by SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING, not by a reply
			// constant named after this request.
			mOperation = MeetingControlOperation.APPLAY_FOR_START_SHARING;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.APPLY_FOR_START_SCREEN_SHAREING);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
		}

		return returnCode;
	}

	// 申请停止屏幕分享
	public int applyForStopScreenShareing(String token)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		int returnCode = 0;
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			// Freed by APPLY_FOR_STOP_SCREEN_SHAREING_RESP, or by
			// SERVER_RETURN_STOP_SCREEN_SHAREING, which also frees whatever operation holds the
			// slot.
			mOperation = MeetingControlOperation.APPLAY_FOR_STOP_SHARING;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.APPLY_FOR_STOP_SCREEN_SHAREING);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
		}
		return returnCode;
	}

	/**
	 * A 0 return means the command has been sent and the slot is already free, so the caller may
	 * issue another command straight away.
	 */
	public int masterSetSpeaker(String token, String speakerUserId)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		int returnCode = 0;
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			mOperation = MeetingControlOperation.ASK_FOR_SET_MAIN_SPEAKER;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.MASTER_SET_MAIN_SPEAKER);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("SpeakerUserId", speakerUserId);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
			// filterCmd() tracks no reply for this command, so the slot is freed once it is sent.
			mOperation = MeetingControlOperation.NULL;

		}
		return returnCode;
	}

	public int askForOpenLoudspeaker(String token)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		int returnCode = 0;
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			// Opening and closing the loudspeaker share ASK_FOR_OPERATE_LOUDSPEAKER and differ
			// only in type: 1 here, 2 in askForCloseLoudspeaker. One reply case frees the slot for
			// both.
			mOperation = MeetingControlOperation.ASK_FOR_OPEN_LOUDSPEAKER;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_OPERATE_LOUDSPEAKER);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("type", 1);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}

	public int askForCloseLoudspeaker(String token)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		int returnCode = 0;
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			// type 2 marks the close request. The slot is freed by the shared
			// ASK_FOR_OPERATE_LOUDSPEAKER_RESP whichever of the two was pending.
			mOperation = MeetingControlOperation.ASK_FOR_CLOSE_LOUDSPEAKER;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_FOR_OPERATE_LOUDSPEAKER);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("type", 2);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());

		}
		return returnCode;
	}
	/**
	 * 发布、取消发布流
	 * @param token
	 * @param operatorType
	 * @param jaStreams
	 * @return
	 */
	public int askPublishOrUnPublishStreams(String token, int operatorType, JSONArray jaStreams)
	{
		CustomLog.d(TAG, "mOperation = " + mOperation);
		CustomLog.d(TAG, "MeetingControl::askPublishOrUnPublishStreams() 发布、取消发布流: token: " + token + " operatorType: " + operatorType + " | jaStreams: " + jaStreams);
		int returnCode = 0;
		// A NOT_INIT result returns with nothing sent or queued. Only IN_PENDING leads to the
		// delayed retry below.
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			mOperation = MeetingControlOperation.ASK_PUBLISH_OR_UNPUBLISH_STREAMS;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS);
				jsonObject.put("token", token);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("operatorType", operatorType);
				jsonObject.put("streams", jaStreams);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
			CustomLog.d(TAG,"jsonObject.toString() = " +  jsonObject.toString());
		}
		else if (returnCode == MeetingControlReturnCode.IN_PENDING)
		{
			// The caller gets IN_PENDING back even though the request is queued, so the caller
			// must not resend it as well.
			CustomLog.d(TAG, "处于 pending 状态，需要缓存，稍后进行发布操作");
			Message msg = new Message();
			msg.what = MSG_PEND_PUBLISH;
			Bundle data = new Bundle();
			data.putString("token", token);
			// A Bundle cannot hold a JSONArray, so the array is stored as text and rebuilt with
			// new JSONArray in pendingPublishHandler.
			data.putString("jaStreams", jaStreams.toString());
			msg.arg1 = operatorType;
			msg.setData(data);
			CustomLog.d(TAG, "data="+data.toString());
			// Retries after DELAY_TIME_PEND_PUBLISH (500 ms). Repeated IN_PENDING results keep
			// adding one message every 500 ms until a retry finds the slot free.
			pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);
		}
		return returnCode;
	}

	/** 
	 * 更新流
	 * @param token
	 * @param resourceId
	 * @param mediaType
	 * @param extraInfo
	 * @return
	 */
	public int askUpdateStreams(String token, String resourceId, int mediaType, String extraInfo)
	{
		CustomLog.d(TAG, "MeetingControl::askUpdateStreams() 更新流: token: " + token + " | resourceId: " + resourceId + " | mediaType: " + mediaType + " | extraInfo: " + extraInfo);
		int returnCode = 0;
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			// The slot is freed by ASK_UPDATE_STREAMS_RESP. SERVER_NOTICE_UPDATE_STREAMS, the
			// broadcast to everyone, leaves the slot alone.
			mOperation = MeetingControlOperation.ASK_UPDATE_STREAMS;
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.ASK_UPDATE_STREAMS);
				jsonObject.put("token", token);
				jsonObject.put("accountId", mAccountId);
				jsonObject.put("meetingId", mMeetingId);
				jsonObject.put("resourceId", resourceId);
				jsonObject.put("mediaType", mediaType);
				jsonObject.put("extraInfo", extraInfo);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mUDPProcessor.send(jsonObject.toString());
			CustomLog.d(TAG,"jsonObject.toString() = " +  jsonObject.toString());
		}
		else if (returnCode == MeetingControlReturnCode.IN_PENDING)
		{
			CustomLog.d(TAG, "处于 pending 状态，需要缓存，稍后进行更新操作");
			Message msg = new Message();
			msg.what = MSG_PEND_UPDATE_STREAMS;
			Bundle data = new Bundle();
			data.putString("token", token);
			data.putString("resourceId", resourceId);
			data.putString("extraInfo", extraInfo);
			// mediaType travels in arg1 because it is an int. The three string arguments go into
			// the Bundle and are read back unchanged on retry.
			msg.arg1 = mediaType;
			msg.setData(data);
			CustomLog.d(TAG, "data="+data.toString());
			pendingPublishHandler.sendMessageDelayed(msg, DELAY_TIME_PEND_PUBLISH);
		}
		return returnCode;
	}
	
	public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY)
	{
		CustomLog.d(TAG, "MeetingControl::sendDataViewControlPoint() UI透传反向控制数据视图操作: dataviewerId: " + dataviewerId + " | valueX: " + valueX + " | valueY: " + valueY);
		int returnCode = 0;
		// Still refused while another operation is pending. However, this method never claims the
		// slot, so several control points can be sent back to back without waiting for replies.
		returnCode = juideOperateValidity();
		if (returnCode == 0)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("cmdID", CmdId.UI_SEND_CMD_ID);
				jsonObject.put("targetId", dataviewerId);
				jsonObject.put("fromId", mAccountId);
				// Epoch seconds cast to int, not milliseconds.
				jsonObject.put("timestamp", (int)(System.currentTimeMillis() / 1000));
				// For example, accountId "a1" with valueX 0.5 and valueY 0.25 produces
				// "0#a1#0.5#0.25", because float concatenation uses Float.toString.
				jsonObject.put("data", "0#" + mAccountId + "#" + valueX + "#" + valueY);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			mUDPProcessor.send(jsonObject.toString());
			CustomLog.d(TAG,"jsonObject.toString() = " +  jsonObject.toString());
		}
		
		return returnCode;
	}

	
	/**
	 * 反初始化，释放UDP收发器并卸载MeetingCtrlAgent
	 */
	public void release()
	{
		// Safe to call repeatedly: in NOT_INIT it only resets the fields.
		CustomLog.d(TAG, "反初始化MeetingControl");
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，不需要反初始化");
		}
		else
		{
			// The processor is destroyed before the agent is stopped, and the reference is nulled.
			// Any command sent after release would need init first, and the NOT_INIT checks stop
			// them from reaching mUDPProcessor.
			mUDPProcessor.destroy();
			mUDPProcessor = null;
			releaseMeetingControlAgent();
		}
		// Reset in every case. A publish or update retry still queued in pendingPublishHandler
		// then finds NOT_INIT and sends nothing.
		mStatus = MeetingControlStatus.NOT_INIT;
		mOperation = MeetingControlOperation.NULL;
		CustomLog.d(TAG, "反初始化MeetingControl结束");
	}

	/**
	 * 初始化UDP收发器
	 * 
	 * @return 返回UDP绑定的本地端口
	 */
	private int initUDPProcessor()
	{
		CustomLog.d(TAG, "初始化UPDProcessor");
		// udpReceiver is attached here, so every datagram the processor receives is posted to
		// notifyGetCmdHandler.
		mUDPProcessor = new UDPProcessor(udpReceiver);
		// The bound local port is returned. init treats a negative value as failure.
		int localPort = mUDPProcessor.init();
		CustomLog.d(TAG, "初始化UPDProcessor结束");
		return localPort;
	}

	/**
	 * 初始化MeetingCtrlAgent
	 * 
	 * @param localPort
	 * @return MeetingCtrlAgent的端口，失败时不大于0
	 */
	private int initMeetingControlAgent(int localPort,String rcUrl,String cfgPath,String logFileOutPath)
	{
		// The agent's server and client ends both run on the loopback address.
		String agentServerIP = "127.0.0.1";
		int agentServerPort = 7000;
		String agentClientIP = "127.0.0.1";
		// The agent's client port is our own UDP port, which is how the agent's replies reach
		// udpReceiver.
		int agentClientPort = localPort;
		String recvServerIP = NetConnectHelper.getLocalIp(mContext);
		int newRcUrlPort = 9044;
		// 初始化配置
		MeetingCtrlAgent.Stop();
		// Runs after the Stop call just above and before Start, so init configures the agent with
		// the given config and log paths before starting it.
		MeetingCtrlAgent.SetInitParam(cfgPath, logFileOutPath);
		CustomLog.d(TAG, "rcUrl="+rcUrl+"agentServerIP="+agentServerIP+"agentServerPort="+agentServerPort+"agentClientIP="+agentClientIP+"agentClientPort="+agentClientPort
				+"localIPAddress="+recvServerIP+"newRcUrlPort"+newRcUrlPort);
		// Returns the port the agent listens on, which init passes to setUDPTargetPort. A value
		// not greater than 0 means the start failed.
		int iMcAgentPort = MeetingCtrlAgent.Start(rcUrl, agentServerIP, agentServerPort, agentClientIP, agentClientPort, recvServerIP, newRcUrlPort);
		// A key event records the outcome, tagged ok or fail, together with the account id.
		if(iMcAgentPort>0){
			String keyEventText = "100055_ok_"+mAccountId+"_初始化会控agent成功";
			KeyEventWrite.write(keyEventText);
		}else{
			String keyEventText = "100055_fail_"+mAccountId+"_初始化会控agent失败";
			KeyEventWrite.write(keyEventText);
		}
		return iMcAgentPort;
	}

	/**
	 * 卸载MeetingControlAgent
	 */
	private void releaseMeetingControlAgent()
	{
		CustomLog.d(TAG, "卸载MeetingControlAgent");
		// The success key event is written after Stop with no check on the result.
		MeetingCtrlAgent.Stop();
		String keyEventText = "100060_ok_"+mAccountId+"_卸载会控agent成功";
		KeyEventWrite.write(keyEventText);	
		CustomLog.d(TAG, "卸载MeetingControlAgent结束");
	}

	/**
	 * 设置UDP目的端口
	 * 
	 * @param targetPort
	 * @return
	 */
	private int setUDPTargetPort(int targetPort)
	{
		// Called by init even when the agent port is not positive. The constant 0 return is
		// ignored there.
		mUDPProcessor.setDest(targetPort);
		int returnCode = 0;
		return returnCode;
	}
	/**
	 * 该方法用于判断当前状态是否合法
	 * @return
	 */
	private int juideOperateValidity()
	{
		// Returns 0 (SUCCESS), NOT_INIT or IN_PENDING, in that order of precedence. It never
		// returns REPEATED_CALL.
		int returnCode = 0;
		if (mStatus == MeetingControlStatus.NOT_INIT)
		{
			CustomLog.d(TAG, "未初始化状态，暂时无法操作");
			returnCode = MeetingControlReturnCode.NOT_INIT;
		}
		else if (mOperation != MeetingControlOperation.NULL)
		{
			CustomLog.d(TAG, "处于PENDING中，暂时无法操作 ：" + mOperation);
			returnCode = MeetingControlReturnCode.IN_PENDING;
		}
		return returnCode;
	}

	/**
	 * 解析MeetingCtrlAgent透传过来的命令，目的是为了转换为Model类，方便管理
	 * 
	 * @return
	 */
	private Cmd analyzeCmd(String info)
	{
		// Always returns a Cmd, never null. If the text is not valid JSON, the exception is
		// printed and the Cmd keeps whatever defaults its constructor gives.
		Cmd resp = new Cmd();
		try
		{
			JSONObject jsonObject = new JSONObject(info);
			CustomLog.e(TAG, "MeetingControl::analyzeCmd() UDP接收到的的原始数据为:jsonObject=" + jsonObject);
			// The opt getters never throw on missing keys: a missing int reads as 0, a missing
			// string as "", and a missing array as null. A reply without "status" therefore has
			// status 0.
			resp.setCmdId(jsonObject.optInt("cmdID"));
			resp.setStatus(jsonObject.optInt("status"));
			resp.setMeetingState(jsonObject.optInt("meetingState"));
			resp.setShowMode(jsonObject.optInt("showMode"));
			resp.setMeetingId(jsonObject.optInt("meetingId"));
			resp.setUserId(jsonObject.optString("userId"));
			resp.setAccountId(jsonObject.optString("accountId"));
			resp.setMeetingPresenceId(jsonObject.optInt("meetingPresenceId"));
			resp.setRole(jsonObject.optInt("role"));
			resp.setToken(jsonObject.optString("token"));
			resp.setPartnerListStr(jsonObject.optString("partnerList"));
			resp.setParticipators(jsonObject.optJSONArray("paticipators"));
			resp.setUserName(jsonObject.optString("userName"));
			resp.setServerStatus(jsonObject.optInt("serverStatus"));

			resp.setMic1UserId(jsonObject.optString("Mic1UserID"));
			resp.setMic2UserId(jsonObject.optString("Mic2UserID"));
			resp.setLockInfo(jsonObject.optInt("lockInfo"));
			resp.setCmdFlag(jsonObject.optInt("cmdFlag"));
			resp.setOrigUserName(jsonObject.optString("origUserName"));
			resp.setMic1CamStaus(jsonObject.optInt("Mic1CamStaus"));
			resp.setMic2CamStaus(jsonObject.optInt("Mic2CamStaus"));
			resp.setOperatorId(jsonObject.optInt("operatorId"));
			resp.setMasterId(jsonObject.optString("masterId"));
			resp.setMasterName(jsonObject.optString("masterName"));
			resp.setUserType(jsonObject.optInt("userType"));
			resp.setMeetingStyle(jsonObject.optInt("meetingStyle"));
			resp.setLiveStatus(jsonObject.optInt("liveStatus"));
			resp.setSpeakers(jsonObject.optJSONArray("speakers"));
			resp.setStreams(jsonObject.optJSONArray("streams"));
			// Two differently spelled keys, "operatorType" and "operateType", are read into two
			// separate fields, so either form of the reply is kept.
			resp.setStreamOperatorType(jsonObject.optInt("operatorType"));
			resp.setNewStreamOperatorType(jsonObject.optInt("operateType"));
			resp.setResourceId(jsonObject.optInt("resourceId"));
			resp.setMediaType(jsonObject.optInt("mediaType"));
			resp.setExtraInfo(jsonObject.optString("extraInfo"));
			
			resp.setType(jsonObject.optInt("type"));
			resp.setLoudSpeakerStatus(jsonObject.optInt("loudSpeakerStatus"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * 过滤掉非预期命令，如加入会议当前已经处于加入状态，但是应答命令却是退出会议的命令
	 * 
	 * @param respModel
	 */
	private void filterCmd(Cmd respModel)
	{
		// Runs on notifyGetCmdHandler's thread. It is the only place, besides the send paths, init
		// and release, that changes mStatus or mOperation.
		CustomLog.d(TAG, "MeetingControl::filterCmd() cmdId: " + respModel.getCmdId());
		// Before any join request, nothing is forwarded: NOT_INIT drops everything, and so does
		// INITED unless a join is pending.
		if (mStatus == MeetingControlStatus.NOT_INIT || (mStatus == MeetingControlStatus.INITED && mOperation != MeetingControlOperation.JOIN_MEETING))
		{
			// 未加入会议前不处理任何会议命令
			return;
		}
		else if (mStatus == MeetingControlStatus.INITED && mOperation == MeetingControlOperation.JOIN_MEETING
				&& respModel.getCmdId() != CmdId.JOIN_MEETING_RESP)
		{
			// 加入会议的过程中，只处理加入会议回应
			CustomLog.e(TAG, "加入会议过程中收到非会议回应7002命令，直接丢弃");
			// During the first join, only JOIN_MEETING_RESP is allowed through, so commands
			// arriving early are lost rather than queued.
			return;
		}
		else if (mStatus == MeetingControlStatus.EXCEPTION && respModel.getCmdId() != CmdId.JOIN_MEETING_RESP)
		{
			// In EXCEPTION, only a join reply passes, so recovery means calling joinMeeting again,
			// which the state checks there allow.
			CustomLog.d(TAG, "异常状态下，收到非加入会议命令回应，直接丢弃");
			return;
		}
		else
		{
			// Cases that return early drop the command without forwarding it. Cases that break
			// fall through to the listener call below, including CmdIds that no case names.
			switch (respModel.getCmdId())
			{
			case CmdId.UI_SEND_CMD_ID:
				CustomLog.d(TAG, "UI反向控制命令回应");
				break;
			case CmdId.JOIN_MEETING_RESP:
				// A join reply is processed only while JOIN_MEETING is the pending operation. This
				// also applies after an exception, because entering EXCEPTION clears the slot.
				if (mOperation != MeetingControlOperation.JOIN_MEETING)
				{
					CustomLog.d(TAG, "不处于加入会议PENDING,收到加入会议回应命令直接丢弃");
					return;
				}
				else
				{
					if(mStatus == MeetingControlStatus.EXCEPTION)
					{
						// Example: after an exception, joinMeeting is called again. A reply with
						// status TIME_OUT frees the slot but leaves EXCEPTION, so another join may
						// be tried; any other status moves the state to JOIN_MEETING.
						if(respModel.getStatus() == RespModelStatusCode.TIME_OUT)
						{	// 异常状态下，收到加入会议回应但已超时，不更新状态
							CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，并且超时，不更新状态");
							mOperation = MeetingControlOperation.NULL;
						}
						else
						{
							CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，更新状态");
							mStatus = MeetingControlStatus.JOIN_MEETING;
							mOperation = MeetingControlOperation.NULL;
						}
					}
					else
					{
						mStatus = MeetingControlStatus.JOIN_MEETING;
						mOperation = MeetingControlOperation.NULL;
					}

				}
				break;
			case CmdId.EXIT_MEETING_RESP:
				// Freeing the slot is the only effect of a matching exit reply. The state stays
				// JOIN_MEETING until release or an exception.
				if (mOperation != MeetingControlOperation.EXIT_MEETING)
				{
					CustomLog.d(TAG, "不处于退出会议PENDING,收到退出会议回应命令直接丢弃");
					return;
				}
				else
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.EXCEPTION:
				// A repeated exception command changes nothing but is still forwarded. A new one
				// moves the state to EXCEPTION and abandons whatever operation was pending.
				if(mStatus == MeetingControlStatus.EXCEPTION)
				{
					CustomLog.d(TAG, "出现981异常，发现已经在处理，直接丢弃");
				}
				else
				{	
					CustomLog.d(TAG, "出现981异常，记录当前MeetingControl状态");
					mStatus = MeetingControlStatus.EXCEPTION;
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.ASK_FOR_SPEAK_RESP:
				// Speak, stop-speak, give-mic and lock replies are strict: each frees the slot
				// only when its own operation is pending, and is otherwise discarded.
				if (mOperation != MeetingControlOperation.ASK_FOR_SPEAK)
				{
					CustomLog.d(TAG, "不处于申请发言PENDING,收到申请发言回应命令直接丢弃");
					return;
				}
				else
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.START_SPEAK:
				CustomLog.d(TAG, "收到开始发言命令");
				break;
			case CmdId.STOP_SPEAK:
				CustomLog.d(TAG, "收到停止发言命令");
				break;
			case CmdId.ASK_FOR_STOP_SPEAK_RESP:
				if (mOperation != MeetingControlOperation.ASK_FOR_STOP_SPEAK)
				{
					CustomLog.d(TAG, "不处于停止发言PENDING,收到停止发言回应命令直接丢弃");
					return;
				}
				else
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.GIVE_MIC_RESP:
				if (mOperation != MeetingControlOperation.GIVE_MIC)
				{
					CustomLog.d(TAG, "不处于传麦PENDING,收到传麦回应命令直接丢弃");
					return;
				}
				else
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.LOCK_MEETING_RESP:
				if (mOperation != MeetingControlOperation.LOCK_MEETING)
				{
					CustomLog.d(TAG, "不处于加锁会议PENDING,收到加锁会议回应命令直接丢弃");
					return;
				}
				else
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			case CmdId.ASK_FOR_START_EPISODE_RESP:
				CustomLog.d(TAG, "收到请求插话命令，回应");
				// From here down, replies free the slot without checking which operation is
				// pending. Server notices such as START_RECEIVE_EPISODE are forwarded and leave
				// the slot unchanged.
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.START_RECEIVE_EPISODE:
				CustomLog.d(TAG, "收到服务器群发开始插话通知命令");
				break;
			case CmdId.ASK_FOR_STOP_EPISODE_RESP:
				CustomLog.d(TAG, "收到停止插话命令，回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.STOP_RECEIVE_EPISODE:
				CustomLog.d(TAG, "收到服务器群发停止插话通知命令");
				break;
			case CmdId.ASK_FOR_OPENORCLOSE_CAMERA_RESP:
				CustomLog.d(TAG, "收到打开或者关闭摄像头命令，回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.MASTER_CHANGE_MEETING_MODE_RESP:
				CustomLog.d(TAG, "收到服务器群改变模式命令回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.MASTER_SET_USER_START_SPEAK_ON_MIC_RESP:
				CustomLog.d(TAG, "收到指定mic发言回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.MASTER_SET_USER_STOP_SPEAK_ON_MIC_RESP:
				CustomLog.d(TAG, "收到指定mic停止发言提示");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.USER_ASK_FOR_RAISE_HAND_RESP:
				CustomLog.d(TAG, "收到申請舉手命令回應");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.ASK_FOR_START_LIVE_RESP:
				CustomLog.d(TAG, "收到开启直播回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.SERVER_RETURN_APPLY_FOR_START_SCREEN_SHAREING:
				CustomLog.d(TAG, "收到屏幕分享回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.APPLY_FOR_STOP_SCREEN_SHAREING_RESP:
				CustomLog.d(TAG, "收到申请停止屏幕分享回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.SERVER_RETURN_STOP_SCREEN_SHAREING:
				CustomLog.d(TAG, "服务器通知屏幕分享用户断开<仅发给断开者自己>");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.ASK_PUBLISH_OR_UNPUBLISH_STREAMS_RESP:
				CustomLog.d(TAG, "收到发布流或者取消发布流回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.MASTER_KICK_USER_RESP:
				CustomLog.d(TAG, "主持人踢人命令回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.SERVER_NOTICE_BE_KICKED:
				CustomLog.d(TAG, "服务器通知被踢命令");
				break;
			case CmdId.ASK_UPDATE_STREAMS_RESP:
				CustomLog.d(TAG, "服务器回应更新流信息<仅发给更新者自己>");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.SERVER_NOTICE_UPDATE_STREAMS:
				CustomLog.d(TAG, "服务器群发流更新");
				break;
			case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_LOUDSPEAKER:
				CustomLog.d(TAG, "服务器通知主持人要求某人操作扬声器命令");
				break;
			case CmdId.ASK_FOR_OPERATE_LOUDSPEAKER_RESP:
				CustomLog.d(TAG, "收到用户申请操作扬声器回应");
				mOperation = MeetingControlOperation.NULL;
				break;
			case CmdId.SERVER_NOTICE_USER_CHANGE_LOUDSPEAKER_STATE:
				CustomLog.d(TAG, "用户更改扬声器状态");
				break;
			case CmdId.SERVER_NOTICE_MASTER_OPERATE_USER_STREAM:
				CustomLog.d(TAG, "服务器通知操作流（打开/关闭 摄像头/音频/文档）");
				break;
			case CmdId.GET_PARTICIPATORS_RESP:
				// Unlike the strict cases, a mismatched participator reply is still forwarded.
				// Only the freeing of the slot depends on a match.
				if (mOperation == MeetingControlOperation.GET_PARTICIPATOR_LIST)
				{
					mOperation = MeetingControlOperation.NULL;
				}
				break;
			default:
				break;
			}
			// Checked after the switch, so it applies to every forwarded command whatever its
			// cmdId. It forces EXCEPTION and frees the slot before the listener is called.
			if (respModel.getStatus() == RespModelStatusCode.TOKEN_TIME_OUT)
			{// 状态为-900时进入异常状态
				mStatus = MeetingControlStatus.EXCEPTION;
				mOperation = MeetingControlOperation.NULL;
				mMeetingControlListener.onReceiveCmd(respModel);
			}
			else
			{
				CustomLog.e(TAG, "respModel.getCmdId()"+respModel.getCmdId());
				mMeetingControlListener.onReceiveCmd(respModel);

			}
		}
	}

	/**
	 * Receives each Cmd that filterCmd does not drop. It is called on notifyGetCmdHandler's Looper
	 * thread.
	 */
	public interface MeetingControlListener
	{
		public void onReceiveCmd(Cmd resp);
	}

	/**
	 * 返回码
	 */
	public class MeetingControlReturnCode
	{
		/**
		 * Public so callers can compare return values. SUCCESS matches the literal 0 that the
		 * command methods return.
		 */
		public static final int SUCCESS = 0;

		public static final int NOT_INIT = 1;

		public static final int REPEATED_CALL = 2;

		public static final int IN_PENDING = 3;
	}

	/**
	 * 管理当前状态机
	 */
	private class MeetingControlStatus
	{
		/**
		 * Transitions: init sets INITED, a join reply sets JOIN_MEETING, an exception command or
		 * TOKEN_TIME_OUT status sets EXCEPTION, a later join reply can restore JOIN_MEETING, and
		 * release sets NOT_INIT.
		 */
		public static final int NOT_INIT = 0;

		public static final int INITED = 1;

		public static final int JOIN_MEETING = 2;

		/**
		 * 出现异常
		 */
		public static final int EXCEPTION = 3;
	}

	/**
	 * 管理当前操作（进入会议、退出会议、获取参会者列表 ...）
	 */
	private class MeetingControlOperation
	{
		/**
		 * Only one operation can be pending at a time. NULL means the slot is free, and any other
		 * value makes every checked command return IN_PENDING until filterCmd or release resets
		 * it.
		 */
		public static final int NULL = 0;

		/**
		 * 进入会议
		 */
		public static final int JOIN_MEETING = 1;

		/**
		 * 获取参会者列表
		 */
		public static final int GET_PARTICIPATOR_LIST = 2;

		/**
		 * 申请发言
		 */
		public static final int ASK_FOR_SPEAK = 3;

		/**
		 * 申请停止发言
		 */
		public static final int ASK_FOR_STOP_SPEAK = 4;

		/**
		 * 申请加锁
		 */
		public static final int LOCK_MEETING = 5;

		/**
		 * 申请传麦
		 */
		public static final int GIVE_MIC = 6;

		/**
		 * 申请退出会议
		 */
		public static final int EXIT_MEETING = 7;

		/**
		 * 申请开始插话
		 */
		public static final int ASK_FOR_START_EPISODE = 8;

		/**
		 * 申请停止插话
		 */
		public static final int ASK_FOR_STOP_EPISODE = 9;

		/**
		 * 申请打开摄像头
		 */
		public static final int ASK_FOR_OPEN_CAMERA = 10;

		/**
		 * 申请关闭摄像头
		 */
		public static final int ASK_FOR_CLOSE_CAMERA = 11;

		/**
		 * Master changes the meeting mode
		 */
		public static final int MASTER_CHANGE_MEETING_MODE = 12;

		/**
		 * Master set user start on mic
		 */
		public static final int MASTER_SET_USER_START_ON_MIC = 13;

		/**
		 * Master set user stop on mic
		 */
		public static final int MASTER_SET_USER_STOP_ON_MIC = 14;

		/**
		 * 参会人申请举手
		 */
		public static final int USER_ASK_FOR_RAISE_HAND = 15;

		/**
		 * 申请开启直播
		 */
		public static final int ASK_FOR_START_LIVE = 16;

		/**
		 * 申请开始屏幕分享
		 */
		public static final int APPLAY_FOR_START_SHARING = 17;

		/**
		 * 申请停止屏幕分享
		 */
		public static final int APPLAY_FOR_STOP_SHARING = 18;

		/**
		 * 申请设置主讲人
		 */
		public static final int ASK_FOR_SET_MAIN_SPEAKER = 19;
		
		/**
		 * 发布流或取消发布流
		 */
		public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 20;
		
		/**
		 * 更新流
		 */
		public static final int ASK_UPDATE_STREAMS = 21;
		
		/**
		 * 主持人踢人
		 */
		public static final int ASK_KICK_USER = 22;
		
		/**
		 * 发送viewData控制命令
		 */
		public static final int SEND_VIEWDATA_CONTROL = 23;
		
		/**
		 * 申请开启扬声器
		 */
		public static final int ASK_FOR_OPEN_LOUDSPEAKER = 24;
		
		/**
		 * 申请关闭扬声器
		 */
		public static final int ASK_FOR_CLOSE_LOUDSPEAKER = 25;
	}
}
