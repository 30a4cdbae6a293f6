/*
 * Application subclass that keeps process-wide state for the meeting app: image-loading options, a
 * list of open activities, and several flags and preferences. onCreate builds the image options,
 * records the singleton, installs the crash handler, speech utility and native crash reporting.
 * recoverApplication is called later to load settings, restore the login and wire MeetingManager
 * to its contact, host-agent and account handlers. Activities register through insertActivity and
 * deleteActivity so that exit can finish them before it releases the SDK, stops the log writers
 * and ends the process.
 */
package cn.solnelor.syonline.meeting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.appinstall.ForcedInstallActivity;
import cn.solnelor.syonline.galnefenDataAdapter.ContactSetImp;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.incoming.HostAgentClient;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.dep.MeetingHostAgentJNI;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.log.LogcatFileManager;

import com.dravavik.yuntongxin.MyApplication;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvolor.keyeventwrite.KeyEventFileManager;

import java.util.ArrayList;

public class MeetingApplication extends MyApplication
{
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();
    
    /**
     * Stays null until onCreate runs displayImageOpt.
     */
    public DisplayImageOptions options;
    // 定义存放所有activity的栈
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    /**
     * Set to true by recoverApplication; read back through getInitStatus.
     */
    private boolean isInit = false;
    private static MeetingApplication mApplication = null;
    private boolean isMeetingRoomRunning = false;
    private boolean isFromMessageLink = false;
    private ContactSetImp contactSetImp = null;
    /**
     * 配置ImageLoader
    */
    private void displayImageOpt()
    {
        // One default head image covers the loading, empty-URI and failure cases; RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888, and the displayer rounds corners with radius
        // 20.
        options = new DisplayImageOptions.Builder()
                  .showStubImage(R.drawable.defaultheadimage)
                  .showImageForEmptyUri(R.drawable.defaultheadimage)
                  .showImageOnFail(R.drawable.defaultheadimage)
                  .cacheInMemory(true)
                  .cacheOnDisc(true)
                  .displayer(new RoundedBitmapDisplayer(20))
                  .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                  .build();
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        displayImageOpt();
        // Stored before the calls below, so shareInstance returns this object from here on instead
        // of building a new one.
        mApplication = this;
        CrashHandler.getInstance().init(getApplicationContext());
        //app_key在string中配置
        SpeechUtility.createUtility(this, "appid=" +  getString(R.string.app_id));
        // Loads native crash reporting at process start.
        MeetingHostAgentJNI.LoadBreakpad();
    }
    
    public static MeetingApplication shareInstance()
    {
        // Normally returns the instance stored in onCreate; a new object is constructed only when
        // none has been stored yet.
        if (null == mApplication)
        {
            mApplication = new MeetingApplication();
        }
        return mApplication;
    }
    
    /**
     * 启动初始化
     */
    public void recoverApplication()
    {
        // SettingData is loaded first, because its CfgPath and LogFileOutPath fields are passed to
        // MeetingManager further down.
        SettingData.getInstance().readHttpRequestConfigFromSharePre();
        SettingData.getInstance().aquireMeetingParameter();

        AccountManager.getInstance(this.getApplicationContext())
                .recoverLoginInfo();
        setInit(true);
        // Once onCreate has run, this is the same object as this, so the flag is set twice on one
        // instance.
        MeetingApplication.shareInstance().setInit(true);
        // 初始化MeetingManager

        MeetingManager.getInstance().init(this.getApplicationContext());
        MeetingManager.getInstance().setConfigPath(
                SettingData.getInstance().CfgPath);

        // 初始化联系人操作实例
        MeetingManager.getInstance().setContactOperationImp(
                ContactManager.getInstance(this.getApplicationContext()));

        // 初始化HostAgent操作实例
        MeetingManager.getInstance().setHostAgentOperation(
                HostAgentClient.getInstance());

        // 设置SDK日志路径
        MeetingManager.getInstance().setLogPath(
                SettingData.getInstance().LogFileOutPath);
        // Reads RC_URL from the shareHttpRequestConfig preferences; a missing key passes an empty
        // string.
        SharedPreferences sp = MeetingApplication.shareInstance()
                .getSharedPreferences("shareHttpRequestConfig",
                        MODE_PRIVATE);
        if (sp != null)
        {
            // 设置rc配置地址
            MeetingManager.getInstance().setRcAddress(
                    sp.getString("RC_URL", ""));
        }
        // 设置项目类型和项目id
        MeetingManager.getInstance().setProjectType(3, "HVS");

        // 初始化AccountManager
        MeetingManager.getInstance().setAccountManagerOperation(
                AccountManager.getInstance(this.getApplicationContext()));
    }
    
    /**
     * Order matters: the SDK is released and activities finished before the log writers stop, and
     * System.exit(0) ends the process, so nothing after it runs.
     */
    public void exit()
    {
        CustomLog.e("MeetingApplication--exit", "准备退出应用");
        MeetingManager.getInstance().release();
        clearTaskStack();
        LogcatFileManager.getInstance().stop();
        KeyEventFileManager.getInstance().stop();
        System.exit(0);
    }
    
    public void setInit(boolean flag)
    {
        isInit = flag;
        CustomLog.i(TAG, "设置启动状态为: " + flag);
    }
    
    public boolean getInitStatus()
    {
        CustomLog.i(TAG, "获取启动状态: " + isInit);
        return isInit;
    }

    /**
     * activity清理设置
     */
    public void clearTaskStack()
    {
        // Calls finish on each tracked activity but does not empty the list; entries leave it only
        // through deleteActivity.
        for (Activity activity : activityList)
        {
            CustomLog.i(TAG, "MeetingApplication::clearTaskStack() "
                    + activity.toString());
            activity.finish();
        }
    }
    
    /**
     * 将activity加入列表
     * 
     * @param activity
     */
    public void insertActivity(Activity activity)
    {
        // The contains check keeps each activity in the list at most once, so repeated inserts do
        // not finish it twice.
        if (!activityList.contains(activity))
        {
            activityList.add(activity);
        }
    }
    
    /**
     * 从列表中移出activity
     * 
     * @param activity
     */
    public void deleteActivity(Activity activity)
    {
        // Removing an activity that is not in the list leaves the list unchanged.
        activityList.remove(activity);
    }
    
    /**
     * 判断是否是第一次进入应用
     * 
     * @return
     */
    public boolean isFirstRun()
    {
        // Defaults to true when the key is absent, so a fresh install counts as a first run until
        // setFirstRun(false) is stored.
        return getSharedPreferences("share", MODE_PRIVATE).getBoolean("isFirstRun", true);
    }
    
    public void setFirstRun(boolean isFirstRun)
    {
        SharedPreferences sharedPreferences = MeetingApplication.shareInstance()
                .getSharedPreferences("share", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstRun", isFirstRun);
        // commit writes synchronously before returning.
        editor.commit();
    }
    

	
	/**
     * 获取网络设置
     * @return
     */
    public boolean getWebSetting() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		// Both settings default to false when they have never been stored.
		return sharedPreferences.getBoolean("webSetting", false);
	}
    
    /**
     * 获取下载设置
     * @return
     */
    public boolean getDownloadSetting() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		return sharedPreferences.getBoolean("downloadSetting", false);
	}
    
    public void startInstallActivity(String changelist)
    {
        //安装外设软件
        Intent mIntent = new Intent(this, ForcedInstallActivity.class);
        mIntent.putExtra("changelist", changelist);
        // Required because the activity is started from the application context, which has no task
        // of its own.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }
    
    public void setMeetingRoomRunningState(boolean isRunning)
    {
        CustomLog.i(TAG, "setMeetingRoomRunningState :" + isRunning);
        isMeetingRoomRunning = isRunning;
    }
    
    public boolean getMeetingRoomRunningState()
    {
        CustomLog.i(TAG, "getMeetingRoomRunningState :" + isMeetingRoomRunning);
        return isMeetingRoomRunning;
    }
    
    public void setIsFromMessageLink(boolean message)
    {
        isFromMessageLink = message;
    }
    
    public boolean getIsFromMessageLink()
    {
        return isFromMessageLink;
    }
    
    public ContactSetImp getContactSetImp()
    {
        return contactSetImp;
    }
    
    public void setContactSetImp(ContactSetImp contactSetImp)
    {
        this.contactSetImp = contactSetImp;
    }
    
    public void removeContactSetImp()
    {
        this.contactSetImp = null;
    }
    
    /**
     * Both arguments are ignored; any call ends the process through exit.
     */
    public void setIMProcess(Thread t, Throwable e)
    {
        this.exit();
    }
}
