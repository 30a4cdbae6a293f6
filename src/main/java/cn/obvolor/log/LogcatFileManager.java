/*
 * Process-wide singleton that runs a logcat child process writing this app's own log lines to a
 * file on external storage. setLogDir must come before start, because the directory is read only
 * when start builds the path; stop kills the process and clears the handle so start can run again.
 */
package cn.obvolor.log;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将本进程的logcat输出写入 <SD卡>/<logDir>/log/ 下的文件
 */
public class LogcatFileManager {

	private static final String TAG = LogcatFileManager.class.getName();

	private static LogcatFileManager INSTANCE = null;

	private String mLogDir = "";
	private Process mLogcatProcess = null;

	public static synchronized LogcatFileManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LogcatFileManager();
		}
		return INSTANCE;
	}

	public void setLogDir(String logDir) {
		mLogDir = logDir;
	}

	/**
	 * 开始记录；已在记录时不重复启动
	 */
	public synchronized void start(String pkgName) {
		if (mLogcatProcess != null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mLogDir + "/log");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Gives "<pkgName>.yyyyMMdd-HHmmss.txt", so each start opens a new file.
		String name = pkgName + "." + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt";
		String file = new File(dir, name).getPath();
		try {
			// --pid limits the output to this process; if starting fails the handle stays null, so
			// a later start tries again.
			mLogcatProcess = new ProcessBuilder("logcat", "-v", "threadtime", "-f", file,
					"--pid=" + android.os.Process.myPid()).redirectErrorStream(true).start();
			CustomLog.i(TAG, "logcat -> " + file);
		} catch (Exception e) {
			CustomLog.e(TAG, "logcat 启动失败: " + e.getMessage());
		}
	}

	public synchronized void stop() {
		if (mLogcatProcess != null) {
			mLogcatProcess.destroy();
			mLogcatProcess = null;
		}
	}
}
