/*
 * Plain holder that pairs a region count with the array of ad regions for one frame.
 */
package com.galnefen.media;

/**
 * 一帧附加数据中的全部广告区域
 */
public class ADDatas {
	public short regionCount;
	public ADData[] ads;
}
