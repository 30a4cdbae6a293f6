/*
 * Prefixes each event with the current local time and an underscore, queues the line on the
 * KeyEventFileManager singleton, and echoes the bare event to the debug log.
 */
package com.obvolor.keyeventwrite;

import android.annotation.SuppressLint;

import cn.obvolor.log.CustomLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * keyevent写入类
 */
@SuppressLint("SimpleDateFormat")
public class KeyEventWrite {
	
	private static SimpleDateFormat keyEventTime = new SimpleDateFormat(
			"yyyy-MM-dd-HHmmss");
	
	private static String tag = KeyEventWrite.class.getName();
	
	public static void write(String event){
		String time = keyEventTime.format(new Date());
		
		KeyEventFileManager.getInstance().setMessage(time + "_" + event);
		CustomLog.d(tag,event);
	}

}
