package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
	private final String TAG = this.getClass().getName();
	
	private SMSDKControl mSMSDKControl;
	private ScreenShareControl mScreenShareControl;
	private MeetingInfo mMeetingInfo;
	
	/**
	 * 根据接收到的stp信息中的与会者列表，更新与会者信息
	 */
	private boolean updateSpeakerInfo(Cmd cmd) {
		// Becomes true when a speaker is added or removed, another speaker's share status changes,
		// or a stream is added or resubscribed.
		boolean bUpdate = false;
		
		CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u66f4\u65b0\u53d1\u8a00\u8005\u4fe1\u606f\u3002 \u66f4\u65b0\u524d  mCurMeetingInfo.mSpeakerInfoList.size = "+mMeetingInfo.getSpeakers().size()+" | "+mMeetingInfo.getSpeakers().toString());
		
		JSONArray speakerInfoArray = cmd.getSpeakers();
		// 此次stp中的发言者列表
		ArrayList<String> newSpeakerListString = new ArrayList<String>();
		// A null speakers array leaves the new list empty, so the final pass removes every local
		// speaker, self included.
		if (speakerInfoArray != null) {
			for (int speakerIndex = 0; speakerIndex < speakerInfoArray.length(); speakerIndex++) {
				// 解析每一个发言者的信息
				try {
					JSONObject speakerInfoObject = speakerInfoArray.getJSONObject(speakerIndex);
					if (speakerInfoObject == null) {
						continue;
					}

					// optString gives "" for a missing field, so speakers without a userId all
					// share the id "".
					String speakerAccountId = speakerInfoObject.optString("userId");
					String speakerAccountName = speakerInfoObject.optString("userName");
					CustomLog.d(TAG, "\u89e3\u6790\u7b2c " + speakerIndex + " \u4e2a\u53d1\u8a00\u8005\u4fe1\u606f  accountId: " + speakerAccountId + " name: " + speakerAccountName);
					
					int speakerScreenShareStatus = speakerInfoObject.optInt("screenShareInfo");
					int speakerType = speakerInfoObject.optInt("speakerType");
					
					// 记录此次stp中存在的发言者
					newSpeakerListString.add(speakerAccountId);
					
					boolean newSpeaker = false; // 是否属于新的发言者
					SpeakerInfo speakerInfo = getSpeakerInfoById(speakerAccountId);
					// A new speaker is subscribed to every listed stream with no comparison,
					// because there is nothing local to compare against.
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
							publishStremsInfo();
							continue;
						} else {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u65b0\u589e\u53d1\u8a00\u8005\u4e0d\u662f\u81ea\u5df1\uff0c\u7a0d\u540e\u89e3\u6790\u6d41\u8fdb\u884c\u6d41\u8ba2\u9605");
						}
					} else {
						CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d1\u8a00\u8005\u5df2\u5b58\u5728\uff0c\u7a0d\u540e\u5bf9\u6bd4\u6d41\u4fe1\u606f\u662f\u5426\u6709\u53d8\u66f4: " + speakerAccountId);
						
						// 该发言者本地已存在  如果是自己，则只对自己的屏幕共享状态进行判断。 如果不是自己，则解析流信息，进行订阅。
						if (speakerAccountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
							// For self, only the screen share status is compared. A local 2 is
							// kept even when stp reports 1. A local 1 yields to an stp 2: sharing
							// is stopped, the resource 102 stream is unpublished, and the 102 and
							// 202 entries are dropped.
							if (speakerInfo.getScreenShareStatus() == 2
									&& speakerScreenShareStatus == 1) {
								// 依然以本地状态为准
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u672c\u5730\u4e3a\u5c4f\u5e55\u5206\u4eab\u65ad\u5f00\u72b6\u6001\uff0cstp\u544a\u77e5\u4e3a\u8fde\u63a5\u72b6\u6001\uff0c\u4f9d\u7136\u8ba4\u4e3a\u662f\u65ad\u5f00");
								continue;
							} else if (speakerInfo.getScreenShareStatus() == 1
									&& speakerScreenShareStatus == 2) {
								// 以stp状态为准，取消本地的屏幕共享发布
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u672c\u5730\u4e3a\u5c4f\u5e55\u5206\u4eab\u8fde\u63a5\u72b6\u6001\uff0cstp\u544a\u77e5\u4e3a\u65ad\u5f00\u72b6\u6001\uff0c\u4ee5stp\u72b6\u6001\u4e3a\u51c6");
								speakerInfo.setScreenShareInfo(speakerScreenShareStatus);
								mScreenShareControl.forceStopSharing(1, "stp\u670d\u52a1\u5668\u544a\u77e5\u65ad\u5f00");
								mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(102));
								speakerInfo.removeStreamInfo(102);
								speakerInfo.removeStreamInfo(202);
								continue;
							} else {
								// 状态一致，自己的流不需要订阅
								continue;
							}
						} else {
							// 流信息有变更只针对屏幕共享的开关状态进行解析 
							if (speakerScreenShareStatus != speakerInfo.getScreenShareStatus()) {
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
						speakerInfo.setCamStatus(2);
						speakerInfo.setMICStatus(2);
						
						// Both flags live for the whole streams array of one speaker, so order
						// matters: an unchanged stream listed before the changed video stream does
						// not trigger notify 64, while every unchanged stream after it does, once
						// each.
						boolean flag_videoParam_update = false;//发言者视频流的分辨率是否有改变
						boolean flag_docVideoParam_update = false;//文档视频流的分辨率是否有改变

						// 记录此次流信息中出现的流的resourcesid
						ArrayList<Integer> streamsResourceList = new ArrayList<Integer>();
						for (int streamIndex = 0; streamIndex < streamsInfoArray.length(); streamIndex++) {
							JSONObject streamInfoObject = streamsInfoArray.getJSONObject(streamIndex);

							int streamResourceId = streamInfoObject.optInt("resourceId");
							// The cmd's extraInfo is overwritten for every stream. After the loop
							// it holds the last stream's value, and that cmd is what notify 63
							// receives.
							cmd.setExtraInfo(streamInfoObject.optString("extraInfo"));
							int streamSyncId = Cmd.getSyncId(cmd.getExtraInfo());
							// After mapping, 1 is camera video, 2 is audio and 3 is document
							// video. Other values change neither the status nor the flags.
							int streamMediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamInfoObject.optInt("mediaType"));

							// 记录stp中出现的流类型
							streamsResourceList.add(streamResourceId);
							
							// 标记发言者的摄像头以及麦克风是否开启
							if (streamMediaType == 1) {
								CustomLog.d(TAG, "\u89e3\u6790\u5230\u89c6\u9891\u6d41\u7684\u53d1\u5e03\u4fe1\u606f,\u5c06\u6444\u50cf\u5934\u7f6e\u4e3a\u6253\u5f00\u72b6\u6001");
								speakerInfo.setCamStatus(1);
								
								//比对视频流的分辨率是否发生变化
								{
									VideoParameter param_old = speakerInfo.getVideoParam();
									VideoParameter param_new = Cmd.getVideoParam(cmd.getExtraInfo());
									if(!param_old.isParamEqual(param_new)){
										CustomLog.d(TAG, "\u89c6\u9891\u91c7\u96c6\u53c2\u6570\u53d1\u751f\u6539\u53d8\uff0c\u9700\u8981\u66f4\u65b0");
										speakerInfo.setVideoParam(param_new);
										flag_videoParam_update = true;
									}
								}
								
								
							} else if (streamMediaType == 2) {
								CustomLog.d(TAG, "\u89e3\u6790\u5230\u97f3\u9891\u6d41\u7684\u53d1\u5e03\u4fe1\u606f,\u5c06\u9ea6\u514b\u98ce\u7f6e\u4e3a\u6253\u5f00\u72b6\u6001");
								speakerInfo.setMICStatus(1);
							} else if (streamMediaType == 3) {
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
								streamInfo.setResourcesId(streamResourceId);
								streamInfo.setSyncId(streamSyncId);
								streamInfo.setMediaType(streamMediaType);
								
								// 进行流订阅
								int streamId = mSMSDKControl.subscribe(speakerAccountId, streamMediaType, streamResourceId, streamSyncId);
								// A stream id above 0 means the subscribe succeeded.
								if (streamId > 0) {
									CustomLog.d(TAG, "\u65b0\u589e\u53d1\u8a00\u8005\uff0c\u6d41\u8ba2\u9605\u6210\u529f,mediaType:" + streamMediaType + " streamId: " + streamId);
									
									//判断视频流是否需要暂停订阅
									if(streamMediaType == 1){
										// Video is paused when it is marked closed (2) or when its
										// resolution is above VGA. In the second case the status
										// is also set to 2.
										if(speakerInfo.getVideoStatus() == 2){// 校验视频的画面是否关闭状态
											CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
											GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, 1);
										}else{
											if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验发言者视频流的分辨率是否高于VGA
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
												
												GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, 1);
												speakerInfo.setVideoStatus(2, 1);
											}
										}
									}
									
									
								} else {
									CustomLog.e(TAG, "\u65b0\u589e\u53d1\u8a00\u8005\uff0c\u6d41\u8ba2\u9605\u5931\u8d25,mediaType: " + streamMediaType + " streamId: " + streamId);
								}
								
								// A failed id (0 or below) is still stored, so the next stp with
								// the same sync id skips this stream and no resubscribe is tried.
								streamInfo.setStreamId(streamId);
								
								// 将当前流信息添加到发言者的流列表中 
								speakerInfo.addStreamInfo(streamResourceId, streamInfo);
							} else {
								// 已存在的发言者

								// 与本地管理的流信息进行对比， 不相同则取消本地订阅流，重新订阅，相同不处理
								StreamInfo streamInfo = speakerInfo.getStreamInfo(streamResourceId);
								// A resource not yet known for an existing speaker is subscribed
								// and counts as an update.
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
										if(streamMediaType == 1){	
											CustomLog.d(TAG, "\u65b0\u589e\u89c6\u9891\u6d41\uff0c\u5224\u65ad\u662f\u5426\u9700\u8981\u6682\u505c\u8ba2\u9605");
											if(speakerInfo.getVideoStatus() == 2){// 校验视频的画面是否关闭状态
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
												this.pauseSubscribe(speakerAccountId, 1);
											}else{
												if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验视频流的分辨率是否高于VGA
													CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
													GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, 1);
													speakerInfo.setVideoStatus(2, 1);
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
										if(flag_videoParam_update || flag_docVideoParam_update)
										{
											CustomLog.d(TAG,"GalnefenOpenSDK::updateSpeakerInfo() \u53d1\u8a00\u8005\u89c6\u9891\u91c7\u96c6\u5206\u8fa8\u7387\u53d1\u751f\u6539\u53d8\uff0c\u901a\u77e5UI\u7aef : ");
											handleNotifyListenerListOnNotify(64, speakerAccountId);
										}
										
										continue;
									}

									CustomLog.d(TAG, "");
									// The old subscription is ended before the new one. The same
									// StreamInfo is updated in place, so it stays under the same
									// resource key.
									mSMSDKControl.unSucscribe(streamInfo.getStreamId());// 取消原先的订阅

									streamInfo.setResourcesId(streamResourceId);
									streamInfo.setSyncId(streamSyncId);
									int streamId = mSMSDKControl.subscribe(speakerAccountId, streamMediaType, streamResourceId, streamSyncId);
									// 重新订阅
									if (streamId > 0) {
										CustomLog.d(TAG, "\u8ba2\u9605\u6210\u529f");
										
										//判断视频流是否需要暂停订阅
										{
											if(speakerInfo.getVideoStatus() == 2){// 校验视频的画面是否关闭状态
												CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u5173\u95ed\u72b6\u6001\uff0c\u6682\u505c\u8ba2\u9605");
												this.pauseSubscribe(speakerAccountId, 1);
											}else{
												if(VideoParameter.isUpVGA(speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1])){//校验视频流的分辨率是否高于VGA
													CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()\uff0c\u89c6\u9891\u753b\u9762\u9ad8\u4e8eVGA\uff0c\u6682\u505c\u8ba2\u9605");
													
													 GalnefenOpenSDK.this.pauseSubscribe(speakerAccountId, 1);
													speakerInfo.setVideoStatus(2, 1);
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
						Iterator<Map.Entry<Integer, StreamInfo>> localStaticStreamsInfoIterator = speakerInfo.getmStreamsInfo().entrySet().iterator();
						// Removals are collected and applied after the loop because the map is
						// being iterated here.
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
							mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(delStreamsInfoKey));
							// The media type is read before removeStreamInfo below. After removal
							// the entry is gone.
							if(speakerInfo.getStreamInfo(delStreamsInfoKey).getMediaType()==1){
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d6\u6d88\u53d1\u5e03\u89c6\u9891\u6d41\uff0c\u5c06\u6444\u50cf\u5934\u7f6e\u4e3a\u5173\u95ed\u72b6\u6001");
								speakerInfo.setCamStatus(2);
							}else if(speakerInfo.getStreamInfo(delStreamsInfoKey).getMediaType()==2){
								CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u53d6\u6d88\u53d1\u5e03\u97f3\u9891\u6d41\uff0c\u5c06\u9ea6\u514b\u98ce\u7f6e\u4e3a\u5173\u95ed\u72b6\u6001");
								speakerInfo.setMICStatus(2);
							}
							
							speakerInfo.removeStreamInfo(delStreamsInfoKey);
							// Sent once for each removed stream.
							GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(63, cmd);
						}
						
						
						// Camera and mic changes are only logged. They do not set bUpdate.
						if (tcamStatus != speakerInfo.getCamStatus()) {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo \u8be5\u53d1\u8a00\u8005\u6444\u50cf\u5934\u72b6\u6001\u53d1\u751f\u53d8\u5316");
						}
						if (tMicStatus != speakerInfo.getMICStatus()) {
							CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo \u8be5\u53d1\u8a00\u8005\u9ea6\u514b\u98ce\u72b6\u6001\u53d1\u751f\u53d8\u5316");
						}
						
						
					} else {
						// A speaker sent with no streams key loses all its local subscriptions,
						// whether new or existing.
						CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u8be5\u53d1\u8a00\u8005\u65e0\u6d41\u4fe1\u606f\uff0c\u6e05\u9664\u6d41 ");
						
						clearSpeakerSubscribeStrems(speakerInfo);
					}
						
				} catch (JSONException e) {
					// A parse error abandons only the current speaker. If its id was already
					// recorded, it stays in the meeting.
					CustomLog.e(TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
				}
			}
		}
		
		//清除被取消发言的发言者
		for (int i = 0; i < getSpeakers().size(); i++) {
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
				bUpdate = true;// 发言者列表发生变化
			}
		}
		
		CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() \u66f4\u65b0\u53d1\u8a00\u8005\u4fe1\u606f\u3002 \u66f4\u65b0\u540e mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());
		
		return bUpdate;
	}
	
}
