package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
	private MeetingControl mMeetingControl;
	private int mMeetingControlOperation;
	private MeetingInfo mMeetingInfo;
	private SMSDKControl mSMSDKControl;
	private int mStatus;
	private String mToken;
	private final String TAG = getClass().getName();	
	
	/**
	 * 发布/取消 发布结果 
	 */
	private void handlePublishOrUnpublishResp(boolean flag, Cmd cmd) {

		// Only streamType 1 is acted on; responses of any other type are only logged.
		int streamType = cmd.getStreamOperatorType();
		// 发布或者取消发布用户流的回应
		CustomLog.d(TAG, "GalnefenOpenSDK::" + "handlePublishOrUnpublishResp() ");
		if (flag && streamType == 1) {
			CustomLog.d(TAG, "GalnefenOpenSDK::" + "handlePublishOrUnpublishResp() " + "解析到为发布流成功回应");
		}
		// A failed publish (type 1) releases the camera and unpublishes both of our streams. The
		// camera is released even when we are not in the speaker list.
		if (!flag && streamType == 1) {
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
				// An already-closed status is only logged; the unpublish and record removal still
				// run.
				if (speaker.getCamStatus() == 2) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "CloseCamera error! "
							+ "当前已是关闭状态。");
				}

				int streamId = speaker
						.getStreamIdByResource(101);
				CustomLog.d(TAG, "GalnefenOpenSDK::" + "CloseCamera " + "停止发布的streamId: "
						+ streamId);

				int result = mSMSDKControl.unPublish(streamId);
				if (result != 0) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "CloseCamera "
							+ "取消发布视频流失败! ret: " + result);
				}

				speaker.setCamStatus(2);
				speaker.removeStreamInfo(101);

				if (speaker.getMICStatus() == 2) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "openMicrophone error! "
							+ "当前已是关闭状态。");
				}

				streamId = speaker
						.getStreamIdByResource(200);
				CustomLog.d(TAG, "GalnefenOpenSDK::" + "closeMicrophone "
						+ "停止发布的streamId: " + streamId);

				result = mSMSDKControl.unPublish(streamId);
				if (result != 0) {
					CustomLog.e(TAG, "GalnefenOpenSDK::" + "closeMicrophone "
							+ "取消发布音频流失败! ret: " + result);
				}
				
				speaker.setMICStatus(2);
				speaker.removeStreamInfo(200);


				// Listeners get 66 and 68 only after both streams are marked closed (2) and their
				// records are removed.
				handleNotifyListenerListOnNotify(66, null);
				handleNotifyListenerListOnNotify(
						68, null);

			}
		}
	}

	private void publishStremsInfo()

	{

		CustomLog.e(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() " + "发布自己作为发言者的流信息");
		SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);

		if (speaker == null) {
			CustomLog.e(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() " + "自己未发言");
			return;
		}
		
		// The video parameters are stored before getVideoResolution() is read for the video
		// extraInfo below.
		speaker.setVideoParam(mSMSDKControl.getVideoParam());

		int currentSyncId = speaker.getSyncId();
		int streamId = -1;

		// The stream id starts at -1 and is filled in from the publish result. The video result is
		// stored without a check.
		StreamInfo streamInfo = new StreamInfo(-1, 101,
				currentSyncId, 1);

		streamId = mSMSDKControl.publishCameraVideo(
				101, currentSyncId);

		streamInfo.setStreamId(streamId);

		CustomLog.i(TAG, "发布视频流  streamId: " + streamId);
		speaker.setCamStatus(1);
		speaker.addStreamInfo(101, streamInfo);

		streamInfo = new StreamInfo(-1, 200,
				currentSyncId, 2);

		streamId = mSMSDKControl.publishMicAudio(200,
				currentSyncId);

		if (streamId < 0) {
			CustomLog.e(TAG, "发布音频流失败  streamId： " + streamId);

		} else {
			streamInfo.setStreamId(streamId);
			CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
			speaker.setMICStatus(1);
			speaker.addStreamInfo(200, streamInfo);

		}

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject1.put("resourceId",
					String.valueOf(101));
			jsonObject1.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(1));
			jsonObject1.put(
					"extraInfo",
					Cmd
							.createExtraInfo(currentSyncId, speaker
									.getVideoResolution()[0], speaker
									.getVideoResolution()[1]));

			jsonArray.put(jsonObject1);

			// streamId now holds the audio publish result, so the audio entry goes into the
			// request only for a positive id.
			if (streamId > 0) {
				jsonObject2.put("resourceId", String
						.valueOf(200));
				jsonObject2.put("mediaType",
						SpeakerInfo.ParseSmMediaTypeToStp(2));
				jsonObject2
						.put("extraInfo", Cmd.createExtraInfo(currentSyncId,
								-1, -1));

				jsonArray.put(jsonObject2);
			}

			CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());

			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
					1, jsonArray);
			if (result != 0) {// 发布流（包含发布多条流）
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
			} else {
				// 24 marks a publish request in flight. It is set only when the request was
				// accepted (result 0).
				mMeetingControlOperation = 24;
			}
		} catch (JSONException exception) {
			CustomLog.e(TAG, "json 构造出错 : " + exception.getMessage());

		}


		// -9 from publishMicAudio is the one audio result that also notifies listeners with 17.
		// The video stream is still published and sent.
		if (streamId == -9) {
			CustomLog.d(TAG, "GalnefenOpenSDK::" + "publishStremsInfo() "
					+ "通知UI音频采集失败");
			handleNotifyListenerListOnNotify(17,
					null);
		}
	}

	
	private void handleBeGrabed(Cmd cmd) {
		
		CustomLog.i(TAG, "GalnefenOpenSDK::handleBeGrabed() " + "处理账户被抢占命令");
		handleNotifyListenerListOnNotify(4, null);
	}
	private void handleSpeakerOnLine(Cmd cmd) {
		String speakerAccountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId
				+ " cmd的ID= " + speakerAccountId);

		// Account ids are compared case-insensitively here and in handleSpeakerOffLine.
		if (mMeetingInfo.accountId.equalsIgnoreCase(speakerAccountId)) {
			CustomLog.e(TAG, "error! " + "根据接口协议自己不应该收到新发言者是自己的命令！");
		} else {
			SpeakerInfo speaker = getSpeakerInfoById(speakerAccountId);
			// A duplicate online command is only logged, so the speaker is never added twice.
			if (speaker != null) {
				CustomLog.w(TAG, "error! " + "该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
			} else {

				SpeakerInfo speak = new SpeakerInfo();
				speak.setAccountId(speakerAccountId);
				speak.setAccountName(userName);
				speak.setSpeakerType(2);
				
				mMeetingInfo.addSpeaker(speak);
				handleNotifyListenerListOnNotify(31,
						cmd);
				CustomLog.i(TAG, "处理新发言者产生命令结束");
			}
		}
	}

	private void clearSpeakerSubscribeStrems(SpeakerInfo speaker) {
		
		CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() "
				+ "清理发言者的订阅信息 ： " + speaker.getAccountId());

		// Removal is deferred until the loop ends, because removing from the map while iterating
		// its entrySet breaks the iteration. Streams whose unsubscribe fails stay recorded.
		List<Integer> removeResList = new ArrayList<Integer>();

		// 遍历该发言者下的所有订阅流
		for (Map.Entry<Integer, StreamInfo> entry : speaker.getmStreamsInfo()
				.entrySet()) {
			int resId = entry.getKey();
			StreamInfo streamInfo = entry.getValue();
			CustomLog.i(TAG, "key=" + resId + "val=" + streamInfo.toString());
			int result = mSMSDKControl
					.unSucscribe(streamInfo.getStreamId());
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

	/**
	 * Our own streams are unpublished here, but their records and cam/mic status are left as they
	 * are.
	 */
	private void clearSpeakerPublishStreams() {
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
				// The speaker is not removed from the list here; listeners receive 32 together
				// with the command.
				handleNotifyListenerListOnNotify(32, cmd);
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
		// A notification settles the lock operation only while operation 7 is pending. The
		// operation succeeds when the notified lock equals the intended one; both branches cancel
		// the timeout and clear the operation.
		if (mMeetingControlOperation == 7) {
			if (cmd.getLockInfo() == mMeetingInfo.intentLockInfo) {
				mTimeoutCmdHandler.removeMessages(0);
				callbackLockMeetingOperation(true, cmd);
				mMeetingControlOperation = 0;
			} else {
				mTimeoutCmdHandler.removeMessages(0);
				callbackLockMeetingOperation(false, cmd);
				mMeetingControlOperation = 0;
			}
		}

		// Listeners get every lock update, whether or not a lock request of ours is pending.
		handleNotifyListenerListOnNotify(15, cmd);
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
		if (statusCode == 0) {
			String intent = "100052_ok_" + mMeetingInfo.accountId + "_加|解锁成功";
			KeyEventWrite.write(intent);
			// Success only means the request was accepted. The 10-second timeout message 0 stays
			// queued until handleServiceNotifyLockInfo sees the lock notification and removes it.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 回应为失败

			String intent = "100052_fail_" + mMeetingInfo.accountId
					+ "_加|解锁失败";
			KeyEventWrite.write(intent);
			mMeetingControlOperation = 0;
			// 1 - x toggles a 0/1 lock intent back to the value before the request, e.g. 1 becomes
			// 0. A failed request therefore leaves no pending intent behind.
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
		if (statusCode == 0) {
			String intent = "100050_ok_" + mMeetingInfo.accountId + "_传麦成功";
			KeyEventWrite.write(intent);
			// As with locking, success only arms the 10-second timeout; a failure clears the
			// operation at once.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 回应为失败

			String intent = "100050_fail_" + mMeetingInfo.accountId
					+ "_传麦失败";
			KeyEventWrite.write(intent);
			mMeetingControlOperation = 0;
			callbackGiveMicOperation(false, cmd);
		}
		CustomLog.i(TAG,"处理传麦回应命令结束");
	}

	private void handleInvalidCmd(Cmd cmd) {
		CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
	}

	private void handleException(Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::handleException() " + "处理981异常命令");
		// The flag and status 18 are set, and any pending operation is dropped, before listeners
		// are told and the rejoin starts with the current token.
		mMeetingInfo.isDealWith981 = true; 
		mStatus = 18;

		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		handleNotifyListenerListOnNotify(47, cmd);
		handleNotifyListenerListOnNotify(181, cmd);
		reJoinMeeting(mToken);
		CustomLog.i(TAG,"处理981异常命令结束");
	}
	
}
