/*
 * Runs the launch sequence: it reads any meeting link from the launching intent, boots the meeting
 * SDK through a BootManager unless the application is already initialized, and then checks the
 * server for a newer app version. The version check runs on a worker thread and reports back only
 * through mAppUpdateHandler, so every dialog and navigation happens on the main thread. Its
 * messages lead either to an update prompt, an in-progress notice, an install of an already
 * downloaded APK, or APP_UPDATE_MSG_BOOT_DONE. That last one runs the private onBootSuccess, which
 * configures MeetingManager and routes to MainActivity or to login by the account's login state.
 */
package cn.solnelor.syonline.meeting;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.SyConstants;
import cn.solnelor.syonline.accountoperate.LoginActivity;
import cn.solnelor.syonline.boot.BootManager;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.incoming.HostAgentClient;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomDialog;

import com.tencent.qcloud.timchat.utils.IMUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 启动闪屏页面
 * 
 */
public class SplashActivity extends BaseActivity {

	/**
	 * 是否通过短信链接启动应用的 Intent 参数
	 */
	public static final String EXTRA_FROM_MESSAGE_LINK = "EXTRA_FROM_MESSAGE_LINK";

	/**
	 * Preferences file that remembers the last enqueued update download, so a later launch can
	 * reuse it instead of downloading again.
	 */
	public static final String APP_UPDATE_SHAREPRE = "app_update";

	private static final String APP_DOWNLOAD_ID = "app_download_id";

	private static final String APP_DOWNLOAD_VERSION_CODE = "app_download_version_code";

	/**
	 * What mAppUpdateHandler should do next: APP_UPDATE_MSG_RUNNING means a download for this
	 * version is still running, APP_UPDATE_MSG_START shows the update prompt,
	 * APP_UPDATE_MSG_SUCCESS installs a finished download, and APP_UPDATE_MSG_BOOT_DONE continues
	 * startup.
	 */
	private static final int APP_UPDATE_MSG_RUNNING = 1;

	private static final int APP_UPDATE_MSG_START = 2;

	private static final int APP_UPDATE_MSG_SUCCESS = 3;

	private static final int APP_UPDATE_MSG_BOOT_DONE = 4;

	/**
	 * Non-null only while this activity drives the boot; onResume uses it to resume a stalled
	 * step, and onBootSuccess releases it.
	 */
	private BootManager mBootManager;

	private RelativeLayout rlWelcome;

	private Context con;

	/**
	 * Set together with mAppUdateURL and mNewVersionCode by isNeedUpdate on the worker thread,
	 * then read by the handler's dialogs and by startDownApk.
	 */
	private boolean isForce = false;

	private String mAppUdateURL;

	private int mNewVersionCode;

	/**
	 * Meeting id cut from the launch link; handed to MainActivity as the "urlMeetingId" extra and
	 * stays null without a link.
	 */
	private String urlMeetingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		con = this;
		IMUtils.clearNotification(con);
		// An existing instance is only being brought forward, so this duplicate closes without
		// repeating the boot.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_splash);
			rlWelcome = (RelativeLayout) findViewById(R.id.welcome_container);
			if (SettingData.runDevice == SettingData.RunDevice.TV) {
				rlWelcome.setBackgroundResource(R.drawable.galnefen_splash_bg);
			}
			CustomLog.e(TAG, "Splash::onCreate() ");
			
			allowTwiceToExit();
			processData();
			IMUtils.init(con);
			// When the SDK is already initialized, the boot is skipped and the flow goes straight
			// to the version check.
			if(!MeetingApplication.shareInstance().getInitStatus()){
				
				mBootManager = new BootManager(this){
					@Override
					public void onBootSuccess() {
						Log.e(SplashActivity.this.TAG, "-----check call back---------------");
						SplashActivity.this.checkVersion();
					}

					@Override
					public void onBootFailed(int step, int errorCode,
							String errorMsg) {
						SplashActivity.this.onBootFailed(step, errorCode, errorMsg);
					}
				};
				mBootManager.start();
			}else{
				Log.e(TAG, "-----check inited---------------");
				checkVersion();
			}
			
			// 初始化屏幕分辨率信息
			SyConstants.initScreenSize(this);
		}
	}

	/**
	 * 处理短信链接
	 */
	private void processData() {
		Intent intent = getIntent();
		if (intent != null) {
			// 接收到网短信链接的参数
			String url = intent.getDataString();

			CustomLog.i(TAG, "判断是否是通过短信链接启动应用: " + url);

			// Both plain http links and the custom scheme count as message-link launches; any
			// other data string, or none, leaves the flag untouched.
			if (url != null
					&& (url.startsWith("http") || url
							.startsWith("cn.obvolor.hvs"))) {
				try {
					urlMeetingId = url.substring(
							"cn.obvolor.hvs://".length(), url.length());

					CustomLog.i(TAG, "通过短信链接获取到的 meetingId:"
							+ urlMeetingId);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				MobclickAgent.onEvent(SplashActivity.this, "1022");
				MeetingApplication.shareInstance().setIsFromMessageLink(
						true);
			}
		} else {
			CustomLog.i(TAG, "SplashActivity::processData 不是通过短信链接启动");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		
		processData();

		// meeting sdk boot is ready, check version again
		if (MeetingApplication.shareInstance().getInitStatus()) {
			Log.e(TAG, "-----check new intent---------------");
			checkVersion();
		}
	}

	private void onBootSuccess() {
		CustomLog.i(TAG, "SplashActivity::onBootSuccess 启动成功");

		// Releasing here stops onResume from retrying a boot step after startup has finished.
		if (mBootManager != null) {
			mBootManager.release();
			mBootManager = null;
		}
		/*
		 * 检测配置文件是否存在
		 */
		File Log_file = new File(SettingData.getInstance().CfgPath + "/Log.xml");
		File media_server_agent_file = new File(SettingData
				.getInstance().CfgPath
				+ "/media_server_agent.xml");
		File n8config_file = new File(SettingData.getInstance().CfgPath
				+ "/n8config.txt");
		File LogFileUpdateConfig_file = new File(SettingData
				.getInstance().CfgPath
				+ "/LogFileUpdateConfig.xml");
		File ShortLinkConfig_file = new File(SettingData
				.getInstance().CfgPath
				+ "/ShortLinkConfig.xml");

		// Startup continues only if all five config files exist under CfgPath; if any one is
		// absent, the exit dialog is shown instead.
		if (Log_file.exists() && media_server_agent_file.exists()
				&& n8config_file.exists() && LogFileUpdateConfig_file.exists()
				&& ShortLinkConfig_file.exists()) {
			// Marked initialized before configuring, so onBootFailed ignores later errors and
			// onNewIntent is allowed to re-run the version check.
			MeetingApplication.shareInstance().setInit(true);
			MeetingManager.getInstance()
					.init(getApplicationContext());
			MeetingManager.getInstance().setConfigPath(
					SettingData.getInstance().CfgPath);
			MeetingManager.getInstance().setContactOperationImp(
					ContactManager.getInstance(getApplicationContext()));

			MeetingManager.getInstance().setHostAgentOperation(
					HostAgentClient.getInstance());

			MeetingManager.getInstance().setLogPath(
					SettingData.getInstance().LogFileOutPath);

			// 设置会议的RC地址
			SharedPreferences sharedPreferences = MeetingApplication
					.shareInstance().getSharedPreferences("shareHttpRequestConfig", MODE_PRIVATE);
			if(sharedPreferences != null){
				// With no stored RC_URL, an empty address is passed on.
				MeetingManager.getInstance().setRcAddress(sharedPreferences.getString("RC_URL", ""));
			}
			MeetingManager.getInstance().setProjectType(3, "HVS");
			//设置AccountManagerOperationImpl接口实现类（实现了登录，退出操作）
			MeetingManager.getInstance().setAccountManagerOperation(
					AccountManager.getInstance(getApplicationContext()));
			// 是否允许使用移动网络
			SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
			// Mobile-network use stays disallowed until the "webSetting" preference has been set
			// to true.
			boolean Network = sp.getBoolean("webSetting", false);
			MeetingManager.getInstance().setIsAllowMobileNet(Network);
			
			AccountManager.LoginState loginState = AccountManager.getInstance(
					getApplicationContext()).getLoginState();
			CustomLog.i(TAG, "SplashActivity::onBootSuccess 登录状态:  " + loginState);
			// Only ONLINE and OFFLINE lead anywhere; in any other state the splash stays open
			// without navigating.
			if (loginState == AccountManager.LoginState.ONLINE) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				i.putExtra("urlMeetingId", urlMeetingId);
				startActivity(i);
				finish();
			}
			else if (loginState == AccountManager.LoginState.OFFLINE) {
				//无闪屏
				login();
			} 
		} else {
			CustomLog.d(TAG, "SD卡不可用");
			final CustomDialog dialog = new CustomDialog(
					SplashActivity.this);
			dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
				@Override
				public void onClick(CustomDialog customDialog) {
					dialog.cancel();
					SplashActivity.this.finish();
					// Kills the process after finishing, so the app cannot continue without its
					// config files.
					System.exit(0);
				}
			});
			dialog.setTip("SD卡不可用");
			dialog.removeCancelBtn();
			dialog.setCancelable(false);
			dialog.setOkBtnText("退出");
			dialog.show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 启动流程停在下载更新询问步骤时, 返回后继续执行
		if (mBootManager != null
				&& mBootManager.getCurrentStep() == BootManager.MSG_CHECK_APP_VERSION) {
			CustomLog.d(TAG, "SplashActivity::onResume 继续执行检测应用版本");
			mBootManager.retry(mBootManager.getCurrentStep());
		}
		// Runs on every resume, not only on the first launch.
		SyOnlineUtil.autoLoginIM(con);
	}

	private void onBootFailed(int step, int errorLevel, String errorMsg) {
		CustomLog.e(TAG, "启动出错!  errorMsg: " + errorMsg);
		// Failures that arrive once initialization is complete are only logged, so they cannot
		// raise a dialog over a running app.
		if (MeetingApplication.shareInstance().getInitStatus()) {
			CustomLog.e(TAG, "启动已完成，不处理启动出错信息!");
			return;
		}

		final CustomDialog dialog = new CustomDialog(
				this);
		dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
			@Override
			public void onClick(CustomDialog customDialog) {
				// The dialog can't be cancelled, so this button is the only way past a failed
				// boot, and it leaves the app.
				MeetingApplication.shareInstance().exit();
			}
		});
		dialog.setTip("网络异常，请检查网络连接！");
		dialog.removeCancelBtn();
		dialog.setCancelable(false);
		dialog.setOkBtnText("确定");
		dialog.show();
	}

	/**
	 * 无闪屏 登录
	 */
	private void login() {
		UserData ud = AccountManager.getUser();
	       // Automatic login needs a stored user with a non-empty video account; otherwise the
	       // login screen opens directly.
	       if(ud!=null &&!TextUtils.isEmpty(ud.getAppVideoAccount())){
				// The callback is registered before login() is called, so the result is delivered
				// here; either outcome finishes the splash.
				AccountManager.getInstance(
						MeetingApplication.shareInstance())
						.registerLoginCallback(new AccountManager.LoginListener(){
							@Override
							public void onLoginFailed(int errorCode,String msg) {
								CustomLog.e(TAG, "自动登录出错!  errorMsg: " + msg);
								Intent i = new Intent();
								i.setClass(SplashActivity.this, LoginActivity.class);
								startActivity(i);
								SplashActivity.this.finish();
							}
							@Override
							public void onLoginSuccess(AccountInfo account) {
								System.out.println("已经检测过，进入主页");
								MobclickAgent.onEvent(SplashActivity.this, "1003");

								Intent i = new Intent(SplashActivity.this,
										MainActivity.class);
								i.putExtra("urlMeetingId", urlMeetingId);
								startActivity(i);
								SplashActivity.this.finish();
							}
						});
				AccountManager.getInstance(
						MeetingApplication.shareInstance()).login();
		       }else{
	        Intent i = new Intent();
	        i.setClass(this, LoginActivity.class);
	        startActivity(i);
	        finish();
		       }
	}
	
	// 版本检查是否需要更新
		private void checkVersion() {

			// The HTTP check must stay off the main thread; every outcome is sent to
			// mAppUpdateHandler rather than touching the UI from here.
			new Thread() {
				@Override
				public void run() {
					if (isNeedUpdate()) {
						if (!TextUtils.isEmpty(mAppUdateURL)) {
							// 检测是否已下载
							SharedPreferences sp = getSharedPreferences(
									APP_UPDATE_SHAREPRE, MODE_PRIVATE);
							long downId = sp.getLong(APP_DOWNLOAD_ID, -1);
							int currentCode = sp.getInt(
									APP_DOWNLOAD_VERSION_CODE, 0);
							// A stored download is reused only if it was for this exact server
							// version; the default of 0 never matches a real code, so a first
							// launch always prompts.
							if (currentCode == mNewVersionCode) {
								//检测已下载版本是否下载成功
								if (downId != -1) {
									int status = getDownloadStatus(downId);
									if (status == DownloadManager.STATUS_RUNNING
											|| status == DownloadManager.STATUS_PENDING) {
										mAppUpdateHandler
												.sendEmptyMessage(APP_UPDATE_MSG_RUNNING);
									} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
										Message msg = new Message();
										msg.what = APP_UPDATE_MSG_SUCCESS;
										Bundle data = new Bundle();
										data.putLong(APP_DOWNLOAD_ID, downId);
										msg.setData(data);
										mAppUpdateHandler.sendMessage(msg);
									} else {
										mAppUpdateHandler
												.sendEmptyMessage(APP_UPDATE_MSG_START);
									}
								} else {
									mAppUpdateHandler
											.sendEmptyMessage(APP_UPDATE_MSG_START);
								}
							} else {
								mAppUpdateHandler
										.sendEmptyMessage(APP_UPDATE_MSG_START);
							}
						} else {
							mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_BOOT_DONE);
						}
					} else {
						mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_BOOT_DONE);
					}
				}
			}.start();
		}
		
		private boolean isNeedUpdate() {
			Log.e(TAG, "---------thread-----"+Thread.currentThread().getName());
			HttpClient client = new DefaultHttpClient();
			try{
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("appType", "android"));
				// The stored UPDATE_CHECK_URL overrides the built-in default endpoint.
				HttpPost post = new HttpPost(getSharedPreferences("shareHttpRequestConfig", MODE_PRIVATE)
						.getString("UPDATE_CHECK_URL", "http://update-server.example/portal/app/appVersion"));
				HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				int resCode = response.getStatusLine().getStatusCode();
				String result = EntityUtils.toString(response.getEntity(), "utf-8");
				// Needs HTTP 200, a non-empty body and a JSON "code" of 0; anything else, or any
				// exception such as a missing key, returns false and startup proceeds.
				if(resCode == 200 && !TextUtils.isEmpty(result)){
					JSONObject obj = new JSONObject(result);
					int code = obj.getInt("code");
					if(code == 0){
						JSONObject content = obj.getJSONObject("data");
						// These fields are written even when no update is needed, and later read
						// by the handler.
						mAppUdateURL = content.getString("downloadUrl");
						isForce = content.getInt("isForce") == 1 ? true : false;
						mNewVersionCode = content.getInt("serviceVersionCode");
						// With a server code of 12 and an installed code of 11, this returns true;
						// with 11 and 11 it returns false.
						if(mNewVersionCode > getVersion(this)){
							return true;
						}
					}
				}
				Log.e(TAG, "resCode ========= "+ resCode);
				Log.e(TAG, "result ======== "+ result);
			}catch (Exception e){
				e.printStackTrace();
			}finally{
				client.getConnectionManager().shutdown();
			}
			return false;
		}
		
		private int getVersion(Context context)
		{
			// Stays -1 when the package lookup fails, so any server code of 0 or more then counts
			// as newer.
			int versionCode = -1;
		    try {
		        String pkName = context.getPackageName();
		        versionCode = context.getPackageManager().
		        getPackageInfo(pkName, 0).versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    return versionCode;
		}

		@SuppressLint("HandlerLeak")
		private Handler mAppUpdateHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// A forced update blocks startup behind a dialog that closes the splash; an
				// optional one just continues the boot.
				case APP_UPDATE_MSG_RUNNING:
					if (isForce) {						
						CustomDialog cd = new CustomDialog(SplashActivity.this);
						cd.setTip("更新正在下载中，请留意通知栏");
						cd.setTitle("版本更新");
						cd.setCancelable(false);
						cd.removeCancelBtn();
						cd.setOkBtnText("确定");
						cd.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
							@Override
							public void onClick(CustomDialog customDialog) {
								customDialog.dismiss();
								finish();
							}
						});
						cd.show();
					} else {//非强制更新, 继续启动
						mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_BOOT_DONE);
					}
					break;
				case APP_UPDATE_MSG_START:
					// Cancel either closes the splash when the update is forced or continues the
					// boot; OK starts the download.
					CustomDialog dialog = new CustomDialog(SplashActivity.this);
					dialog.setTitle("版本更新");
					dialog.setTip(isForce ? "发现新版本客户端，需更新后才能继续使用，是否更新？"
							: "发现新版本客户端，是否现在更新？");
					dialog.setCancelable(false);
					dialog.setOkBtnText("更新");
					dialog.setCancelBtnText(isForce ? "取消退出" : "以后更新");
					dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
						@Override
						public void onClick(CustomDialog customDialog) {
							customDialog.dismiss();
							if (isForce) {
								finish();
							} else {
								mAppUpdateHandler
										.sendEmptyMessage(APP_UPDATE_MSG_BOOT_DONE);
							}
						}
					});
					dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
						@Override
						public void onClick(CustomDialog customDialog) {
							customDialog.dismiss();
							startDownApk();
						}
					});
					dialog.show();
					break;
				case APP_UPDATE_MSG_SUCCESS:
					// The download id travels in the message bundle under the APP_DOWNLOAD_ID key.
					installApk(msg.getData().getLong(APP_DOWNLOAD_ID));
					break;
				case APP_UPDATE_MSG_BOOT_DONE:
					// Only the version-check path reaches onBootSuccess; BootManager's own success
					// callback goes through checkVersion first.
					onBootSuccess();
					break;
				default:
					break;
				}
			}
		};

		private void startDownApk() {
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(mAppUdateURL));
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// installApk looks for this same fixed file name, so the two must stay in step.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, "syonline.apk");
			request.setTitle("兽医在线更新");
			request.setDescription("下载完成后点击安装");
			// 最重要的，设置类型为安装程序类型
			request.setMimeType("application/vnd.android.package-archive");
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			long downId = dm.enqueue(request);

			SharedPreferences sp = getSharedPreferences(APP_UPDATE_SHAREPRE,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Records the id and version so the next checkVersion can detect a running or finished
			// download for the same version.
			editor.putLong(APP_DOWNLOAD_ID, downId);
			editor.putInt(APP_DOWNLOAD_VERSION_CODE, mNewVersionCode);
			editor.commit();
			// A forced update closes the app while downloading; an optional one carries on with
			// startup.
			if (isForce) {
				Toast.makeText(MeetingApplication.shareInstance(),"更新下载中，请留意通知栏消息！", Toast.LENGTH_LONG).show();
				finish();
			} else {
				mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_BOOT_DONE);
			}
		}

		private void installApk(long downId) {
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Intent it = new Intent("android.intent.action.VIEW");
			Uri fileUri = dm.getUriForDownloadedFile(downId);
			// Both the DownloadManager URI and the file in public Downloads must exist before
			// installing.
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "syonline.apk");
			if (fileUri != null && file.exists()) {
				// 文件过小视为下载不完整, 重新提示更新
				if (file.length() < 1024*1024*2) {
					mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_START);
				} else {
					it.setDataAndType(fileUri, "application/vnd.android.package-archive");
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
					finish();
				}
			} else {
				mAppUpdateHandler.sendEmptyMessage(APP_UPDATE_MSG_START);
			}
		}
		
		private int getDownloadStatus(long downId) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downId);
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor c = dm.query(query);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						// Reads the status of the single row matching the id; the cursor is closed
						// in every case.
						return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					}
				} finally {
					c.close();
				}
			}
			// A null cursor or no matching row counts as failed, which checkVersion treats as a
			// reason to start a fresh download.
			return DownloadManager.STATUS_FAILED;
		}
}
