/*
 * Buffers key-event lines in memory and appends them to a dated text file under external storage,
 * flushing every ten minutes and again on stop or on an uncaught exception. A singleton owns a
 * single-thread executor that runs every cache and file operation in the order it was queued, so
 * the list and the file are touched from one thread. It also owns a one-thread scheduler whose
 * only job is to queue flush tasks. start queues setup, setMessage queues appends, and stop queues
 * a final write followed by shutdown of both executors. The flags isFirstStart and isFirstStop
 * decide which of these calls take effect.
 */
package com.obvolor.keyeventwrite;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import cn.obvolor.log.CustomLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 将KeyEvent缓存并定时写入日志文件
 */
public class KeyEventFileManager {

	private FileOutputStream out = null;
	/**
	 * At most this many files are kept in the folder; a value of -1 turns pruning off.
	 */
	private int limitFileCounts = 10;
	//保存日志的路径
	private String mSaveDirectoy;

	/**
	 * Multiplied by 1000 for the scheduler, this gives 600000 ms, so the first flush and each
	 * later one come ten minutes apart.
	 */
	private static final int DEFAULT_DELAY_SECOND = 600;

	private List<String> cache = null;

	private static KeyEventFileManager INSTANCE = null;

	//定时写入日志
	private ScheduledExecutorService executor;
	private Thread.UncaughtExceptionHandler defaultHandler = null;

	private static String LOG_PATH_SDCARD_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/meeting/log/UIKeyEvent/";

	private static String PATH_LOGCAT;

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logfileFormat = new SimpleDateFormat(
			"yyyyMMdd");
	private String TAG = KeyEventFileManager.class.getName();

	// 当天的日志文件
	private File logFile = null;

	/**
	 * Set on the executor thread once setup has run, and cleared when the stop task runs.
	 */
	private boolean isFirstStart = false;
	/**
	 * True until stop is called. While it is false, new messages are not added to the cache, and
	 * start must first drain the old executor.
	 */
	private boolean isFirstStop = true;
	
	private ExecutorService executorService;
	
	public static synchronized KeyEventFileManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new KeyEventFileManager();
		}
		return INSTANCE;
	}
	
	public void setMessage(String data) {
		
		// Calls made before start, or after the executor has been shut down, are silently dropped.
		if (executorService != null) {
			try {
				executorService.execute(new addRunnable(data, typeRunnable.keyEventAdd));
			} catch (RejectedExecutionException e) {
			}
		}
	}

	public synchronized void start(String saveDirectoy) {
		CustomLog.d(TAG, "start");
		// After stop, the stop task may still be queued. Shutting down and waiting lets it run, so
		// the checks below see a shut-down executor with isFirstStart cleared.
		if (executorService != null && !isFirstStop) {
			// 等待已排队的停止执行完毕
			executorService.shutdown();
			try {
				executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		// A second start made before the queued setup has run finds a live executor and does
		// nothing.
		if (!isFirstStart && (executorService == null || executorService.isShutdown())) {
			isFirstStop = true;
			this.mSaveDirectoy = saveDirectoy;

			this.cache = new ArrayList<String>();
			executorService = Executors.newSingleThreadExecutor();
			executor = Executors.newScheduledThreadPool(1);
			executorService.submit(new addRunnable("", typeRunnable.start));
		}
	}

	private void execStart(String saveDirectoy) {
		CustomLog.d(TAG, "execStart");
		setFolderPath(LOG_PATH_SDCARD_DIR+saveDirectoy);
		if (logFile == null) {
			if (!CreateNewFile(PATH_LOGCAT)) {
				Log.v(TAG, "新建失败");
				return;
			}
			Log.v(TAG, "新建成功");
		}
		isFirstStart = true;
		startTimer();
		crashException();
	}

	private void crashException() {
		CustomLog.d(TAG, "crashException");
		
		// The handler saved on the first call is reused on later starts, so repeated starts wrap
		// the original handler instead of stacking wrappers.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				CustomLog.d(TAG, "uncaughtException");
				try {
					executorService.submit(new addRunnable("", typeRunnable.crash));
				} catch (RejectedExecutionException e) {
				}
				// The crash task is only queued, not awaited, before the previous handler runs.
				defaultHandler.uncaughtException(thread, ex);
				
			}
		});
	}

	private void startTimer() {
		CustomLog.d(TAG, "starttimer");
		try {
			Runnable task = new Runnable() {
				public void run() {
					executorService.execute(new addRunnable("", typeRunnable.timeTask));
				}
			};
			executor.scheduleAtFixedRate(task, DEFAULT_DELAY_SECOND * 1000,
					DEFAULT_DELAY_SECOND * 1000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {

		}
	}

	private void writeToFile() {
		try {
			this.out = new FileOutputStream(logFile, true);
			
			// Each line is removed only after it is written, so entries left after a failed write
			// stay in the cache for the next flush.
			while (!this.cache.isEmpty()) {
				out.write((this.cache.get(0) + "\n").getBytes());
				this.cache.remove(0);
			}
			out.close();
		} catch (Exception e) {

		}
	}

	public synchronized void stop() {
		CustomLog.d(TAG, "stop");
		if (isFirstStop) {
			if (isFirstStart) {
				if (executorService != null) {
					isFirstStop = false;
					executorService.submit(new addRunnable("", typeRunnable.stop));
				}
			}
		}

	}

	private void exetStop() {
		CustomLog.d(TAG, "exetStop");
		if (this.cache.size() > 0) {
			try {
				this.out = new FileOutputStream(logFile, true);
				for (int i = 0; i < this.cache.size(); i++) {
					try {
						out.write((this.cache.get(i) + "\n").getBytes());
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		// Clearing isFirstStart and shutting down both executors lets a later start build fresh
		// ones.
		logFile = null;
		out = null;
		this.isFirstStart = false;
		executorService.shutdown();
		
		this.executor.shutdown();
	}

	private boolean CreateNewFile(String dir) {
		CustomLog.d(TAG, "CreateNewFile");
		String needWriteFiel = logfileFormat.format(new Date());
		// The name is the eight-digit year-month-day stamp followed by _keyevent.txt; the file
		// itself is created by the first append.
		logFile = new File(dir, needWriteFiel + "_keyevent.txt");
		return true;
	}

	private void setFolderPath(String folderPath) {
		CustomLog.e(TAG, "setFolderPath = " + folderPath);
		File folder = new File(folderPath);

		if (!folder.exists()) {
			folder.mkdirs();
		}

		if (!folder.isDirectory()) {
			CustomLog.e(TAG, "The logcat folder path is not a directory: "
					+ folderPath);
		}
		PATH_LOGCAT = folderPath.endsWith("/") ? folderPath : folderPath + "/";
		checkFileCounts();
		CustomLog.e(TAG, "setFolderPath end");
	}

	private void checkFileCounts() {
		CustomLog.d(TAG, "checkFileCounts");
		if (limitFileCounts == -1) {
			return;
		}
		CustomLog.d(TAG, "PATH_LOGCAT="+PATH_LOGCAT);
		File file = new File(PATH_LOGCAT);
		File[] files = file.listFiles();
		List<String> mPathString = new ArrayList<String>();
		Date date = new Date();
		for (File f : files) {
			String names = f.getName();
			if (names.equalsIgnoreCase(logfileFormat.format(date) + "_keyevent")) {
				logFile = f;
			}
			mPathString.add(f.getAbsolutePath());
		}
		// With the limit of 10, twelve files give removeNum 3. The three lowest paths in sorted
		// order are deleted, and nine remain, leaving room for today's file.
		if (files.length >= limitFileCounts) {
			Collections.sort(mPathString);
			int removeNum = mPathString.size() - limitFileCounts + 1;
			for (int i = 0; i < mPathString.size(); i++) {
				File f;
				if (i < removeNum) {
					f = new File(mPathString.get(i));
					f.delete();
				}
			}
		}
	}

	private enum typeRunnable {
		start, keyEventAdd, timeTask, stop,crash
	}

	private class addRunnable implements Runnable {
		private String data = "";
		private typeRunnable type;

		public addRunnable(String data, typeRunnable type) {
			this.data = data;
			this.type = type;
		}

		public void run() {
			switch (type) {
			case start:
				execStart(mSaveDirectoy);
				break;
			case keyEventAdd:
				if (isFirstStop) {
					if (cache != null) {
						cache.add(data);
					}
				}
				break;
			case timeTask:
				writeToFile();
				break;
			case stop:
				exetStop();
				break;
			case crash:
				exetStop();
				break;
			}

		}
	}
}
