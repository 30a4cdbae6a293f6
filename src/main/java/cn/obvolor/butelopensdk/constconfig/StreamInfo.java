/*
 * Records one media stream: its stream id, resource id, sync id and media type. SpeakerInfo stores
 * these in its resource-id map and reads streamId and mediaType when searching it. streamId starts
 * at -1, the same value SpeakerInfo's lookups return when no stream is found.
 */
package cn.obvolor.butelopensdk.constconfig;

import cn.obvolor.log.CustomLog;

public class StreamInfo {
	private static final String TAG = StreamInfo.class.getName().toString();

	public static final int RESOURCE_TYPE_AUDIO = 200;
	public static final int RESOURCE_TYPE_DOC_AUDIO = 202;
	public static final int RESOURCE_TYPE_VIDEO = 101;
	public static final int RESOURCE_TYPE_DOC_VIDEO = 102;

	private int syncId;
	private int streamId = -1;
	private int resourcesId;
	private int mediaType;

	@Override
	public String toString() {
		return "StreamInfo [syncId=" + syncId + ", resourcesId=" + resourcesId + ", mediaType=" + mediaType
				+ ", streamId=" + streamId + "]";
	}

	public StreamInfo() {
		super();
	}

	/**
	 * Each value goes through its setter, so building an object this way writes one log line per
	 * field.
	 */
	public StreamInfo(int streamId, int resourcesId, int syncId, int mediaType) {
		super();
		setStreamId(streamId);
		setResourcesId(resourcesId);
		setSyncId(syncId);
		setMediaType(mediaType);
	}

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		CustomLog.d(TAG, "setStreamId: " + streamId);

		this.streamId = streamId;
	}

	public int getSyncId() {
		return syncId;
	}

	public void setSyncId(int syncId) {
		CustomLog.d(TAG, "setSyncId: " + syncId);

		this.syncId = syncId;
	}

	public int getResourcesId() {
		return resourcesId;
	}

	public void setResourcesId(int resourcesId) {
		CustomLog.d(TAG, "setResourcesId: " + resourcesId);

		this.resourcesId = resourcesId;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		CustomLog.d(TAG, "setMediaType: " + mediaType);

		this.mediaType = mediaType;
	}

}
