/*
 * Tracks two signal readings, the Wi-Fi RSSI and link speed from WifiManager and the GSM signal
 * strength from TelephonyManager, behind one lazily built instance. Two sources refresh the cached
 * values and then notify every registered listener: an RSSI_CHANGED broadcast and a
 * PhoneStateListener. Separately, a Timer posts to a Handler that re-reads the Wi-Fi values every
 * refreshTime milliseconds without notifying anyone. getRSSI and getLinkSpeed choose which cached
 * value to return from the network type NetConnectHelper reports. release undoes every
 * registration and clears the instance, so the next getInstance builds a fresh one.
 */
package cn.obvolor.commonutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电话信号变化
 */
public class PhoneStateMonitor {
	private static final String TAG = "PhoneStateMonitor";
	
	public interface SignalStrengthChangerListener {
		void onStrengthChanged();
	}
	
	private static PhoneStateMonitor mInstance;
	private Context mContext;
	/**
	 * Polling period in milliseconds for the Timer, changed only through setRefreshTime.
	 */
	private int refreshTime = 3000;
	private List<SignalStrengthChangerListener> mPhoneStateMonitorList = null;
	/**
	 * GSM strength cached from onSignalStrengthsChanged. It starts at 99, the value
	 * getGsmSignalStrength reports when the strength is unknown.
	 */
	private int mSignalStrength = 99;
	private WifiInfo wifiInfo = null;
	private TelephonyManager telephoneManager = null;
	private WifiManager wifiManager = null;
	
	/**
	 * The Wi-Fi values keep these starting values until a non-null WifiInfo is read.
	 */
	private int mRSSI = -200;
	private int mLinkSpeed = 0;

	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Static so that release can null it. The Handler is bound to the Looper of the thread that
	 * constructs the instance.
	 */
	private static Handler mHandler = null;

	private MyPhoneStateListener mPhoneStateListener;

	/**
	 * mReceiver is set by a field initializer, so it already exists when registerBroadcastReceiver
	 * runs here, even though it is declared further down.
	 */
	private PhoneStateMonitor(Context context){
		CustomLog.d(TAG, "构造函数");
		mContext = context;
		
		mPhoneStateMonitorList = new ArrayList<SignalStrengthChangerListener>();
		
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null){
			mRSSI = wifiInfo.getRssi();
			mLinkSpeed = wifiInfo.getLinkSpeed();
		}
		CustomLog.d(TAG, "初始值:mRSSI = "+mRSSI+" mLinkSpeed= "+mLinkSpeed);
		registerBroadcastReceiver(mContext);

		mPhoneStateListener = new MyPhoneStateListener();
		telephoneManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		telephoneManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		// The no-argument Handler uses the calling thread's Looper, so getInstance must first be
		// called on a thread that has one. The timer thread only posts messages, and the Wi-Fi
		// fields are rewritten here on the Looper thread. These refreshes never notify listeners.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				wifiInfo = wifiManager.getConnectionInfo();
				if(wifiInfo != null){
					mRSSI = wifiInfo.getRssi();
					mLinkSpeed = wifiInfo.getLinkSpeed();
				}
			}
		};
		
		// Must come after the Handler assignment, because the first tick is scheduled with zero
		// delay and posts to mHandler.
		startTimer();
	};
	
	/**
	 * Only the first caller's Context is kept. Later calls return the same instance whatever
	 * Context they pass, until release clears it.
	 */
	public synchronized static PhoneStateMonitor getInstance(Context context){
		if(mInstance == null){
			CustomLog.d(TAG, "getInstance new PhoneStateMonitor ");
			mInstance = new PhoneStateMonitor(context);
		}
		return mInstance;
	}

	/**
	 * Non-positive values are ignored. Otherwise the old timer is cancelled and a new one starts,
	 * so the refresh runs at once and then repeats. For example, 5000 gives reads at 0 ms, 5000 ms
	 * and 10000 ms.
	 */
	public void setRefreshTime(int time){
		CustomLog.d(TAG, "setRefreshTime");
		if(time > 0){
			refreshTime = time;
			cancelTimer();
			startTimer();
		}
	}
	
	private void startTimer(){
		CustomLog.d(TAG, "startTimer");
		try{
			timer = new Timer();
			task = new TimerTask(){
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			};
			// Runs after a delay of 0, then repeats every refreshTime ms; each run only sends an
			// empty message to mHandler.
			timer.schedule(task, 0, refreshTime);
		}catch(Exception e){
			CustomLog.e(TAG, "startTimer " + e);
		}
	}

	private void cancelTimer(){
		CustomLog.d(TAG, "cancelTimer");
		try{
			if(timer != null){
				// Timer.cancel also discards the scheduled task, so task does not need cancelling
				// on its own.
				timer.cancel();
				timer = null;
			}
		}catch(Exception e){
			CustomLog.e(TAG, "cancelTimer " + e);
		}
	}
	
	public void addListener(SignalStrengthChangerListener listener){
		CustomLog.d(TAG, "addListener");
		if(mPhoneStateMonitorList == null || listener == null){
			CustomLog.e(TAG,"mPhoneStateMonitorList为空或者listener为空");
			return;
		}
		
		// Duplicates are rejected by equals. After release the list is null, so additions are only
		// logged.
		if(!mPhoneStateMonitorList.contains(listener)){
			mPhoneStateMonitorList.add(listener);
		}
		// Notifies all listeners, not just the new one, so each registration triggers a full
		// callback round.
		autoGetStrength();
	}

	public void removeListener(SignalStrengthChangerListener listener){
		CustomLog.d(TAG, "removeListener");
		if(mPhoneStateMonitorList == null || listener == null){
			CustomLog.e(TAG,"mPhoneStateMonitorList为空或者listener为空");
			return;
		}
		
		if(mPhoneStateMonitorList.contains(listener)){
			mPhoneStateMonitorList.remove(listener);
		}
	}
	
	private void registerBroadcastReceiver(Context context){
		CustomLog.d(TAG, "registerBroadcastReceiver");
		if(context != null && mReceiver != null){
			try{
				IntentFilter mFilter = new IntentFilter();
				mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);//wifi网络信号强度变化接受消息    
				context.registerReceiver(mReceiver, mFilter);
			}catch(Exception e){
				CustomLog.e(TAG, "registerBroadcastReceiver " + e);
			}
		}
	}
	
	private void unregisterBroadcastReceiver(Context context){
		CustomLog.d(TAG, "unregisterBroadcastReceiver");
		if( context != null && mReceiver != null){
			try{
				context.unregisterReceiver(mReceiver);
			}catch(Exception e){
				CustomLog.e(TAG, "unregisterBroadcastReceiver " + e);
			}
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
				CustomLog.d(TAG, "收到android.net.wifi.RSSI_CHANGED");
				if(wifiManager == null){
					CustomLog.e(TAG, "wifiManager==null");
					return;
				}
				wifiInfo = wifiManager.getConnectionInfo();
				// A WifiInfo with no BSSID is skipped. The previous RSSI and link speed are kept
				// and no notification is sent.
				if(wifiInfo == null || wifiInfo.getBSSID()==null){
					CustomLog.e(TAG, "wifiInfo==null");
					return;
				}
				mRSSI = wifiInfo.getRssi();
				mLinkSpeed = wifiInfo.getLinkSpeed();
				
				autoGetStrength();
			}
		}
	};
	
	private class MyPhoneStateListener extends PhoneStateListener{
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			CustomLog.d(TAG, "onSignalStrengthsChanged,mSignalStrength = "+mSignalStrength);
			// The value logged just above is the previous strength; the new one is stored here
			// before the listeners run.
			mSignalStrength = signalStrength.getGsmSignalStrength();
			autoGetStrength();
		}
	}

	/**
	 * Listeners are called in registration order. None of them receives a value; they read it back
	 * through the getters.
	 */
	private void autoGetStrength(){
		if(mPhoneStateMonitorList != null){
			for(SignalStrengthChangerListener listener : mPhoneStateMonitorList){
				listener.onStrengthChanged();
			}
		}
	}
	
	/**
	 * Returns the Wi-Fi RSSI when the reported network type is 2, the GSM strength for types 3 and
	 * 4, and -1 otherwise. The network type is queried again for each comparison.
	 */
	public int getRSSI(){
		CustomLog.d(TAG, "getRSSI ");
		
		if(NetConnectHelper.getNetWorkType(mContext) == 2){
			return mRSSI;
		}else if(NetConnectHelper.getNetWorkType(mContext) == 3 || NetConnectHelper.getNetWorkType(mContext) == 4){
			return mSignalStrength;
		}else{
			return -1;
		}
	}
	
	/**
	 * Returns the link speed, in Mbps as WifiInfo reports it, only for network type 2; every other
	 * type gives 0.
	 */
	public int getLinkSpeed(){
		CustomLog.d(TAG, "getLinkSpeed ");
		
		if(NetConnectHelper.getNetWorkType(mContext) == 2){
			return mLinkSpeed;
		}else{
			return 0;
		}
	}
	
	public void release(){
		CustomLog.d(TAG, "release");
		try {
			// The timer is stopped first so no new messages reach the handler while it is torn
			// down. LISTEN_NONE then stops the PhoneStateListener, and
			// removeCallbacksAndMessages(null) drops any queued refresh.
			cancelTimer();
			unregisterBroadcastReceiver(mContext);
			
			if(mPhoneStateMonitorList != null){
				mPhoneStateMonitorList.clear();
				mPhoneStateMonitorList = null;
			}

			if(telephoneManager != null && mPhoneStateListener != null){
				telephoneManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
				telephoneManager = null;
				mPhoneStateListener = null;
			}

			if(mHandler != null){
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
			
			wifiManager = null;
			wifiInfo = null;
			// Clearing the singleton lets getInstance build a new monitor with fresh
			// registrations.
			mInstance = null;
		}
		catch(Exception e){
			CustomLog.e(TAG, "release " + e);
		}
	}
}
