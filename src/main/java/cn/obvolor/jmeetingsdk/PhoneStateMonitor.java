/*
 * Tracks cellular and Wi-Fi signal quality through one shared instance and tells registered
 * listeners when a reading changes. Cellular strength arrives through the telephony callback;
 * Wi-Fi RSSI and link speed arrive through the RSSI-changed broadcast and a three-second polling
 * timer. All three sources write the same cached fields. Listeners get a bare notification and
 * then call getRSSI or getLinkSpeed, which pick the cached value that matches the network type
 * NetConnectHelper reports.
 */
package cn.obvolor.jmeetingsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.obvolor.commonutil.NetConnectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基站信号强度管理器
 */
public class PhoneStateMonitor extends PhoneStateListener {

	/**
	 * Created lazily by getInstance; the context passed on the first call is kept, and contexts
	 * passed later are ignored.
	 */
	private static PhoneStateMonitor mInstance = null; // 实例
	private List<SignalStrengthChangerListener> mPhoneStateMonitorList = null; // 监听器列表
	private String TAG = "PhoneStateMonitor";
	/**
	 * Starts at 99, which SignalStrength.getGsmSignalStrength uses for an unknown value, and keeps
	 * it until the first telephony callback.
	 */
	private int mSignalStrength = 99; // 信号值大小
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	public static final int NETWORK_CLASS_2_G = 2; // 2g或cdma网络
	public static final int NETWORK_CLASS_3_G = 3; // 3g网络
	public static final int NETWORK_CLASS_4_G = 4; // 4g网络

	private Context mContext;

	private WifiInfo wifiInfo = null; // 获得的Wifi信息
	private TelephonyManager telephoneManager = null;
	private NetworkInfo info;
	private int type;
	private WifiManager wifiManager = null;
	/**
	 * Keeps -200 until the constructor, the broadcast or the poll stores a real Wi-Fi reading.
	 */
	private int mRSSI = -200;// 信号强度 数值越大表明信号越强
	private int mLinkSpeed = 0;

	private Timer timer = null;
	private TimerTask task = null;
	private Handler mHandler = null;

	// 定义当手机信号或wifi信号发生变化时返回的回调
	public interface SignalStrengthChangerListener {
		public void onStrengthChanged();
	}

	private ConnectivityManager connectivityManager;

	// 接收wifi信号强度变化的广播
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Stores values and notifies listeners only when there is a BSSID, so broadcasts without
		// an access point leave the previous values in place.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) { // 判断接收到的广播是不是wifi信号强度变化的广播
				wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null && wifiInfo.getBSSID() != null) {
					mRSSI = wifiInfo.getRssi();
					mLinkSpeed = wifiInfo.getLinkSpeed();
					autoGetStrength();
				}
			}
		}
	};

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		// Stored whatever the active network is; getRSSI returns it only for the 3G and 4G types.
		mSignalStrength = signalStrength.getGsmSignalStrength();
		autoGetStrength();
	}

	// 单例获取实例
	public static synchronized PhoneStateMonitor getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PhoneStateMonitor(context);
		}
		return mInstance;
	}

	// 构造函数，初始化
	private PhoneStateMonitor(Context context) {
		mContext = context;
		Log.e("PhoneState", "构造");
		mPhoneStateMonitorList = new ArrayList<SignalStrengthChangerListener>();
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			mRSSI = wifiInfo.getRssi();
			mLinkSpeed = wifiInfo.getLinkSpeed();
		}
		Log.e("PhoneState", "初始值 .mRSSI = " + mRSSI + " mLinkSpeed= "
				+ mLinkSpeed);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		context.registerReceiver(mReceiver, mFilter);

		telephoneManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephoneManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// A Handler built without a Looper binds to the constructing thread's Looper, so the first
		// getInstance call must run on a thread that has one.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The poll refreshes the cached values but does not call autoGetStrength, so
				// listeners hear only about broadcast and telephony changes.
				wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					mRSSI = wifiInfo.getRssi();
					mLinkSpeed = wifiInfo.getLinkSpeed();
				}
			}

		};
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				// TimerTask runs on the Timer's own thread; sending a message moves the Wi-Fi read
				// onto the handler's thread.
				mHandler.sendEmptyMessage(0);
			}
		};
		// 每3秒刷新一次wifi信息
		timer.schedule(task, 0, 3 * 1000);
		Log.d(TAG, "timer运行");
	}

	// 添加监听器
	public void addListener(SignalStrengthChangerListener listener) {
		if (mPhoneStateMonitorList != null) {
			Log.e("PhoneState", "非空");
		} else {
			Log.e("PhoneState", "空");
		}
		// Duplicates are skipped by an equals check, so a listener added twice still gets one
		// notification per change.
		if (!mPhoneStateMonitorList.contains(listener)) {
			mPhoneStateMonitorList.add(listener);
		}
		Log.e(TAG, "addListener");
		// Notifies every registered listener at once, not only the new one, so the new listener
		// can read current values straight away.
		autoGetStrength();
	}

	// 移除监听器
	public void removeListener(SignalStrengthChangerListener listener) {
		if (mPhoneStateMonitorList.contains(listener)) {
			mPhoneStateMonitorList.remove(listener);
		}
		Log.e(TAG, "removeListener ");
	}

	// 在网络状态发生改变时执行此方法，调用所有注册的监听器的onStrengthChanged方法
	private void autoGetStrength() {
		// The list is iterated directly, so a listener must not call addListener or removeListener
		// from inside onStrengthChanged.
		for (SignalStrengthChangerListener listener : mPhoneStateMonitorList) {
			listener.onStrengthChanged();
		}
	}

	public int getRSSI() {
		// 通过NetConnectHelper获取网络类型，类型为2时返回wifi信号数值，为3或4时返回手机信号，其他返回-1
		if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_2_G) {
			// For example, if NetConnectHelper reports 2 while mRSSI is -55, this returns -55. The
			// type is queried again in each branch.
			return mRSSI;
		} else if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_3_G
				|| NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_4_G) {
			return mSignalStrength;
		} else {
			return -1;
		}
	}

	public int getLinkSpeed() {
		if (NetConnectHelper.getNetWorkType(mContext) == NETWORK_CLASS_2_G) {
			// Link speed is tracked only from Wi-Fi info, so any other type gives 0.
			return mLinkSpeed;
		}  else {
			return 0;
		}
	}

}
