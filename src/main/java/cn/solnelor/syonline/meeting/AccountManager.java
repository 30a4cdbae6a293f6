/*
 * Runs one app-wide account session: login() either sends a password request or reuses a token
 * cached in the "share" SharedPreferences. On success, onLoginSuccess caches the session, hands
 * account data to the meeting, contact, messaging and upload managers, broadcasts, and starts the
 * IM SDK login. logout() and exitLoginState undo that setup, and logout also wipes the cache.
 * State is shared through the static user (stored as JSON under USER_INFO), mAccountInfo,
 * loginState and USE_PASSWD_LOGIN. The user must be set through setUser or initUserInfo before
 * login(), because login() reads its credentials from the user.
 */
package cn.solnelor.syonline.meeting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.accountoperate.LoginActivity;
import cn.solnelor.syonline.contact.manager.ContactManager;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.forceoffline.OfflineMessageManage;
import cn.solnelor.syonline.incoming.HostAgentClient;
import cn.solnelor.syonline.incoming.IncomingMessageManage;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.datacenter.enterprisecenter.Login4Mobile;
import cn.obvolor.datacenter.enterprisecenter.SearchAccount;
import cn.obvolor.datacenter.enterprisecenter.SetAccountAttr;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.enterprisecenter.data.DeviceType;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.datacenter.meetingmanage.BindToken;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.dep.FileUploadManager;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.AccountManagerOperation;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.google.gson.Gson;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.timchat.utils.IMUtils;

import java.util.List;

public class AccountManager implements AccountManagerOperation {

	/**
	 * Used once per attempt: onLoginSuccess and onLoginFailed each unregister the listener after
	 * calling it, so a caller must register again before each login.
	 */
	public interface LoginListener {
		void onLoginSuccess(AccountInfo accountInfo);

		void onLoginFailed(int statusCode, String statusInfo);
	}

	/**
	 * OFFLINE is the starting value and is set again by exitLoginState; ONLINE is set only at the
	 * very end of onLoginSuccess.
	 */
	public enum LoginState {
		ONLINE, OFFLINE
	}

	private final String TAG = getClass().getName();

	/**
	 * Holds epoch seconds for when the cached access token last changed; readLoginCache rejects
	 * the cache 27 days after this stamp.
	 */
	private static final String CACHE_TIME = "cacheTime";
	/**
	 * Key for the Gson JSON of the static user, written by setLoginCache and saveUserInfo and read
	 * by initUserInfo.
	 */
	private static final String USER_INFO = "UserInfo";
	public final static String LOGIN_BROADCAST = "cn.obvolor.meeting.login";
	public final static String LOGOUT_BROADCAST = "cn.obvolor.meeting.logout";

	public final static String PRODUCTID = "all";
	public final static String APPTYPE = "mobile";

	/**
	 * Created on the first getInstance call; the Context from that call is kept for every later
	 * intent and broadcast, and later Context arguments are ignored.
	 */
	private static AccountManager mInstance;

	private Context mContext;

	/**
	 * The password login request in flight. It is nulled after success, or after a failure that
	 * had a registered callback, and cancelLogin uses it.
	 */
	private Login4Mobile loginForMobile;
	private LoginListener callback;

	// 判断是否使用密码登录
	private boolean USE_PASSWD_LOGIN = false;

	// 本次登录绑定Token失败后是否已再次绑定
	private boolean bindTokenRetried = false;

	private LoginState loginState = LoginState.OFFLINE;
	private AccountInfo mAccountInfo;
	private String imei;

	/**
	 * Static and shared by all callers. It holds the video account and password read by login()
	 * and the IM identifier and signature read by setIMLogin; clearLoginCache nulls it.
	 */
	public static UserData user;

	private AccountManager(Context context) {

		CustomLog.i(TAG, "AccountManager 初始化");

		mContext = context;
	}

	public static AccountManager getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new AccountManager(context);
		}

		return mInstance;
	}

	/**
	 * Never returns null. With no session it drops the login state, opens SplashActivity if the
	 * application reports it is not initialised, and returns an empty AccountInfo.
	 */
	public AccountInfo getAccountInfo() {
		if (this.mAccountInfo == null) {
			CustomLog.e(TAG, "AccoutManager::getAccountInfo == null,需要从新登陆");
			this.exitLoginState();
			if (!MeetingApplication.shareInstance().getInitStatus()) {
				Intent intent = new Intent();
				intent.setClass(mContext, SplashActivity.class);
				// NEW_TASK is required because mContext may not be an Activity, and Android needs
				// this flag to start an activity from any other Context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
			return new AccountInfo();
		}
		return this.mAccountInfo;
	}

	@Override
	public void tokenAuthFail(int errorCode) {

		logout();

		CustomToast.show(mContext, "服务器连接失败，请稍后再试(" + errorCode + ")",
				Toast.LENGTH_LONG);
	}

	/**
	 * Returns "" when there is no session, so callers get a string rather than a missing object.
	 */
	public String getToken() {

		String token = "";

		if (mAccountInfo != null) {
			token = mAccountInfo.accesstoken;
		}

		return token;
	}

	public void registerLoginCallback(LoginListener callback) {
		CustomLog.i(TAG, "AccountManager::registerLoginCallback");
		this.callback = callback;
	}

	/**
	 * Clears the slot only when the given listener equals the registered one, so a stale listener
	 * cannot remove a newer one.
	 */
	public void unregisterLoginCallback(LoginListener callback) {
		CustomLog.i(TAG, "AccountManager::unregisterLoginCallback");
		if (this.callback != null && this.callback.equals(callback)) {
			this.callback = null;
		}
	}

	/**
	 * Checks credentials from the static user first; if either is empty it fails with -1 and makes
	 * no network call.
	 */
	public void login() {

		// Reset on every attempt, so each login() allows exactly one bindToken retry.
		bindTokenRetried = false;
		String nube = "";
		String passwd = "";
		if (user != null) {
			nube = user.getAppVideoAccount();
			passwd = user.getAppVideoPwd();
		}

		if (nube.equals("") || passwd.equals("")) {
			onLoginFailed(-1, "无保存的登录数据");
		} else if (USE_PASSWD_LOGIN || !readLoginCache()) {

			// Reached when USE_PASSWD_LOGIN is set or readLoginCache returns false. Because ||
			// short-circuits, the cache and its SearchAccount refresh are consulted only when
			// USE_PASSWD_LOGIN is false.
			loginForMobile = new Login4Mobile() {

				@Override
				protected void onSuccess(AccountInfo responseContent) {
					CustomLog.i(TAG, "Login成功 " + "nube: "
							+ responseContent.nubeNumber + " | nickName: "
							+ responseContent.nickName);
					KeyEventWrite.write("100010_ok_Mobile_"
							+ responseContent.nubeNumber);
					mAccountInfo = responseContent;
					// When the session is already ONLINE, only mAccountInfo is replaced and the
					// token is bound again; subsystems are not set up a second time.
					if (getLoginState() == LoginState.OFFLINE) {
						onLoginSuccess();
					}
					bindToken();
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					CustomLog.i(TAG, "Login失败  " + "rc: " + statusCode
							+ " msg: " + statusInfo);
					KeyEventWrite.write("100010_fail_Mobile_"
							+ statusCode + "-" + statusInfo);
					onLoginFailed(statusCode, statusInfo);

				}
			};
			// The MD5 digest from CommonUtil.string2MD5 is sent instead of the stored password
			// text.
			loginForMobile.login(nube, CommonUtil.string2MD5(passwd),
					DeviceType.ANDROID_JIHY);
		} else {
			// Cache branch: readLoginCache has already filled mAccountInfo, so the session is
			// brought up without a login request.
			CustomLog.i(TAG,
					"AccountManager::login() 存在缓存登录数据，使用缓存数据");

			USE_PASSWD_LOGIN = false;
			if (getLoginState() == LoginState.OFFLINE) {
				onLoginSuccess();
			}
			bindToken();
		}
	}

	/**
	 * IM登录
	 * 
	 * @param con
	 * @param identify
	 * @param userSig
	 */
	public void setIMLogin(final Context con, String identify, String userSig) {
		// If either value is empty, nothing happens and no callback runs.
		if (!TextUtils.isEmpty(identify) && !TextUtils.isEmpty(userSig)) {
			CustomLog.e(TAG, "云通信SDK准备登录 identify=" + identify);
			IMUtils.setLogin(identify, userSig, new TIMCallBack() {
				@Override
				public void onSuccess() {
					// The static user's name, logo and IM account are copied into the IM SDK's
					// Constant and conversation info before the IM login is marked as successful.
					if (user != null) {
						String name = user.getName();
						String logo = user.getLogo();
						// 获取identifier
						String sender = user.getAppImAccount();
						// 配置文件Constant
						com.tencent.qcloud.sdk.Constant.setFaceUrlLogin(logo);
						com.tencent.qcloud.sdk.Constant.setNameLogin(name);
						com.tencent.qcloud.sdk.Constant
								.putUserInfoToConversation(sender, name, logo);
					}
					IMUtils.setLoginSuccess(con);
					setIMForceOfflineListener();
				}

				@Override
				public void onError(int code, String msg) {
					Log.e(TAG, "云通信登录 error : code " + code + " " + msg);
					// Only code 6200 is handled, by showing the no_network_connect string; any
					// other code is only logged.
					switch (code) {
					case 6200:
						IMUtils.showToast(
								con.getString(R.string.no_network_connect), con);
						break;
					}
				}
			});
		}
	}

	/**
	 * Force-offline and expired-signature events both open the same dialog on the application
	 * context.
	 */
	public void setIMForceOfflineListener() {
		TIMManager.getInstance().setUserStatusListener(
				new TIMUserStatusListener() {
					@Override
					public void onForceOffline() {
						Log.d(TAG, "receive force offline message");
						SyOnlineUtil.showForceOfflineDialog(MeetingApplication
								.shareInstance());
					}

					@Override
					public void onUserSigExpired() {
						SyOnlineUtil.showForceOfflineDialog(MeetingApplication
								.shareInstance());
					}
				});
	}

	/**
	 * Reloads the user from preferences and reruns session setup with the current mAccountInfo;
	 * onLoginSuccess returns at once if mAccountInfo is null.
	 */
	public void recoverLoginInfo() {
		initUserInfo();
		onLoginSuccess();

		if (user != null) {
			String identify = user.getAppImAccount();
			String userSig = user.getAppImSig();
			if (!TextUtils.isEmpty(identify) && !TextUtils.isEmpty(userSig)) {
				setIMLogin(mContext, identify, userSig);
			}
		}

	}

	/**
	 * Order matters: the cache is written and the callback runs before the subsystems start.
	 * loginState becomes ONLINE only after every init, so getLoginState reports OFFLINE until
	 * then.
	 */
	private void onLoginSuccess() {
		if (mAccountInfo == null) {
			CustomLog.e(TAG, "AccountManager::onLoginSuccess mAccountInfo == null");
			return;
		}
		KeyEventWrite.write("100010_ok_" + mAccountInfo.nubeNumber);
		setLoginCache();
		
		if(mAccountInfo!=null) {
			InfoReportManager.setVideoId(mAccountInfo.nubeNumber);
		}		
		
		// The device id reported is the hardware model string, not a unique identifier.
		InfoReportManager.setDeviceId(android.os.Build.MODEL);

		if (callback != null) {
			// The listener receives a new AccountInfo built from mAccountInfo, then is
			// unregistered.
			callback.onLoginSuccess(new AccountInfo(mAccountInfo));
			unregisterLoginCallback(callback);
		}
		MeetingManager.getInstance().setAccountID(mAccountInfo.nubeNumber);
		MeetingManager.getInstance().setAccountName(mAccountInfo.nickName);
		MeetingManager.getInstance().setPhoneNumber(mAccountInfo.mobile);
		sendLoginBroadcast();

		// 初始化联系人相关
		ContactManager.getInstance(MeetingApplication.shareInstance())
				.initData(mAccountInfo.nubeNumber);

		// Connects using the local and UI command IP/port pairs from SettingData.HostAgentConfig.
		HostAgentClient.getInstance().init(
				mContext,
				SettingData.getInstance().HostAgentConfig.LocalCmdIp,
				SettingData.getInstance().HostAgentConfig.LocalCmdPort,
				SettingData.getInstance().HostAgentConfig.UICmdIp,
				SettingData.getInstance().HostAgentConfig.UICmdPort);
		// 初始化即时消息
		IncomingMessageManage.getInstance().init(
				mContext.getApplicationContext());

		// 初始化离线重连异步消息处理
		OfflineMessageManage.getInstance().init(
				mContext.getApplicationContext());

		// 初始化头像上传
		FileUploadManager.getInstance().init(mContext);

		this.loginState = LoginState.ONLINE;
		// With the request cleared, a later cancelLogin does nothing.
		this.loginForMobile = null;

		if (user != null) {
			this.setIMLogin(mContext, user.getAppImAccount(), user.getAppImSig());
		}
		
		updateNameToGalnefen();
	}

	/**
	 * Sends the static user's name with the current token through SetAccountAttr. On success the
	 * name is pushed into the user, the IM Constant, mAccountInfo and MeetingManager. On failure,
	 * only non-network codes equal to tokenUnExist or tokenInvalid lead to tokenAuthFail and
	 * logout.
	 */
	private void updateNameToGalnefen() {
		if (user != null) {
			// getUser is static and reloads the user from preferences before its name is read.
			final String newmeetingname = this.getUser().getName();
			String token = this.getToken();
			SetAccountAttr setaccountatt = new SetAccountAttr() {
				@Override
				protected void onSuccess(ResponseEmpty responseContent) {
					CustomLog.e("updateNameToGalnefen", "修改头像成功");
					UserData ud = AccountManager.getUser();
					ud.setName(newmeetingname);
					// 配置文件Constant
					com.tencent.qcloud.sdk.Constant.setNameLogin(newmeetingname);
					// setAccountName also writes the new name to the "nickname" preference key.
					AccountManager.this.setAccountName(ud.getName());
					MeetingManager.getInstance().setAccountName(ud.getName());
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					CustomLog.e("updateNameToGalnefen", "修改头像失败"
							+ String.valueOf(statusCode) + "&&" + statusInfo);
					// Network errors are ignored, so a lost connection does not force a logout.
					if (!HttpErrorCode.checkNetworkError(statusCode)) {
						if (statusCode == SettingData.getInstance().tokenUnExist
								|| statusCode == SettingData.getInstance().tokenInvalid) {
							AccountManager.getInstance(mContext).tokenAuthFail(
									statusCode);
						}
					}
				}
			};
			setaccountatt.setAccountAttr(newmeetingname, token);
		}
	}

	/**
	 * The request reference is cleared only when a callback was registered; otherwise the failure
	 * is only logged.
	 */
	private void onLoginFailed(int statusCode, String statusInfo) {

		CustomLog.e(TAG, "AccountManager::onLoginFailed 登录失败. status: "
				+ statusCode + " |info: " + statusInfo);

		if (callback != null) {
			callback.onLoginFailed(statusCode, statusInfo);
			unregisterLoginCallback(callback);
			loginForMobile = null;
		}
	}

	/**
	 * Returns true as soon as a non-empty cached token within 27 days is found and mAccountInfo is
	 * rebuilt from preferences. The SearchAccount refresh runs afterwards and does not affect the
	 * result.
	 */
	public boolean readLoginCache() {

		boolean result = false;

		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);

		long cacheTime = sharedPreferences.getLong(CACHE_TIME, 0);

		// The limit is 3600*24*27 = 2,332,800 seconds. A stamp of 0 (never cached, or cleared)
		// always exceeds it, so false is returned.
		if ((System.currentTimeMillis() / 1000) - cacheTime > 3600 * 24 * 27) {
			CustomLog.i(TAG, "缓存数据超过27天，不再使用缓存数据，进行登录！");
			return result;
		}

		String token = sharedPreferences.getString("accessToken", "");

		if (!token.equals("")) {

			mAccountInfo = new AccountInfo();
			mAccountInfo.accesstoken = token;
			mAccountInfo.headUrl = sharedPreferences.getString("headUrl", "");
			mAccountInfo.nubeNumber = sharedPreferences.getString("nubeNumber",
					"");
			mAccountInfo.mobile = sharedPreferences.getString("mobile", "");
			mAccountInfo.nickName = sharedPreferences.getString("nickname", "");
			// Defaults to 1, the same value clearLoginCache writes back.
			mAccountInfo.serviceType = sharedPreferences.getInt("serviceType",
					1);
			mAccountInfo.useStartTime = sharedPreferences.getString(
					"useStartTime", "");
			mAccountInfo.useEndTime = sharedPreferences.getString("useEndTime",
					"");

			result = true;
			SearchAccount searchAccount = new SearchAccount() {

				@Override
				protected void onSuccess(List<Users> responseContent) {
					super.onSuccess(responseContent);
					// An empty or null result leaves the cache alone; only the first Users entry
					// is compared.
					if (responseContent == null
							|| responseContent.size() == 0) {
						return;
					}
					Users user = responseContent.get(0);

					if (mAccountInfo != null) {
						// If serviceType differs, or useEndTime differs ignoring case, both fields
						// are updated in memory and in preferences.
						if (mAccountInfo.serviceType != user.serviceType
								|| !mAccountInfo.useEndTime
										.equalsIgnoreCase(user.useEndTime)) {
							CustomLog.i(TAG,
									"AccountManager::searchAccount() serviceType发生改变，更新为 "
											+ user.serviceType);
							mAccountInfo.serviceType = user.serviceType;
							mAccountInfo.useEndTime = user.useEndTime;

							SharedPreferences.Editor edit = sharedPreferences
									.edit();
							edit.putInt("serviceType",
									mAccountInfo.serviceType);
							edit.putString("useEndTime",
									mAccountInfo.useEndTime);
							edit.commit();
						}
					} else {
						CustomLog.i(TAG, "mAccountInfo==null");
					}
				}

				@Override
				protected void onFail(int statusCode, String statusInfo) {
					super.onFail(statusCode, statusInfo);
					CustomLog.i(TAG,
							"AccountManager::searchAccount() 更新serviceType失败 ");
				}
			};
			searchAccount.searchAccount(new String[] { mAccountInfo.nubeNumber });
		}

		return result;
	}

	/**
	 * CACHE_TIME is restamped only when the token differs from the stored one. Example: token T is
	 * stamped at day 0; a cache login on day 10 writes T again, so the stamp stays at day 0 and
	 * the cache expires on day 27.
	 */
	private void setLoginCache() {

		if (mAccountInfo != null) {

			CustomLog.i(TAG, "AccountManager::setLoginCache() 缓存登录成功数据");

			SharedPreferences sharedPreferences = MeetingApplication
					.shareInstance().getSharedPreferences("share",
							Context.MODE_PRIVATE);

			SharedPreferences.Editor edit = sharedPreferences.edit();

			String token = sharedPreferences.getString("accessToken", "");

			if (!token.equals(mAccountInfo.accesstoken)) {
				edit.putLong(CACHE_TIME, System.currentTimeMillis() / 1000);
			}
			Gson gson = new Gson();
			// The whole static user, including its video account and password fields, is stored as
			// JSON beside the session fields.
			String json = gson.toJson(user);

			edit.putString(USER_INFO, json);
			edit.putString("accessToken", mAccountInfo.accesstoken);
			edit.putString("nubeNumber", mAccountInfo.nubeNumber);
			edit.putString("nickname", mAccountInfo.nickName);
			edit.putString("headUrl", mAccountInfo.headUrl);
			edit.putInt("serviceType", mAccountInfo.serviceType);
			edit.putString("useStartTime", mAccountInfo.useStartTime);
			edit.putString("useEndTime", mAccountInfo.useEndTime);
			edit.putString("mobile", mAccountInfo.mobile);

			edit.commit();
		}
	}

	/**
	 * Leaves user unchanged when the stored JSON is empty, as it is after clearLoginCache.
	 */
	public static void initUserInfo() {
		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);
		String content = sharedPreferences.getString(USER_INFO, "");
		if (!TextUtils.isEmpty(content)) {
			Gson gson = new Gson();
			user = gson.fromJson(content, UserData.class);
		}
	}

	public static void saveUserInfo(UserData user) {
		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);
		AccountManager.user = user;
		Gson gson = new Gson();
		String json = gson.toJson(AccountManager.user);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(USER_INFO, json);
		edit.commit();
	}

	/**
	 * Resets every key to the default that readLoginCache falls back on; the empty token and zero
	 * stamp both make the cache unusable. Nulling user makes login() fail with -1 until a user is
	 * set again.
	 */
	private void clearLoginCache() {
		CustomLog.i(TAG, "AccountManager::clearLoginCache() 清除登录成功数据");

		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sharedPreferences.edit();

		edit.putString(USER_INFO, "");
		edit.putString("accessToken", "");
		edit.putString("nickname", "");
		edit.putString("headUrl", "");
		edit.putInt("serviceType", 1);
		edit.putString("useStartTime", "");
		edit.putString("useEndTime", "");
		edit.putString("mobile", "");
		edit.putString("nubeNumber", "");
		edit.putLong(CACHE_TIME, 0);

		edit.commit();
		user = null;
	}

	/**
	 * Registers the access token with the account's number and nickname. Both callbacks check
	 * mAccountInfo again, because exitLoginState may null it before the response arrives.
	 */
	private void bindToken() {

		if (this.mAccountInfo == null) {
			CustomLog.e(TAG, "AccountManager bindToken 失败: mAccountInfo == null");
			return;
		}

		BindToken bind = new BindToken() {

			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				CustomLog.d(TAG, "AccountManager bindToken 成功");
				if (mAccountInfo == null) {
					CustomLog
							.e(TAG,
									"AccountManager bindToken 失败: mAccountInfo == null");
					return;
				}
				KeyEventWrite.write("100011_ok_" + mAccountInfo.nubeNumber);	
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				CustomLog.e(TAG, "AccountManager bindToken 失败");
				if (mAccountInfo == null) {
					CustomLog
							.e(TAG,
									"AccountManager bindToken 失败: mAccountInfo == null");
					return;
				}
				KeyEventWrite.write("100011_fail_"
						+ mAccountInfo.nubeNumber + "_" + statusCode
						+ "_" + statusInfo);

				// Failure leads to one retry only; see bindTokenAgain.
				bindTokenAgain();
			}

		};
		CustomLog.d(TAG, "AccountManager::bindToken  " + "nube: "
				+ mAccountInfo.nubeNumber + " name: "
				+ mAccountInfo.nickName);
		bind.bindToken(mAccountInfo.nubeNumber, mAccountInfo.accesstoken,
				mAccountInfo.nickName);
	}

	/**
	 * At most two bind attempts are made per login() call. Example: the first failure sets the
	 * flag and binds again; a second failure finds the flag set and stops.
	 */
	private void bindTokenAgain() {
		if (bindTokenRetried) {
			CustomLog.e(TAG, "再次绑定Token仍失败，不再绑定");
			return;
		}
		bindTokenRetried = true;
		CustomLog.d(TAG, "绑定Token失败，再次绑定");

		bindToken();
	}

	/**
	 * An ONLINE session is ended first. The credentials are stored only if a user exists; with no
	 * user, login() fails with -1. Setting USE_PASSWD_LOGIN forces the network path.
	 */
	public void login(String account, String passwd) {

		if (getLoginState() == LoginState.ONLINE) {

			CustomLog.i(TAG, "Account当前处于登录状态，先退出登录!");

			// 退出之前的状态
			exitLoginState();
		}

		if (user != null) {
			user.setAppVideoAccount(account);
			user.setAppVideoPwd(passwd);
		}

		USE_PASSWD_LOGIN = true;
		login();
	}

	/**
	 * Has effect only while a password request is in flight; it does not call the listener itself.
	 */
	public void cancelLogin() {

		if (loginForMobile != null) {
			loginForMobile.cancel();
		}
	}

	/**
	 * Order: tear down the session, wipe the cache, log out of IM, clear the activity stack, then
	 * open LoginActivity in a new task.
	 */
	public void logout() {

		CustomLog.d(TAG, "AccountManager::logout");

		exitLoginState();
		clearLoginCache();

		// 退出IM登录
		IMUtils.setIMLogout();

		// 跳转到登录界面
		MeetingApplication.shareInstance().clearTaskStack();
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Does nothing when already OFFLINE. The cache is kept; only logout clears it.
	 */
	public void exitLoginState() {

		CustomLog.d(TAG, "AccountManager::exitLoginState");

		if (getLoginState() == LoginState.OFFLINE) {
			CustomLog
					.e(TAG,
							"AccountManager::exitLoginState, the state has been set to LoginState.OFFLINE, return!");
			return;
		}

		// 设置USE_PASSWD_LOGIN
		USE_PASSWD_LOGIN = true;

		this.loginState = LoginState.OFFLINE;
		// The broadcast goes out before mAccountInfo is nulled.
		sendLogoutBroadcast();
		mAccountInfo = null;

		MeetingManager.getInstance().setAccountID(null);

		MeetingManager.getInstance().setAccountName(null);

		// 退出联系人相关
		ContactManager.getInstance(MeetingApplication.shareInstance())
				.clearInfos();

		HostAgentClient.getInstance().release();
		IncomingMessageManage.getInstance().release();
		OfflineMessageManage.getInstance().release();
	}

	public LoginState getLoginState() {
		CustomLog.d(TAG, "AccountManager::getLoginState() " + loginState);

		return this.loginState;
	}

	private void sendLoginBroadcast() {

		Intent loginIntent = new Intent();
		loginIntent.setAction(LOGIN_BROADCAST);
		mContext.sendBroadcast(loginIntent);
	}

	private void sendLogoutBroadcast() {

		Intent logoutIntent = new Intent();
		logoutIntent.setAction(LOGOUT_BROADCAST);
		mContext.sendBroadcast(logoutIntent);
	}

	/**
	 * The IMEI is looked up again only while the cached value is null or empty;
	 * TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
	 */
	public String getDeviceImei() {

		if (imei == null || imei.equals("")) {
			TelephonyManager telephonyManager = (TelephonyManager) MeetingApplication
					.shareInstance().getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		}
		CustomLog.i(TAG, "AccountManager::getDeviceImei() imei: " + imei);
		return imei;
	}

	/**
	 * Updates the in-memory nickname and only the "nickname" preference key; it does nothing
	 * without a session.
	 */
	public void setAccountName(String name) {
		CustomLog.i(TAG, "AccountManager::setAccountName() name: " + name);
		if (this.mAccountInfo == null) {
			CustomLog
					.e(TAG,
							"AccountManager::setAccountName() 没有登录信息，无法设置参会名称 ");
			return;
		}

		this.mAccountInfo.nickName = name;

		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sharedPreferences.edit();

		edit.putString("nickname", mAccountInfo.nickName);

		edit.commit();
	}

	/**
	 * Like setAccountName, but for headUrl.
	 */
	public void setAccountHeadUrl(String url) {
		CustomLog.i(TAG, "AccountManager::setAccountHeadUrl() url: " + url);
		if (this.mAccountInfo == null) {
			CustomLog
					.e(TAG,
							"AccountManager::setAccountHeadUrl() 没有登录信息，无法设置头像信息 ");
			return;
		}

		this.mAccountInfo.headUrl = url;

		SharedPreferences sharedPreferences = MeetingApplication
				.shareInstance().getSharedPreferences("share",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sharedPreferences.edit();

		edit.putString("headUrl", mAccountInfo.headUrl);

		edit.commit();
	}

	/**
	 * Reloads from preferences on every call. When stored JSON exists, the static reference is
	 * replaced, so unsaved changes on the previous object no longer show through user.
	 */
	public static UserData getUser() {
		initUserInfo();
		return user;
	}

	/**
	 * Assigns and persists at once, so a later getUser reload returns the same data.
	 */
	public static void setUser(UserData user) {
		AccountManager.user = user;
		saveUserInfo(AccountManager.user);
	}
}
