/*
 * Process-wide singleton that formats the current time as text and tells listeners when the
 * displayed time may have changed. One BroadcastReceiver listens for minute ticks and for time,
 * time-zone and locale changes. Each broadcast, and each addListener call, runs every listener's
 * onTimeUpdated. The receiver is registered in the constructor and again when a listener is added
 * while it is unregistered, and it is unregistered when the last listener is removed. The getters
 * share one Calendar and reset it to now before each read.
 */
package cn.obvolor.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.obvolor.log.CustomLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 获取实时时间
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TimeUpdateUtil {
	private final String TAG = "TimeUpdateUtil";
	
    /**
     * Holds the Context passed to the first getInstance call; later contexts are ignored.
     */
    private static TimeUpdateUtil mInstance;
    private List<TimeUpdateListener> mTimeUpdateListenerList;
    private Calendar mCalendar;
    private Context mContext;
    /**
     * Lets addListener re-register after removeListener emptied the list, without registering
     * twice.
     */
    private boolean mReceiverRegistered = false;
    private TimeUpdateUtil(Context context){
        mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeUpdateListenerList = new ArrayList<TimeUpdateListener>();
        registerReceivers();
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized TimeUpdateUtil getInstance(Context context){
        if (mInstance == null){
            mInstance = new TimeUpdateUtil(context);
        }
        return mInstance;
    }

    /**
     * Returns the shared Calendar itself. Its time is whatever the last getter set, and a
     * time-zone change replaces the field, so a held reference keeps the old zone.
     */
    public java.util.Calendar getCurrentCalendar(){
        return mCalendar;
    }

    public void addListener(TimeUpdateListener listener){
        // Duplicates are ignored so each listener is notified once per update.
        if (!mTimeUpdateListenerList.contains(listener)){
            mTimeUpdateListenerList.add(listener);
        }
        if (!mReceiverRegistered){
            registerReceivers();
        }
        // Notifies every registered listener, not just the new one.
        autoUpdateTime();
    }

    public void removeListener(TimeUpdateListener listener){
        if (mTimeUpdateListenerList.contains(listener)){
            mTimeUpdateListenerList.remove(listener);
        }

        // Removing an unknown listener from an empty list still unregisters; a failure there is
        // only logged.
        if (mTimeUpdateListenerList.size() == 0){
            unregisterReceivers();
        }
    }

    public boolean getDayOrNight(){
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = mCalendar.get(java.util.Calendar.HOUR_OF_DAY);
        // True for hours 6 through 17 in the calendar's zone, e.g. 17:59 gives true and 18:00
        // gives false.
        if(hour < 18 && hour >= 6){
            //白天
            return true;
        }
        return false;
    }

    public String getCurrentWeekText(){
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("E");
        // "E" gives the short weekday name in the default locale; only a name containing "周" is
        // changed, and only its first occurrence.
        return dateFormat.format(mCalendar.getTime()).replaceFirst("周", "星期");
    }

    public String getCurrentDayText(){
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Zero-padded day of month, e.g. "05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        return dateFormat.format(mCalendar.getTime());
    }

    /**
     * 返回当前时间text
     * @return HH:mm 格式的时间
     */
    public String getCurrentTimeText() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The formatter uses the default time zone, so replacing mCalendar on a zone change does
        // not affect this text.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(mCalendar.getTime());
    }

    /**
     * 返回当前日期text
     * @return MM/dd 格式的日期
     */
    public String getCurrentDateText() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("MM/dd");
        return df.format(mCalendar.getTime());
    }
    
    
    private void autoUpdateTime(){
        // Iterates the live list, so onTimeUpdated must not add or remove listeners.
        for (TimeUpdateListener listener : mTimeUpdateListenerList){
            listener.onTimeUpdated();
        }
    }

    private void registerReceivers() {
        IntentFilter mIntentFilter = new IntentFilter();

        mIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // ACTION_TIME_TICK arrives every minute and is delivered only to receivers registered at
        // runtime like this one.
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        try{
        	mContext.registerReceiver(mClockChangeReceiver, mIntentFilter);
        	mReceiverRegistered = true;
        }catch (Exception e) {
        	CustomLog.e(TAG, TAG + " 注册广播 error!" + e.toString());
		}
    }

    private void unregisterReceivers(){
        try {
            // Cleared before the call so a later addListener re-registers even if unregistering
            // throws.
            mReceiverRegistered = false;
            mContext.unregisterReceiver(mClockChangeReceiver);
        }  catch (Exception e) {
        	CustomLog.e(TAG, TAG + " 取消注册广播 error!" + e.toString());
        }
    }

    private final BroadcastReceiver mClockChangeReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
            String actionIn = intent.getAction();
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(actionIn)){
                // The extra holds the new zone ID; getTimeZone falls back to GMT for an ID it does
                // not recognize.
                String timeZoneStr = intent.getStringExtra("time-zone");
                mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneStr));
            }
            // Every listed action, locale changes included, notifies the listeners.
            autoUpdateTime();
        }
    };

    public interface TimeUpdateListener {
        public abstract void onTimeUpdated();
    }

}
