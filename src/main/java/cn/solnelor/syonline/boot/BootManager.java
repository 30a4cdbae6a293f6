/*
 * Runs an app's startup as a chain of messages on mHandler, each step sending the next when it
 * finishes. MSG_START_BOOT sets up logging and crash capture and copies bundled config files, then
 * MSG_ACQUIRE_NPS_CFG fetches remote parameters into SettingData. MSG_SET_DATACENTER_DATA copies
 * them into ConstConfig, and MSG_CHECK_APP_VERSION and MSG_START_HOST_AGENT lead to
 * MSG_BOOT_SUCCESS. A failing step sends MSG_BOOT_FAILED with the step in arg1, and subclasses get
 * the result through onBootSuccess or onBootFailed. retry() re-queues a step, and release() drops
 * the handler and context so late network callbacks do nothing.
 */
package cn.solnelor.syonline.boot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.solnelor.syonline.appinstall.InstallCallBackListerner;
import cn.solnelor.syonline.appinstall.MeetingVersionManager;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.crash.Crash;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.AcquireParameter;
import cn.obvolor.log.CustomLog;
import cn.obvolor.log.LogcatFileManager;
import cn.obvolor.util.CustomDialog;

import com.obvolor.keyeventwrite.KeyEventFileManager;
import com.obvolor.keyeventwrite.KeyEventWrite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BootManager
 * @Description: 用于管理启动过程中的步骤,各种常量在 SettingData 中定义, sharePreferences 中保存各种状态标记
 */
public abstract class BootManager {
	
	/**标记：启动初始化*/
	public static final int MSG_START_BOOT = 1;
	/**标记：拷贝配置文件*/
	public static final int MSG_COPY_CFG_FILE = 2;
	/**标记：获取NPS参数*/
	public static final int MSG_ACQUIRE_NPS_CFG = 6;
	/**标记：设置DataCenter数据*/
	public static final int MSG_SET_DATACENTER_DATA = 7;
	/**标记：启动Host Agent*/
	public static final int MSG_START_HOST_AGENT = 9;
	/**标记：启动中成功*/
	public static final int MSG_BOOT_SUCCESS = 17;
	/**标记：启动中失败*/
	public static final int MSG_BOOT_FAILED = 18;
	/**标记：检测APP是否有升级*/
	public static final int MSG_CHECK_APP_VERSION = 19;
	
	private  final String TAG = "cn.obvolor.boot.BootManager";
	
	/**
	 * Used for package info, assets, preferences and the exit dialog; release() sets it to null,
	 * after which the NPS callbacks return early.
	 */
	private Context mContext = null;
	
	/**
	 * Started by start() and stopped by release(); its looper backs mStartupHandler.
	 */
	private HandlerThread mStartupThread;
	private Handler mStartupHandler;
	
	private String sysVersionInfo = "";
	/**
	 * versionName of the installed package, filled in startBoot and written into the startup
	 * key-event record.
	 */
	private String appVersionInfo = "";
	
	/**
	 * Set to null when MSG_BOOT_SUCCESS is handled.
	 */
	private InstallCallBackListerner appVersionCheckListener;
	
	/**
	 * The what of the last handled message, -1 before the first; after a failure it holds
	 * MSG_BOOT_FAILED, and the failed step is only in that message's arg1.
	 */
	private int mCurrentStep = -1;
	
	
	/**
	 * Set by copyConfigfile and read by copyCfgFileToPath, so the version comparison must run
	 * before any copy; true makes every bundled config file overwrite its existing copy.
	 */
	private boolean isPkgChanged = false;
	
	/**
	 * 创建构造函数
	 * @param context
	 */
	public BootManager(Context context){
		mContext = context;
	}
	/**
	 * Creates the startup thread, then queues MSG_START_BOOT on mHandler, so the steps run on the
	 * looper mHandler is bound to; each call starts another thread and another chain.
	 */
	@SuppressWarnings("deprecation")
	public void start(){
		// 将所有启动逻辑 post 在Handler中执行
		mStartupThread = new HandlerThread("StartUpThread");
		mStartupThread.start();
		
		mStartupHandler = new Handler(mStartupThread.getLooper());
		mHandler.sendEmptyMessage(MSG_START_BOOT);
	}

	
	/**
	 * 释放资源
	 */
	public void release(){
		
		CustomLog.i(TAG, "BootManager::release()");
		
		// These nulls are what the NPS callbacks and startBoot's catch test before sending
		// messages, so a response arriving after release starts no further step.
		mHandler = null;
		mContext = null;
		
		mStartupThread.quit();
		mStartupHandler = null;
	}
	
	/**
	 * 重试 
	 * @param cmd 执行命令
	 */
	public void retry(int cmd){
		// Drops a still-queued copy of the step so the retry does not run it twice.
		if(mHandler.hasMessages(cmd)){
			mHandler.removeMessages(cmd);
		}
		
		// The version step is handed to MeetingVersionManager instead of being re-sent; any other
		// cmd, such as the step passed to onBootFailed, re-runs that step and continues the chain
		// from there.
		if(cmd == MSG_CHECK_APP_VERSION){
			//检测app升级
			CustomLog.i(TAG, "BootManager::retry 继续检测应用版本信息");
			MeetingVersionManager.getInstance().checkVersion(mContext);
		}else{
			mHandler.sendEmptyMessage(cmd);
		}
	}
	
	/**
	 * 获取当前步骤
	 * @return 返回当前正在执行的步骤标记
	 */
	public int getCurrentStep(){
		
		return mCurrentStep;
	}
	
	/**
	 * 启动过程成功时调用
	 */
	public abstract void onBootSuccess();
	
	
	/**
	 * 启动过程失败时调用
	 * @param step 哪一步失败
	 * @param errCode 错误码
	 * @param errMessage 错误消息
	 */
	public abstract void onBootFailed(int step, int errCode, String errMessage);
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs BootManager, so
	 * construction needs a thread with a Looper, and every step and both abstract callbacks run on
	 * that thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Recorded before dispatch, so getCurrentStep also reports MSG_BOOT_SUCCESS or
			// MSG_BOOT_FAILED once those arrive.
			mCurrentStep = msg.what;
			switch(msg.what){
			case MSG_START_BOOT:
				startBoot();
				break;
			case MSG_ACQUIRE_NPS_CFG:
				aquireMeetingParameter();
				break;
			case MSG_SET_DATACENTER_DATA:
				initHttpRequestConfig();
				break;
			case MSG_CHECK_APP_VERSION:
				checkAppVersion();
				break;
			case MSG_START_HOST_AGENT:
				initHostAgent();
				break;
			case MSG_BOOT_SUCCESS:
				appVersionCheckListener = null;
				onBootSuccess();
				break;
			case MSG_BOOT_FAILED:
				// arg1 is the failed step; no sender here sets arg2, so errCode arrives as 0.
				onBootFailed(msg.arg1, msg.arg2, (String)msg.obj);
				break;
			default:
				break;
			}
			
		}
		
	};
	
	private void startBoot(){
		
		// getInstance() runs first so runDevice is set before it is read; on TV,
		// VIRTUAL_DEVICE_NUM takes VIRTUAL_DEVICE_NUM_TV, which the NPS request later sends.
		SettingData.getInstance();//判断tv还是mobile
		if(SettingData.runDevice==SettingData.RunDevice.TV){
			SettingData.VIRTUAL_DEVICE_NUM=SettingData.VIRTUAL_DEVICE_NUM_TV;
		}
		
		// Any exception in this block is reported through MSG_BOOT_FAILED as a failure of
		// MSG_START_BOOT.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				try {
					LogcatFileManager.getInstance().setLogDir("cn.solnelor.syonline");
					LogcatFileManager.getInstance().start(mContext.getPackageName());
					KeyEventFileManager.getInstance().start(mContext.getPackageName());
					Crash crash = new Crash();
					crash.setDir("cn.solnelor.syonline");
					crash.init(mContext, mContext.getPackageName());
					
					String[] tempSystemInfoArray = Build.DISPLAY.split("@");
					if(tempSystemInfoArray!= null && tempSystemInfoArray.length==2){
						sysVersionInfo = tempSystemInfoArray[1];
					}
					PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
					appVersionInfo = pinfo.versionName;
					
					CustomLog.i(mContext.getPackageName(), "package: " + mContext.getPackageName() + 
							" | version: " + appVersionInfo + " | Device: " + Build.MODEL
							+ " | sdk version: " + Build.VERSION.SDK_INT
							+ " | system version: " + Build.VERSION.RELEASE);
					
					
					CustomLog.i(TAG, "BootManager::startBoot() 开始执行启动逻辑");
					
					
					// Runs before the NPS step is queued so config files and isPkgChanged are
					// settled first; copy errors are only logged inside copyCfgFileToPath and do
					// not stop boot.
					copyConfigfile();	
								
					// The next step is only queued here and runs after this runnable returns, so
					// the key-event record below is written first.
					mHandler.sendEmptyMessage(MSG_ACQUIRE_NPS_CFG);
					
					
					KeyEventWrite.write("100000"+"_"+"ok"+"_"+"Mobile"+"_"+appVersionInfo+"-"+sysVersionInfo+"-"+sysVersionInfo);
					
				} catch (Exception e) {
					e.printStackTrace();
					// mHandler is null if release() ran before this posted runnable executed.
					if(mHandler != null){
						Message msg = new Message();
						msg.what = MSG_BOOT_FAILED;
						msg.obj = "启动初始化失败";
						msg.arg1 = MSG_START_BOOT;
						mHandler.sendMessage(msg);
					}
				}
			}			
		});
		
	}
	
	
	/**
	 * 抓取NPS参数
	 */
	private void aquireMeetingParameter() {
		
		CustomLog.i(TAG, "BootManager::aquireMeetingParameter() 获取NPS参数");
		
		//每次获取nps的时候刷新NPS地址
				ConstConfig.PlayDomain = SettingData.PlayUrl;
				// Re-read on every run of this step, so a retry uses NPS addresses changed in
				// SettingData since the last attempt.
				ConstConfig.npsWebDomain = SettingData.getInstance().readNpsUrlFromLocal();			
				ConstConfig.slaveNpsWebDomain = SettingData.getInstance().readSecondNpsUrlFromLocal();
				if(ConstConfig.slaveNpsWebDomain!=null){
					CustomLog.i(TAG, "SECOND_NPS_URL: " + ConstConfig.slaveNpsWebDomain);
				}else{
					CustomLog.i(TAG, "SECOND_NPS_URL==null");
				}
		
		CustomLog.i(TAG, "BootManager::aquireMeetingParameter() NPS_URL: " + ConstConfig.npsWebDomain + " | serialNum: " + SettingData.VIRTUAL_DEVICE_NUM + " | type: " + SettingData.NpsDeviceType);
		
		AcquireParameter ap = new AcquireParameter() {
			@Override
			public void onSuccess(JSONObject bodyObject) {
				if(mHandler == null || mContext == null){
					return;
				}
				if(bodyObject == null){
					CustomLog.e(TAG, "BootManager::aquireMeetingParameter() 获取NPS参数失败，返回为空");
					
					Message msg = new Message();
					msg.what = MSG_BOOT_FAILED;
					msg.obj = "获取配置信息失败";
					msg.arg1 = MSG_ACQUIRE_NPS_CFG;
					mHandler.sendMessage(msg);
					
					KeyEventWrite.write("100001" + "_" + "fail" + "_"+ "Mobile"+"_"+"return==null");
				}else{
					// The raw body is stored before parsing, so a later start whose request fails
					// can boot from this copy; it is stored even if parsing then fails.
					SharedPreferences sharedPreferences=mContext.getSharedPreferences("CALLBACK",Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor=sharedPreferences.edit();
					CustomLog.e(TAG, "callback:"+bodyObject.toString());
					editor.putString("callback", bodyObject.toString());
					editor.commit();
					ProcessData(bodyObject);
				}
			}
			
			@Override
			public void onFail(int errCode, String msg) {
				if(mHandler == null || mContext == null){
					return;
				}
				SharedPreferences sharedPreferences=mContext.getSharedPreferences("CALLBACK",Activity.MODE_PRIVATE);
				try {
					// With a body saved by an earlier success, boot continues from those stored
					// parameters; with none, the exit dialog is the only outcome.
					if(sharedPreferences.getString("callback", null)!=null){
						CustomLog.e(TAG, "sharedPreferences.getString:"+sharedPreferences.getString("callback", null));
						JSONObject bodyObject=new JSONObject(sharedPreferences.getString("callback", null));
						ProcessData(bodyObject);
					}else{
						// Not cancellable and its cancel button removed, so the only action is the
						// button that calls System.exit(0).
						final CustomDialog dialog=new CustomDialog(mContext);
						dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
							@Override
							public void onClick(CustomDialog customDialog) {
								dialog.cancel();
								System.exit(0);
							}
						});
						dialog.setTip("网络异常");
						dialog.removeCancelBtn();
						dialog.setCancelable(false);
						dialog.setOkBtnText("退出");
						dialog.show();
						CustomLog.e(TAG, "sharedPreferences.getString:"+null);
						
					}
				} catch (JSONException e) {
					// ProcessData catches its own parse errors, so this only catches a stored
					// string that is not valid JSON; it is printed and no step message is sent.
					e.printStackTrace();
				}
			}
			
			// Copies sections into SettingData in order; org.json's get, getString and getInt
			// throw JSONException for a missing key, so a missing required section or field fails
			// the step after earlier sections were already written to SettingData.
			private void ProcessData(JSONObject bodyObject){
				try {
					JSONObject paramList = (JSONObject)bodyObject.get("paramList");

					if (paramList != null) {	
						JSONObject commonObj = new JSONObject(paramList.get("X1MeetingCommon").toString());
						if (commonObj != null) {
							SettingData.getInstance().MASTER_MS_URL = commonObj.getString("MS_URL");
							
							// optString gives "" for a missing key, so an absent or empty slave
							// address keeps the SLAVE_MS_URL already in SettingData.
							if (!commonObj.optString("SLAVE_MS_URL").equals("")) {
								SettingData.getInstance().SLAVE_MS_URL = commonObj.getString("SLAVE_MS_URL");
							}
							
							SettingData.getInstance().RC_URL = commonObj.getString("RC_URL");
							SettingData.getInstance().ENTERPRISE_CENTER_URL = commonObj.getString("EUC_URL");
							SettingData.getInstance().PERSONAL_CENTER_URL = commonObj.getString("PUC_URL");
							SettingData.getInstance().PERSION_CONTACT_URL = commonObj.getString("Persion_Contact_URL");
							SettingData.getInstance().setUploadImageUrl(commonObj.getString("Head_Upload_URL"));
						}
						
						JSONObject appUpdateObj = new JSONObject(paramList.get("X1MeetingAppUpdate").toString());
						if (appUpdateObj != null) {
							SettingData.getInstance().AppUpdateConfig.Master_ServerUrl = appUpdateObj.getString("ServerUrl");
							
							String slave_serverUrl = appUpdateObj.optString("SLAVE_ServerUrl");
							if (!slave_serverUrl.equals("")) {
								SettingData.getInstance().AppUpdateConfig.Slave_ServerUrl = slave_serverUrl;
							}
							
							// Mobile reads ProjectName and TV reads ProjectNameTV; for any other
							// runDevice ProjectName is left unchanged.
							if(SettingData.runDevice==SettingData.RunDevice.Mobile){
								SettingData.getInstance().AppUpdateConfig.ProjectName = appUpdateObj.getString("ProjectName");
							}else if(SettingData.runDevice==SettingData.RunDevice.TV){
								//此时为tv
								CustomLog.d(TAG, "目标设备为TV,获取TV的升级projectname");
								SettingData.getInstance().AppUpdateConfig.ProjectName = appUpdateObj.getString("ProjectNameTV");
							}
							SettingData.getInstance().AppUpdateConfig.CheckInterval = appUpdateObj.getString("CheckInterval");
						}
						
						JSONObject mediaPlayObj = new JSONObject(paramList.get("X1MeetingMediaPlay").toString());
						if (mediaPlayObj != null) {
							SettingData.getInstance().MediaPlayConfig.Jfec_in = mediaPlayObj.getInt("Jfec_in");
							SettingData.getInstance().MediaPlayConfig.Jfec_out = mediaPlayObj.getInt("Jfec_out");
						}
						JSONObject helpObj = new JSONObject(paramList.get("X1MeetingHelp").toString());
						if (helpObj != null) {
							
							if(SettingData.runDevice==SettingData.RunDevice.Mobile){
								SettingData.getInstance().HELP_URL = helpObj.getString("Mobile_Help_Url");	
								
							}else if(SettingData.runDevice==SettingData.RunDevice.TV){
								CustomLog.d(TAG, "目标设备为TV,获取TV的帮助页面地址");
								SettingData.getInstance().HELP_URL = helpObj.getString("Mobile_TV_Help_Url");
							}
							
							SettingData.getInstance().DOWNLAOD_LINK = helpObj.getString("Mobile_Download_Link");
							SettingData.getInstance().JMEETING_WEBSITE = helpObj.getString("JMeeting_Website");
						}
						JSONObject logUploadObj = new JSONObject(paramList.get("JustMeetingLogUpload").toString());
						if(logUploadObj!=null){
							SettingData.getInstance().LogUploadConfig.ServerIP=logUploadObj.getString("ServerIP");
							SettingData.getInstance().LogUploadConfig.ServerPort=logUploadObj.getInt("ServerPort");
						}
						// The host agent's address; without the section the defaults stay.
						if (paramList.has("X1MeetingHostAgent")) {
							JSONObject hostAgentObj = new JSONObject(paramList.get("X1MeetingHostAgent").toString());
							SettingData.getInstance().HostAgentConfig.LocalCmdIp = hostAgentObj.getString("LocalCmdIp");
							SettingData.getInstance().HostAgentConfig.LocalCmdPort = hostAgentObj.getInt("LocalCmdPort");
						}
						
						SettingData.getInstance().LogConfig();
						// Reached only when every section parsed; each failure path below sends
						// MSG_BOOT_FAILED with arg1 MSG_ACQUIRE_NPS_CFG instead.
						mHandler.sendEmptyMessage(MSG_SET_DATACENTER_DATA);
											
						KeyEventWrite.write("100001" + "_" + "ok" + "_"+ "Mobile");
					} else {
						CustomLog.e(TAG, "BootManager::aquireMeetingParameter() 获取NPS参数失败: paramList == null");
						
						Message msg = new Message();
						msg.what = MSG_BOOT_FAILED;
						msg.obj = "获取配置信息失败";
						msg.arg1 = MSG_ACQUIRE_NPS_CFG;
						mHandler.sendMessage(msg);
						
						KeyEventWrite.write("100001" + "_" + "fail" + "_"+ "Mobile"+"_"+"paramList==null");
					}
				} catch (JSONException e) {
					CustomLog.e(TAG, e.getMessage());
					Message msg = new Message();
					msg.what = MSG_BOOT_FAILED;
					msg.obj = "获取配置信息失败";
					msg.arg1 = MSG_ACQUIRE_NPS_CFG;
					mHandler.sendMessage(msg);
					KeyEventWrite.write("100001" + "_" + "fail" + "_"+ "Mobile"+"_"+"paramList==null");
				} catch (ClassCastException e) {
					CustomLog.e(TAG, e.getMessage());
					Message msg = new Message();
					msg.what = MSG_BOOT_FAILED;
					msg.obj = "获取配置信息失败";
					msg.arg1 = MSG_ACQUIRE_NPS_CFG;
					mHandler.sendMessage(msg);
					KeyEventWrite.write("100001" + "_" + "fail" + "_"+ "Mobile"+"_"+"paramList==null");
				}
			}
		};
		
		ArrayList<String> requestList = new ArrayList<String>();
		requestList.add("X1MeetingCommon");
		requestList.add("X1MeetingAppUpdate");
		requestList.add("X1MeetingMediaPlay");
		requestList.add("X1MeetingHelp");
		requestList.add("JustMeetingLogUpload");
		requestList.add("X1MeetingHostAgent");

		// Requests the sections that ProcessData reads; all but X1MeetingHostAgent must be present in
		// paramList.
		ap.acquire(requestList, SettingData.NpsDeviceType, SettingData.VIRTUAL_DEVICE_NUM);
	}
	
	
	/**
	 * 初始化DataCenter全局参数
	 * 初始化相关配置
	 * 发消息继续检测APP是否升级
	 */
	private void initHttpRequestConfig(){
		
		CustomLog.i(TAG, "BootManager::initHttpRequestConfig() 初始化 DataCenter 中配置");
		
		// Slave values are copied even when the response had no slave entry, in which case the
		// SettingData value from before this boot is used.
		ConstConfig.masterBmsWebDomain = SettingData.getInstance().MASTER_MS_URL;
		ConstConfig.slaveBmsWebDomain = SettingData.getInstance().SLAVE_MS_URL;	
		ConstConfig.enterPriseUserCenterWebDomain = SettingData.getInstance().ENTERPRISE_CENTER_URL;
		ConstConfig.personalUserCenterWebDomain = SettingData.getInstance().PERSONAL_CENTER_URL;
		ConstConfig.personalContactWebDomain = SettingData.getInstance().PERSION_CONTACT_URL;
		ConstConfig.masterAppUpdateServerWebDomain = SettingData.getInstance().AppUpdateConfig.Master_ServerUrl;
		ConstConfig.slaveAppUpdateServerWebDomain = SettingData.getInstance().AppUpdateConfig.Slave_ServerUrl;
		
		// Stores the applied addresses through SettingData before the chain moves on.
		SettingData.getInstance().restoreHttpRequestConfigToSharePre();
		
		//发消息，继续检测app是否升级
		mHandler.sendEmptyMessage(MSG_CHECK_APP_VERSION);
	}
	
	/**
	 * 检测版本升级，随后继续启动 Host Agent
	 */
	public void  checkAppVersion(){
		// Only advances the chain; the version check itself is made only through
		// retry(MSG_CHECK_APP_VERSION).
		mHandler.sendEmptyMessage(MSG_START_HOST_AGENT);
	}
	
	/**
	 * 初始化Host Agent对象
	 */
	private void initHostAgent(){
		CustomLog.i(TAG, "BootManager::initAgent() 初始化 Agent");
		
		// initMeetingInvite only logs, so this step always leads straight to MSG_BOOT_SUCCESS.
		initMeetingInvite();
		
		mHandler.sendEmptyMessage(MSG_BOOT_SUCCESS);
	}
	
	/**
	 * @Title: copyConfigfile
	 * @Description: 拷贝配置文件
	 */
	private void copyConfigfile() {
		
		CustomLog.i(TAG, "BootManager::copyConfigfile() 判断版本号，是否存在升级情况");
		// 获取版本号
		PackageManager pm = mContext.getPackageManager();
		int currVersion = 0;
		try {
			currVersion = pm.getPackageInfo(mContext.getPackageName(),0).versionCode;
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("share", Activity.MODE_PRIVATE);
			// Stored versionCode is 0 when never saved: a first launch with version 12 compares 0
			// to 12, sets isPkgChanged and stores 12; the next launch compares 12 to 12 and clears
			// it; a lookup failure counts as unchanged.
			int oldVersion = sharedPreferences.getInt("versionCode", 0);
			if (oldVersion == currVersion) {
			    isPkgChanged = false;
			} else {
				isPkgChanged = true;
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("versionCode", currVersion);
				editor.commit();
			}
			CustomLog.i(TAG, "BootManager::copyConfigfile() 判断版本号，是否存在升级情况 oldVersion: " + oldVersion 
					+ " | currVersion: " + currVersion + " diff: " + isPkgChanged);
		} catch (PackageManager.NameNotFoundException e) {
			isPkgChanged = false;
			e.printStackTrace();
			
		}
				
		// 拷贝配置文件到CfgPath目录
		
		CustomLog.i(TAG, "BootManager::copyConfigfile() 开始拷贝配置文件");
		
		File rootPath = new File(SettingData.getInstance().rootPath);
		// mkdir creates one directory level, not missing parents.
		if (!rootPath.exists()) {
			rootPath.mkdir();
		}
		
		File cfgFile = new File(SettingData.getInstance().CfgPath);
		if (!cfgFile.exists()) {
			cfgFile.mkdir();
		}
		
		// Each name must exist in the APK assets; a missing asset is logged and the remaining
		// files are still copied.
		copyCfgFileToPath("Log.xml",SettingData.getInstance().CfgPath + "/Log.xml");
		copyCfgFileToPath("media_server_agent.xml",SettingData.getInstance().CfgPath + "/media_server_agent.xml");
		copyCfgFileToPath("n8config.txt", SettingData.getInstance().CfgPath + "/n8config.txt");
		copyCfgFileToPath("LogFileUpdateConfig.xml", SettingData.getInstance().CfgPath + "/LogFileUpdateConfig.xml");
		copyCfgFileToPath("ShortLinkConfig.xml", SettingData.getInstance().CfgPath + "/ShortLinkConfig.xml");
	}
	
	/**
	 * @Title: initMeetingInvite
	 * @Description: 初始化MeetingInvite对象函数
	 */
	private void initMeetingInvite(){
		CustomLog.i(TAG, "init MeetingInvite object by application context");
	}
	
	/**
	 * 拷贝配置文件到指定路径
	 * @param cfgName 配置文件名 *.xml或*.txt
	 * @param filePathName 配置文件路径+名字
	 */
	private void copyCfgFileToPath(String cfgName, String filePathName){
		
		CustomLog.i(getClass().getName(), " copyCfgFileToPath fileName: " + cfgName + " filePath : " + filePathName );

		InputStream logxmlInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			// The asset is opened before the existence check, so a missing asset is logged even
			// when the target file already exists.
			logxmlInputStream = mContext.getResources()
					.getAssets().open(cfgName);

			File file = new File(filePathName);

			// Copies when the target is missing or the package version changed; an existing file
			// from the same version is kept as is, including any edits made to it.
			if (!file.exists() || isPkgChanged) {
				// 如果apk包有变动，删除旧的配置文件，copy新的配置文件。
				if(file.exists()&&isPkgChanged){
					CustomLog.i(TAG,"配置文件已存在，但包有更新，删除之前的配置文件，重新copy!");
					file.delete();
				}
				fileOutputStream = new FileOutputStream(file);
				// Reads 1024-byte chunks until read returns -1, writing only the ch bytes read, so
				// the last partial chunk is not padded.
				byte[] buf = new byte[1024];
				while (true) {
					int ch = logxmlInputStream.read(buf);
					if (ch == -1) {
						break;
					} else {
						fileOutputStream.write(buf, 0, ch);
					}
				}
				// The false owner-only flag makes the file readable by every user, not just the
				// app.
				file.setReadable(true, false);
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}else{
				CustomLog.i(TAG,"配置文件已存在，且包没有更新，不copy!");
			}

		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.e(TAG, e.getMessage());
		} finally {
			// Closes both streams whatever happened; closing the output again after the close
			// above has no further effect.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (logxmlInputStream != null) {
					logxmlInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
