/*
 * Installs itself as the default handler for uncaught exceptions. It logs the thread name and
 * stack trace, then passes both to MeetingApplication.setIMProcess.
 */
package cn.solnelor.syonline.meeting;

import android.content.Context;

import cn.obvolor.log.CustomLog;

/**
 * 未捕获异常处理：记录后由应用退出进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getName();

	private static CrashHandler INSTANCE;

	public static synchronized CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	public void init(Context context) {
		// This replaces the handler for every thread that has none of its own.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging comes first, so the trace is recorded before the hand-off.
		CustomLog.e(TAG, "未捕获异常, 线程: " + thread.getName() + " | " + android.util.Log.getStackTraceString(ex));
		MeetingApplication.shareInstance().setIMProcess(thread, ex);
	}
}
