package com.galnefen.media;

/**
 * 播放器的音频包信息（由JniFun.getAudioPacketInfo填写）
 */
public class AudioPacketInfo {
}
