package com.galnefen.media;

/**
 * 播放器的视频信息（由JniFun.getVideoInfo填写）
 */
public class VideoInfo {
}
