/*
 * Asks the upgrade server whether a build newer than the installed versionName exists, sending the
 * package name, a "tv" or "mobile" terminal and the configured project name. The reply goes
 * through an anonymous CheckAppVersion into an InstallCallBackListerner. An optional update sets
 * the flag and notifies registered listeners with VERSION_NEW. A forced update sets the same flag
 * and opens the install screen with the server's descriptions instead of notifying.
 */
package cn.solnelor.syonline.appinstall;

import android.content.Context;

import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.versionupdate.CheckAppVersion;
import cn.obvolor.datacenter.versionupdate.CheckAppVersionInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用版本检测：向升级服务器查询, 有可选新版本时通知监听者(23), 强制升级时打开强制安装界面
 */
public class MeetingVersionManager {

	/** 有新版本 */
	public static final int VERSION_NEW = 23;

	private static final String TAG = MeetingVersionManager.class.getName();

	private static MeetingVersionManager mInstance;

	/**
	 * Guarded by this object's lock; notifyListeners iterates over a copy.
	 */
	private final List<IVersionListener> mListeners = new ArrayList<IVersionListener>();

	/**
	 * Only ever set to true in this class, so nothing here clears it once an update has been seen.
	 */
	private boolean mHasNewVersion = false;

	public static synchronized MeetingVersionManager getInstance() {
		if (mInstance == null) {
			mInstance = new MeetingVersionManager();
		}
		return mInstance;
	}

	public synchronized void registerVersionListener(IVersionListener listener) {
		// Null and already-registered listeners are ignored, so each listener gets at most one
		// call per notification.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void unRegisterVersionListener(IVersionListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 上次检测是否发现了可安装的新版本
	 */
	public boolean isHasInstall(Context context) {
		return mHasNewVersion;
	}

	public int checkVersion(Context context) {
		final String version;
		// Returns -1 without contacting the server when the installed package info cannot be read;
		// otherwise it returns whatever CheckAppVersion.checkVersion returns.
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			CustomLog.e(TAG, "checkVersion: " + e.getMessage());
			return -1;
		}
		final InstallCallBackListerner result = new InstallCallBackListerner() {
			@Override
			public void noNeedInstall() {
				CustomLog.i(TAG, "当前已是最新版本 " + version);
			}

			@Override
			public void needOptimizationInstall() {
				mHasNewVersion = true;
				notifyListeners(VERSION_NEW);
			}

			@Override
			public void needForcedInstall() {
				mHasNewVersion = true;
			}

			@Override
			public void errorCondition(int errorCode) {
				CustomLog.e(TAG, "版本检测失败 " + errorCode);
			}
		};
		CheckAppVersion check = new CheckAppVersion() {
			@Override
			protected void onSuccess(CheckAppVersionInfo info) {
				// A null reply, a zero checkValue, or a comparison result of zero or less between
				// the server version and the installed one all count as no update.
				if (info == null || info.checkValue == 0
						|| VersionComparison.compare(info.appInstallVersion, version) <= 0) {
					result.noNeedInstall();
				} else if (info.isForcedInstall == 1) {
					result.needForcedInstall();
					MeetingApplication.shareInstance().startInstallActivity(info.descriptions);
				} else {
					result.needOptimizationInstall();
				}
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				result.errorCondition(statusCode);
			}
		};
		String terminal = SettingData.runDevice == SettingData.RunDevice.TV ? "tv" : "mobile";
		return check.checkVersion(version, context.getPackageName(), terminal,
				SettingData.getInstance().AppUpdateConfig.ProjectName);
	}

	private void notifyListeners(int code) {
		// Listeners are copied under the lock and called outside it, so a listener may register or
		// unregister inside its callback without breaking the loop.
		List<IVersionListener> copy;
		synchronized (this) {
			copy = new ArrayList<IVersionListener>(mListeners);
		}
		for (IVersionListener l : copy) {
			l.onVersionChange(code);
		}
	}
}
