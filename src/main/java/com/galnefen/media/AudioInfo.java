package com.galnefen.media;

/**
 * 播放器的音频信息（由JniFun.getAudioInfo填写）
 */
public class AudioInfo {
}
