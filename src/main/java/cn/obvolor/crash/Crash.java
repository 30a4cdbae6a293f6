/*
 * Writes each uncaught exception's stack trace to a timestamped text file under external storage,
 * then passes the exception on to whatever handler was installed before. The file also records the
 * package, version, device model, SDK level and thread name. setDir picks the folder and must be
 * called before a crash to take effect. init installs the handler and reads the version once.
 */
package cn.obvolor.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 崩溃日志：未捕获的异常写入 <SD卡>/<dir>/crash/ 下的文件，再交给之前的处理器
 */
public class Crash implements Thread.UncaughtExceptionHandler {

	private final String TAG = "cn.obvolor.crash.Crash";

	private String mDir = "";
	private String mPkgName;
	private String mVersion = "";
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public void setDir(String dir) {
		mDir = dir;
	}

	/**
	 * 安装为默认的未捕获异常处理器
	 */
	public void init(Context context, String pkgName) {
		mPkgName = pkgName;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
			mVersion = info.versionName;
		} catch (Exception e) {
			CustomLog.e(TAG, "getPackageInfo: " + e.getMessage());
		}
		// The previous handler is saved before this one replaces it, so uncaughtException can
		// still chain to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The file is written first, so it exists even if the previous handler ends the process.
		writeCrashFile(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void writeCrashFile(Thread thread, Throwable ex) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mDir + "/crash");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// File names go down to the second: two crashes in the same second open the same name,
			// and the later one overwrites the earlier.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			pw.println("package: " + mPkgName + " | version: " + mVersion + " | Device: " + Build.MODEL
					+ " | sdk version: " + Build.VERSION.SDK_INT + " | thread: " + thread.getName());
			ex.printStackTrace(pw);
			pw.flush();
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + time + ".txt"));
			try {
				out.write(sw.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			CustomLog.e(TAG, "写崩溃日志失败: " + e.getMessage());
		}
	}
}
