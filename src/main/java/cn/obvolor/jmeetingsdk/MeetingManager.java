/*
 * Keeps, as one process-wide instance, what the app hands over at start-up and login: paths,
 * server address, project id, callback implementations, the mobile-network permission and the
 * current account. The app calls init and the setters first. joinMeeting records the joining
 * account, builds the room intent with token, meeting id and host id, and starts it only if the
 * network check passes. MeetingRoomActivity then reads these values back through the getters.
 */
package cn.obvolor.jmeetingsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.interfaces.AccountManagerOperation;
import cn.obvolor.meeting.interfaces.ContactOperation;
import cn.obvolor.meeting.interfaces.HostAgentOperation;
import cn.obvolor.util.CustomToast;

import com.tencent.TIMConversationType;

/**
 * 会议SDK的入口：应用在启动与登录时把配置交给它，会议室从这里取用
 */
public class MeetingManager {

	private static final String TAG = MeetingManager.class.getName();

	/**
	 * Created lazily by getInstance and cleared by release.
	 */
	private static MeetingManager mInstance;

	private Context mContext;
	private String mConfigPath;
	private String mLogPath;
	private String mRcAddress;
	private int mProjectType;
	private String mProjectId;
	private ContactOperation mContactOperation;
	private HostAgentOperation mHostAgentOperation;
	private AccountManagerOperation mAccountManagerOperation;
	/**
	 * False until setIsAllowMobileNet(true), so by default start() refuses to open the room on a
	 * mobile connection.
	 */
	private boolean mIsAllowMobileNet;
	private String mAccountID;
	private String mAccountName;
	private String mPhoneNumber;

	/**
	 * Synchronized so that two threads calling at the same moment cannot create two instances.
	 */
	public static synchronized MeetingManager getInstance() {
		if (mInstance == null) {
			mInstance = new MeetingManager();
		}
		return mInstance;
	}

	public void init(Context context) {
		CustomLog.i(TAG, "MeetingManager::init");
		// The application context is kept rather than the caller's, so this long-lived object
		// holds no Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 释放：清除所有配置
	 */
	public void release() {
		CustomLog.i(TAG, "MeetingManager::release");
		// Only the static reference is dropped. The next getInstance builds a new instance with
		// every field unset, while code still holding the old object keeps seeing its values.
		mInstance = null;
	}

	public void setConfigPath(String path) {
		mConfigPath = path;
	}

	public void setLogPath(String path) {
		mLogPath = path;
	}

	public void setRcAddress(String address) {
		mRcAddress = address;
	}

	/**
	 * @param projectType 项目类型
	 * @param projectId 项目标识
	 */
	public void setProjectType(int projectType, String projectId) {
		mProjectType = projectType;
		mProjectId = projectId;
	}

	public void setContactOperationImp(ContactOperation contactOperation) {
		mContactOperation = contactOperation;
	}

	public void setHostAgentOperation(HostAgentOperation hostAgentOperation) {
		mHostAgentOperation = hostAgentOperation;
	}

	public void setAccountManagerOperation(AccountManagerOperation accountManagerOperation) {
		mAccountManagerOperation = accountManagerOperation;
	}

	public void setIsAllowMobileNet(boolean allow) {
		mIsAllowMobileNet = allow;
	}

	public void setAccountID(String accountID) {
		mAccountID = accountID;
	}

	public void setAccountName(String accountName) {
		mAccountName = accountName;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public String getConfigPath() {
		return mConfigPath;
	}

	public String getLogPath() {
		return mLogPath;
	}

	public String getRcAddress() {
		return mRcAddress;
	}

	/**
	 * 应用类型：setProjectType 给出的项目标识
	 */
	public String getAppType() {
		// Returns the project id string given to setProjectType, not the int project type.
		return mProjectId;
	}


	public ContactOperation getContactOperation() {
		return mContactOperation;
	}

	public HostAgentOperation getHostAgentOperation() {
		return mHostAgentOperation;
	}

	public AccountManagerOperation getAccountManagerOperation() {
		return mAccountManagerOperation;
	}

	public boolean isAllowMobileNet() {
		return mIsAllowMobileNet;
	}

	public String getAccountID() {
		return mAccountID;
	}

	public String getAccountName() {
		return mAccountName;
	}

	/**
	 * 加入会议：记下入会账号，打开会议室
	 * @param adminId 主持人accountId
	 */
	public void joinMeeting(Context context, String token, String accountId, String accountName, int meetingId,
			String adminId) {
		start(context, meetingRoomIntent(context, token, accountId, accountName, meetingId, adminId));
	}

	/**
	 * 加入诊室会议：另带会中群聊与角色，退出时通知诊室
	 * @param groupId 会中群聊ID
	 * @param userType 角色 0 旁观 1 问诊 2 会诊
	 */
	public void joinMeeting(Context context, String token, String accountId, String accountName, int meetingId,
			String adminId, String groupId, TIMConversationType imType, int meetingType, int userType) {
		// Clinic meetings add the group id, conversation type, meeting type and role to the same
		// base intent. MeetingRoomActivity treats the presence of the role extra as the clinic
		// marker.
		Intent intent = meetingRoomIntent(context, token, accountId, accountName, meetingId, adminId);
		intent.putExtra(MeetingRoomActivity.EXTRA_GROUP_ID, groupId);
		intent.putExtra(MeetingRoomActivity.EXTRA_IM_TYPE, imType);
		intent.putExtra(MeetingRoomActivity.EXTRA_MEETING_TYPE, meetingType);
		intent.putExtra(MeetingRoomActivity.EXTRA_USER_TYPE, userType);
		start(context, intent);
	}

	/** 打开会议室；未允许使用移动网络参加会议时，移动网络下不入会 */
	private void start(Context context, Intent intent) {
		int net = NetConnectHelper.getNetWorkType(context);
		// Codes 3 and 4 are mobile. The codes -1 (no connection), 1 and 2 fall through, so the
		// room still opens with no network at all.
		if (!mIsAllowMobileNet && (net == 3 || net == 4)) {
			CustomToast.show(context, "当前为移动网络，请在设置中允许使用移动网络参加会议", Toast.LENGTH_SHORT);
			return;
		}
		context.startActivity(intent);
	}

	private Intent meetingRoomIntent(Context context, String token, String accountId, String accountName,
			int meetingId, String adminId) {
		CustomLog.i(TAG, "MeetingManager::joinMeeting meetingId: " + meetingId + " accountId: " + accountId);
		// Side effect: the joining account becomes the current one, which
		// MeetingRoomActivity.onCreate reads through getAccountID and getAccountName.
		mAccountID = accountId;
		mAccountName = accountName;
		Intent intent = new Intent(context, MeetingRoomActivity.class);
		intent.putExtra(MeetingRoomActivity.EXTRA_TOKEN, token);
		intent.putExtra(MeetingRoomActivity.EXTRA_MEETING_ID, meetingId);
		intent.putExtra(MeetingRoomActivity.EXTRA_ADMIN_ID, adminId);
		// Starting an activity from a context that is not an Activity, such as a service or the
		// application, needs the new-task flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
