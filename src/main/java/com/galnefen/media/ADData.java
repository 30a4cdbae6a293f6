/*
 * Plain holder for one ad region: its rectangle in the source video, its rectangle on screen, its
 * layer and its ID array, with no behavior.
 */
package com.galnefen.media;

/**
 * 视频中的一个广告区域：在视频中的原始位置与大小、换算到画面上的位置与大小、层次、广告ID
 */
public class ADData {
	public short originTop;
	public short originLeft;
	public short originWidth;
	public short originHeight;
	public short Top;
	public short Left;
	public short Width;
	public short Height;
	public short Layer;
	public int adCount;
	public int[] IDs;
}
