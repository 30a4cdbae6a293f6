/*
 * Declares a media player's static native entry points and loads the libraries that hold them on
 * first use of the class. The class keeps no Java fields. Its only Java code turns a String path
 * into UTF-8 bytes for the native setDataSource.
 */
package com.galnefen.media;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class JniFun {

	static{
		// If any library fails to load, UnsatisfiedLinkError leaves the class uninitialized, and
		// later uses of JniFun throw NoClassDefFoundError.
		System.loadLibrary("avutil-54");
		System.loadLibrary("swresample-1");
		System.loadLibrary("avcodec-56");
		System.loadLibrary("avformat-56");
		System.loadLibrary("swscale-3");
		System.loadLibrary("avfilter-5");
		System.loadLibrary("avdevice-56");
		System.loadLibrary("ffprobe");
		System.loadLibrary("MediaPlayerCore");
		System.loadLibrary("MediaPlayerCoreJni");
	}
	
	public static native int debugPrint();
	public static native int init();

	public static native int setVolume(int volume);
	public static native int mute(int status);
	public static native int stop();
	public static native int restart();
	public static native int resume();
	public static native int pause();
	
	public static native int seekTo(long ms);
	
	public static native long getAudioPkFrame();
	public static native long getVideoPkFrame();
	
	public static native int getProgress();
	public static native int getDuration();
	public static native int getState();
	public static native boolean isLiving();
	public static native int getVideoHeight();	
	public static native int getVideoWidth();
	public static native int getCurTime();
	
	public static native int prepareAsync();
	public static native int start();
	public static native int setAPPKey(String appkey); 
	public static native int setDisplay(Object holder);
	public static native int setDataSource(byte[] path);
	
	/**
	 * Discards the native status code, so callers that need it call the byte[] overload; a null
	 * path throws NullPointerException in the first log call.
	 */
	public static void setDataSource(String path){
		try {
			Log.d("X1PlayerSDK", "setDataSource source=" + path + " source length=" + path.length());
			// Native code sees bytes, not chars: "/sdcard/é.mp4" is 13 chars but 14 bytes. Every
			// Java platform supports UTF-8, so the catch below is not reached in practice.
			byte[] source = path.getBytes("utf-8"); 
			Log.d("X1PlayerSDK", "setDataSource bytes-len=" + source.length);
			setDataSource(source);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
	}
	
	
	public static native int getVideoInfo(VideoInfo data);
	public static native int getAudioInfo(AudioInfo data);
	public static native int getDownloadSpeed();
	public static native int getVideoPacketInfo(VideoPacketInfo data);
	public static native int getAudioPacketInfo(AudioPacketInfo data);
	public static native int getLoadFlag();
	public static native int getSysResUseInfo(SysResUseInfo data);
	public static native int getFirstPacketTime();
	public static native int getFirstPicTime();
	

}
