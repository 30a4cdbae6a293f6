package com.galnefen.media;

/**
 * 播放器的系统资源占用信息（由JniFun.getSysResUseInfo填写）
 */
public class SysResUseInfo {
}
