/*
 * Static debug and error log helpers that append a fixed suffix to the caller's tag.
 */
package com.loopj.android.http;

import android.util.Log;

/**
 * http请求日志
 */
public class AsyncHttpUtil {
	
	public static void log(String logTag,String message) {
		// Appending an empty string turns a null message into the text null.
		Log.d(logTag+"接口日志",message+"");
	}
	
	public static void w(String logTag,Throwable throwable) {
		if(throwable!=null){
			String log = throwable.getMessage();
			if(log!=null&&!log.isEmpty()){
				Log.e(logTag+"接口日志",throwable.getMessage());
			}
		}
	}
}
