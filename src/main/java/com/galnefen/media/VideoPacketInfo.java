package com.galnefen.media;

/**
 * 播放器的视频包信息（由JniFun.getVideoPacketInfo填写）
 */
public class VideoPacketInfo {
}
