/*
 * Holds process-wide settings: the run device, storage paths and server addresses. getInstance
 * builds one instance per application context. The constructor detects TV mode and fills the paths
 * and PlayUrl. The server fields start null. They are filled by NPS results or by
 * readHttpRequestConfigFromSharePre. restoreHttpRequestConfigToSharePre saves them and
 * aquireMeetingParameter copies them into ConstConfig. The same SharedPreferences file holds the
 * local NPS and play overrides.
 */
package cn.solnelor.syonline.meetingdata;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;

import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.dravavik.yuntongxin.MyApplication;

/**
 * 全局配置：运行设备、文件路径、服务器地址（NPS地址来自本地设置，其余由启动时的NPS参数填入并保存在
 * SharedPreferences "shareHttpRequestConfig" 中）
 */
public class SettingData {

	private static final String TAG = SettingData.class.getName();

	/** 保存服务器地址的SharedPreferences */
	public static final String HTTP_REQUEST_CONFIG = "shareHttpRequestConfig";

	public enum RunDevice {
		Mobile, TV
	}

	/**
	 * Static, and set again each time an instance is constructed.
	 */
	public static RunDevice runDevice = RunDevice.Mobile;

	/** 向NPS请求参数时的设备序列号, TV上换为 VIRTUAL_DEVICE_NUM_TV */
	public static String VIRTUAL_DEVICE_NUM = "HVS_MOBILE_000001";
	/**
	 * Unlike VIRTUAL_DEVICE_NUM, this one is final.
	 */
	public static final String VIRTUAL_DEVICE_NUM_TV = "HVS_TV_000001";

	/** 向NPS请求参数时的设备型号 */
	public static String NpsDeviceType = "HVS_ANDROID";

	/** 直播页面服务器: 本地设置 PLAY_URL, 未设置时用默认地址 */
	public static String PlayUrl;

	private static final String PLAY_URL_DEFAULT = "play.example/";
	private static final String NPS_URL_DEFAULT = "nps.example/";

	/**
	 * The paths are built in the constructor under external storage.
	 */
	public String rootPath;
	public String CfgPath;
	public String LogFileOutPath;
	public String logUploadPath;

	/**
	 * Null in a new instance until NPS results are assigned or readHttpRequestConfigFromSharePre
	 * runs.
	 */
	public String MASTER_MS_URL;
	public String SLAVE_MS_URL;
	public String RC_URL;
	public String ENTERPRISE_CENTER_URL;
	public String PERSONAL_CENTER_URL;
	public String PERSION_CONTACT_URL;
	public String HELP_URL;
	public String DOWNLAOD_LINK;
	public String JMEETING_WEBSITE;
	public String UPLOADIMAGEURL;
	/**
	 * Not covered by the save and read methods, so it always starts as "file".
	 */
	public String UPLOADIMGNAME = "file";

	/** 服务器返回的token错误码: token不存在 / token无效 (会议服务器两者都用 -900) */
	public int tokenUnExist = -900;
	public int tokenInvalid = -900;

	/**
	 * Groups of NPS results. Their fields start null or 0 until assigned or read back.
	 */
	public static class AppUpdate {
		public String Master_ServerUrl;
		public String Slave_ServerUrl;
		public String ProjectName;
		public String CheckInterval;
	}

	public static class MediaPlay {
		public int Jfec_in;
		public int Jfec_out;
	}

	public static class LogUpload {
		public String ServerIP;
		public int ServerPort;
	}

	/**
	 * Loopback defaults for the host agent's command and UI ports. They are neither saved nor read
	 * back.
	 */
	public static class HostAgent {
		public String LocalCmdIp = "127.0.0.1";
		public int LocalCmdPort = 9046;
		public String UICmdIp = "127.0.0.1";
		public int UICmdPort = 9047;
	}

	/**
	 * These holders are final and are filled in place.
	 */
	public final AppUpdate AppUpdateConfig = new AppUpdate();
	public final MediaPlay MediaPlayConfig = new MediaPlay();
	public final LogUpload LogUploadConfig = new LogUpload();
	public final HostAgent HostAgentConfig = new HostAgent();

	private static SettingData mInstance;

	private final Context mContext;

	/**
	 * One instance per application object (a process has one).
	 */
	public static synchronized SettingData getInstance() {
		Context context = MyApplication.getContext();
		// Compared by identity. A different application context gets a new instance, with server
		// fields back to null.
		if (mInstance == null || mInstance.mContext != context) {
			mInstance = new SettingData(context);
		}
		return mInstance;
	}

	private SettingData(Context context) {
		mContext = context;
		UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		// Counts as TV only when the UI mode service reports television mode. Anything else,
		// including a missing service, counts as Mobile.
		runDevice = uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
				? RunDevice.TV : RunDevice.Mobile;
		// For example, paths such as <external storage>/cn.solnelor.syonline/cfg and /QOSLOG.
		rootPath = Environment.getExternalStorageDirectory().getPath() + "/cn.solnelor.syonline";
		CfgPath = rootPath + "/cfg";
		LogFileOutPath = rootPath + "/QOSLOG";
		logUploadPath = rootPath + "/logupload";
		// PlayUrl is static, so it is re-read from preferences each time an instance is
		// constructed.
		PlayUrl = prefs().getString("PLAY_URL", PLAY_URL_DEFAULT);
	}

	/**
	 * Opened on each call. Every read and write in this class uses this one file.
	 */
	private SharedPreferences prefs() {
		return mContext.getSharedPreferences(HTTP_REQUEST_CONFIG, Context.MODE_PRIVATE);
	}

	/**
	 * 主NPS地址：本地设置 NPS_URL, 未设置时用默认地址
	 */
	public String readNpsUrlFromLocal() {
		return prefs().getString("NPS_URL", NPS_URL_DEFAULT);
	}

	/**
	 * 备NPS地址：本地设置 SECOND_NPS_URL, 未设置时为null
	 */
	public String readSecondNpsUrlFromLocal() {
		return prefs().getString("SECOND_NPS_URL", null);
	}

	public void setUploadImageUrl(String url) {
		UPLOADIMAGEURL = url != null && !url.startsWith("http") ? "http://" + url : url;
	}

	/**
	 * 保存NPS返回的服务器地址
	 */
	public void restoreHttpRequestConfigToSharePre() {
		// Key names must match readHttpRequestConfigFromSharePre. putString with null removes the
		// key, so later reads keep the field's current value. commit writes synchronously, and its
		// result is not checked.
		prefs().edit()
				.putString("MS_URL", MASTER_MS_URL)
				.putString("SLAVE_MS_URL", SLAVE_MS_URL)
				.putString("RC_URL", RC_URL)
				.putString("EUC_URL", ENTERPRISE_CENTER_URL)
				.putString("PUC_URL", PERSONAL_CENTER_URL)
				.putString("Persion_Contact_URL", PERSION_CONTACT_URL)
				.putString("Head_Upload_URL", UPLOADIMAGEURL)
				.putString("ServerUrl", AppUpdateConfig.Master_ServerUrl)
				.putString("SLAVE_ServerUrl", AppUpdateConfig.Slave_ServerUrl)
				.putString("ProjectName", AppUpdateConfig.ProjectName)
				.putString("CheckInterval", AppUpdateConfig.CheckInterval)
				.putInt("Jfec_in", MediaPlayConfig.Jfec_in)
				.putInt("Jfec_out", MediaPlayConfig.Jfec_out)
				.putString("HELP_URL", HELP_URL)
				.putString("DOWNLAOD_LINK", DOWNLAOD_LINK)
				.putString("JMEETING_WEBSITE", JMEETING_WEBSITE)
				.putString("LogUploadServerIP", LogUploadConfig.ServerIP)
				.putInt("LogUploadServerPort", LogUploadConfig.ServerPort)
				.commit();
	}

	/**
	 * 读出保存的服务器地址(进程恢复时使用)
	 */
	public void readHttpRequestConfigFromSharePre() {
		SharedPreferences sp = prefs();
		// Each read defaults to the field's current value, so a missing key leaves the field
		// unchanged.
		MASTER_MS_URL = sp.getString("MS_URL", MASTER_MS_URL);
		SLAVE_MS_URL = sp.getString("SLAVE_MS_URL", SLAVE_MS_URL);
		RC_URL = sp.getString("RC_URL", RC_URL);
		ENTERPRISE_CENTER_URL = sp.getString("EUC_URL", ENTERPRISE_CENTER_URL);
		PERSONAL_CENTER_URL = sp.getString("PUC_URL", PERSONAL_CENTER_URL);
		PERSION_CONTACT_URL = sp.getString("Persion_Contact_URL", PERSION_CONTACT_URL);
		UPLOADIMAGEURL = sp.getString("Head_Upload_URL", UPLOADIMAGEURL);
		AppUpdateConfig.Master_ServerUrl = sp.getString("ServerUrl", AppUpdateConfig.Master_ServerUrl);
		AppUpdateConfig.Slave_ServerUrl = sp.getString("SLAVE_ServerUrl", AppUpdateConfig.Slave_ServerUrl);
		AppUpdateConfig.ProjectName = sp.getString("ProjectName", AppUpdateConfig.ProjectName);
		AppUpdateConfig.CheckInterval = sp.getString("CheckInterval", AppUpdateConfig.CheckInterval);
		MediaPlayConfig.Jfec_in = sp.getInt("Jfec_in", MediaPlayConfig.Jfec_in);
		MediaPlayConfig.Jfec_out = sp.getInt("Jfec_out", MediaPlayConfig.Jfec_out);
		HELP_URL = sp.getString("HELP_URL", HELP_URL);
		DOWNLAOD_LINK = sp.getString("DOWNLAOD_LINK", DOWNLAOD_LINK);
		JMEETING_WEBSITE = sp.getString("JMEETING_WEBSITE", JMEETING_WEBSITE);
		LogUploadConfig.ServerIP = sp.getString("LogUploadServerIP", LogUploadConfig.ServerIP);
		LogUploadConfig.ServerPort = sp.getInt("LogUploadServerPort", LogUploadConfig.ServerPort);
	}

	/**
	 * 将服务器地址设置到DataCenter
	 */
	public void aquireMeetingParameter() {
		// Copies whatever values are current. Run it after the addresses are filled, or
		// ConstConfig receives nulls. The NPS addresses are read fresh from preferences, and the
		// backup may be null.
		ConstConfig.PlayDomain = PlayUrl;
		ConstConfig.npsWebDomain = readNpsUrlFromLocal();
		ConstConfig.slaveNpsWebDomain = readSecondNpsUrlFromLocal();
		ConstConfig.masterBmsWebDomain = MASTER_MS_URL;
		ConstConfig.slaveBmsWebDomain = SLAVE_MS_URL;
		ConstConfig.enterPriseUserCenterWebDomain = ENTERPRISE_CENTER_URL;
		ConstConfig.personalUserCenterWebDomain = PERSONAL_CENTER_URL;
		ConstConfig.personalContactWebDomain = PERSION_CONTACT_URL;
		ConstConfig.masterAppUpdateServerWebDomain = AppUpdateConfig.Master_ServerUrl;
		ConstConfig.slaveAppUpdateServerWebDomain = AppUpdateConfig.Slave_ServerUrl;
	}

	/**
	 * 打印当前配置
	 */
	public void LogConfig() {
		// Logs the fields in groups. Null values print as "null".
		CustomLog.i(TAG, "runDevice: " + runDevice + " | CfgPath: " + CfgPath + " | LogFileOutPath: " + LogFileOutPath);
		CustomLog.i(TAG, "MS_URL: " + MASTER_MS_URL + " | SLAVE_MS_URL: " + SLAVE_MS_URL + " | RC_URL: " + RC_URL);
		CustomLog.i(TAG, "EUC_URL: " + ENTERPRISE_CENTER_URL + " | PUC_URL: " + PERSONAL_CENTER_URL
				+ " | Persion_Contact_URL: " + PERSION_CONTACT_URL + " | Head_Upload_URL: " + UPLOADIMAGEURL);
		CustomLog.i(TAG, "AppUpdate: " + AppUpdateConfig.Master_ServerUrl + " / " + AppUpdateConfig.Slave_ServerUrl
				+ " | ProjectName: " + AppUpdateConfig.ProjectName + " | CheckInterval: " + AppUpdateConfig.CheckInterval);
		CustomLog.i(TAG, "Jfec_in: " + MediaPlayConfig.Jfec_in + " | Jfec_out: " + MediaPlayConfig.Jfec_out
				+ " | HELP_URL: " + HELP_URL + " | DOWNLAOD_LINK: " + DOWNLAOD_LINK + " | JMEETING_WEBSITE: " + JMEETING_WEBSITE);
		CustomLog.i(TAG, "LogUpload: " + LogUploadConfig.ServerIP + ":" + LogUploadConfig.ServerPort);
	}
}
