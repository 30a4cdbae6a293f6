package cn.obvolor.butelopensdk;
import android.text.TextUtils;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the SDK entry point. Public calls return 0 on success or a negative code, and every one
 * returns -5 until the instance is INITED.
 */
public class GalnefenOpenSDK {
	private final String TAG = getClass().getName();

	private MeetingControl mMeetingControl;
	private SMSDKControl mSMSDKControl;
	private ScreenShareControl mScreenShareControl;
	/**
	 * token
	 */
	private String mToken;
	/**
	 * 本次会议信息
	 */
	private MeetingInfo mMeetingInfo;
	/**
	 * sdk初始化状态
	 */
	private InitStatus mInitStatus = InitStatus.NULL;
	/**
	 * SDK 初始化状态
	 *
	 */
	private enum InitStatus {
		NULL,
		INITED,
	}
	/**
	 * 定时更新文档流宽高信息
	 */
	private Timer renderVideoTimer;
	private TimerTask renderVideoTimerTask;
	/**
	 * openmic 操作监听器
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();
	/**
	 * closemic 操作监听器
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<>();

	/**
	 * Callers get these callbacks for microphone requests. A listener is queued only when its
	 * request was accepted and 0 was returned.
	 */
	public interface GalnefenOpenSDKOperationListener {
		void onOperationSuc(Object object);
		void onOperationFail(Object object);
	}

	/**
	 * 位操作执行中标志
	 * 0:无操作
	 * 21:打开麦克风操作
	 * 22:关闭麦克风操作
	 * 正在执行其他操作，不允许执行其位操作
	 */
	private int mMeetingControlOperation;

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
		// The three closed-screen branches below only log, so they rely on this default and return
		// -4 without subscribing.
		int ret = -4;
		CustomLog.i(TAG,"GalnefenOpenSDK::resumeSubscribe() accountId: "+accountId + " | StreamType: "+mediaType);

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = -5;
		}else if(TextUtils.isEmpty(accountId)|| accountId.equals(mMeetingInfo.accountId)){
			CustomLog.w(TAG,"参数错误 accoutId不能为空，且不是自己: "+accountId);
			ret = -1;
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
			if(speaker == null){
				CustomLog.w(TAG,"该视讯号没有发言，无法暂停订阅");
				ret = -2;
			}else if(mediaType == 1 && speaker.getCamStatus() == 2){
				// 视频流，摄像头关闭
				CustomLog.d(TAG,"恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
			}else if(mediaType == 1 && speaker.getVideoStatus() == 2){
				// 视频流，视频画面关闭
				CustomLog.d(TAG,"恢复订阅视频流，但视频画面是关闭状态，不予订阅");
			}else if(mediaType == 3 && speaker.getDocVideoStatus() == 2){
				// 文档视频流，文档画面关闭
				CustomLog.d(TAG,"恢复订阅文档画面流，但文档画面是关闭状态，不予订阅");
			}else{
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
		int ret = 0;
		
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = -5;
		}else{
			// Local operations look up the speaker entry under the user's own accountId.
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
					// The result of starting the local render is not checked, so reaching this
					// line always returns 0.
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
			ret = -5;
		}else {
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			if(speaker == null){
				CustomLog.w(TAG,"error! 当前没有发言");
				ret = -2;
			}else {
				CustomLog.d(TAG,"speaker = "+speaker.toString());
				int streamId = speaker.getSreamIdByMediaType(mediaType);
				CustomLog.d(TAG,"stopLocalVideo streamType="+mediaType+"streamId="+streamId);
				// With no stream id, ret stays 0, yet the stream info below is still removed.
				if(streamId == -1){
					CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
				}else {
					//取消发布流
					int unPublish_result = mSMSDKControl.unPublish(streamId);
					// A failed unpublish is only logged. The return value comes from
					// stopRenderLocalVedio, not from this result.
					if(unPublish_result == 0){
						CustomLog.i(TAG,"GalnefenOpenSDK 取消发布流成功. streamId: "+ streamId);
					}else{
						CustomLog.w(TAG,"GalnefenOpenSDK 取消发布流失败. streamId: "+ streamId+" | result: "+unPublish_result);
					}
					//结束本地渲染
					ret = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
				}

				//移除本地stream 流信息
				if(mediaType == 1) {
					// 视频资源 101，音频资源 200
					speaker.removeStreamInfo(101);
					speaker.removeStreamInfo(200);
					CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
				}else if(mediaType == 3){
					//发言表处理 未上标
					speaker.setScreenShareInfo(2);
					//清除本地流ID 及流信息（屏幕资源 102，辅助音频资源 202）
					mScreenShareControl.setStreamId(-1);
					speaker.removeStreamInfo(102);
					speaker.removeStreamInfo(202);
					CustomLog.i(TAG, "stopLocalVideo 移除文档流");
				}

				// The speaker entry goes only once both stream kinds are gone. Stopping video
				// leaves it while a document stream is still held, and the reverse holds too.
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
		// The accountId check below does not set ret, so an empty or own accountId returns this
		// -1.
		int ret = -1;
		CustomLog.i(TAG,"GalnefenOpenSDK::startRemoteVideo() accountId: "+accountId + " | StreamType: "+mediaType+"surfaceView: "+surfaceView.toString());
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = -5;
		}else if(TextUtils.isEmpty(accountId)|| accountId.equals(mMeetingInfo.accountId)){
			CustomLog.w(TAG,"参数错误 accoutId不能为空，且不是自己: "+accountId);
		}else{
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
			if(speaker == null){
				CustomLog.w(TAG,"该视讯号没有发言，无法开始渲染");
				ret = -2;
			}else{
				if(mediaType != 1 && mediaType != 3){
					CustomLog.w(TAG,"Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
					ret = -4;
				}else{
					int streamId = speaker.getSreamIdByMediaType(mediaType);
					if(streamId == -1){
						CustomLog.w(TAG,"该视讯号没有对应的流信息发布");
						ret = -3;
					}else {
						if(mediaType == 3){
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
		renderVideoTimer = new Timer();
		renderVideoTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Notification code 64 goes out only when setDocVideoParam reports 1; any other
				// result is silent.
				if (speaker.setDocVideoParam(getRenderVideoInfo(accountId,mediaType)) == 1) {
					handleNotifyListenerListOnNotify(64, accountId);
				}
			}
		};

		// The first run is immediate, then one runs every 2000 ms on the Timer's own thread, so
		// listener notifications arrive off the caller's thread. Each call replaces the fields,
		// and only the Timer held here is cancelled by stopRemoteVideo.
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
		// The same default applies here: an invalid accountId leaves ret at -1.
		int ret = -1;
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: "+mInitStatus);
			ret = -5;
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
				// Any media type other than 1 or 3 skips rendering and cleanup but still returns
				// 0.
				if((mediaType == 1 ||mediaType == 3)  && streamId != -1){
					//通过渲染器，停止渲染
					mSMSDKControl.stopRenderRemoteVideo(streamId);
				}
				if(mediaType == 1) {
					clearSpeakerSubscribeStrems(speaker);
					CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
					if (speaker.getmStreamsInfo().size() <= 0) {
						CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
						//发言者信息表处理
						mMeetingInfo.removeSpeaker(accountId);
					}
				}else if(mediaType == 3) {
					//通过sm，停止订阅文档流
					mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
					// 移除文档视频流及辅助音频流（4）信息
					speaker.removeStreamInfoByMediaType(mediaType);
					speaker.removeStreamInfoByMediaType(4);
					CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
				}
				// This cancels the document-size timer on every successful stop, whatever the
				// media type, so stopping a video stream also stops the periodic document updates.
				if (renderVideoTimer != null) {
					renderVideoTimer.cancel();
					renderVideoTimer = null;
				}

				if (renderVideoTimerTask != null) {
					renderVideoTimerTask.cancel();
					renderVideoTimerTask = null;
				}
				CustomLog.i(TAG,"GalnefenOpenSDK::stopRemoteVideo() speaker size: "+mMeetingInfo.getSpeakers().size());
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
			ret = -5;
		}else{
			//检查当前的发言操作状态
			SpeakerInfo mySpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
			if(mySpeakerInfo == null){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
				ret = -1;
			}else if(mySpeakerInfo.getMICStatus() == 1){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
				ret = -2;
			}else if(mMeetingControlOperation!=0){//执行位操作时不允许打开麦克风。
				CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
				ret = -3;
			}else {
				//封装数据（音频资源 200，音频流类型 2）
				JSONArray jsonArray = new JSONArray();
				JSONObject audeoStreamJson = new JSONObject();
				try {
					audeoStreamJson.put("resourceId", String.valueOf(200));
					audeoStreamJson.put("mediaType",SpeakerInfo.ParseSmMediaTypeToStp(2));
					//创建extraInfo
					audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(mySpeakerInfo.getSyncId(),-1,-1));
					jsonArray.put(audeoStreamJson);
					CustomLog.d(TAG,"jsonArray="+jsonArray.toString());
					// 1 发布
					int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1,jsonArray);
					if(result != 0){
						CustomLog.w(TAG,"向 STP 发布流失败 result: "+ result);
					}else {
						// 21 打开麦克风操作
						mMeetingControlOperation = 21;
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
			ret = -5;
		}else{
			//检查当前的发言操作状态
			SpeakerInfo mySpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
			if(mySpeakerInfo == null){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前未发言，无法关闭麦克风");
				ret = -1;
			}else if(mySpeakerInfo.getMICStatus() == 2){
				CustomLog.w(TAG,"GalnefenOpenSDK::openMicrophone error! 当前已是关闭状态。");
				ret = -2;
			}else if(mMeetingControlOperation!=0){//执行位操作时不允许关闭麦克风。
				CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
				ret = -3;
			}else {
				//封装数据（音频资源 200，音频流类型 2）
				JSONArray jsonArray = new JSONArray();
				JSONObject audeoStreamJson = new JSONObject();
				try {
					audeoStreamJson.put("resourceId", String.valueOf(200));
					audeoStreamJson.put("mediaType",SpeakerInfo.ParseSmMediaTypeToStp(2));
					//创建extraInfo
					audeoStreamJson.put("extraInfo", Cmd.createExtraInfo(mySpeakerInfo.getSyncId(),-1,-1));
					jsonArray.put(audeoStreamJson);
					CustomLog.d(TAG,"jsonArray="+jsonArray.toString());
					// 2 取消发布
					int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2,jsonArray );
					if(result != 0){
						CustomLog.w(TAG,"向 STP 取消发布流失败 result: "+ result);
					}else {
						// 22 关闭麦克风操作
						mMeetingControlOperation = 22;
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

}
