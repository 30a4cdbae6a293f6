/*
 * Shows a doctor's profile from the FetchDocData in the launching intent and lets the user start a
 * video consultation, an observation session, a joint consultation or an image-and-text chat with
 * that doctor. navToDetail logs an analytics event and starts the activity. onCreate binds views
 * and registers an exit-clinic broadcast receiver, and each onResume refills the profile, picks
 * the control area by the user's role and replays the entry animations. A video action runs
 * startMeeting (server clinic query), then joinMeeting (meeting number check), then execAddMeeting
 * (meeting details, then room entry or password dialog). The joinAttempt counter and the gi field
 * are shared with the loading dialog's cancel listener, so a cancel drops the pending result of
 * the current attempt.
 */
package cn.solnelor.syonline.asking;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.data.FetchDocData;
import cn.solnelor.syonline.data.UserData;
import cn.solnelor.syonline.http.APIClient;
import cn.solnelor.syonline.http.BaseAsyncHttpResponseHandler;
import cn.solnelor.syonline.http.BaseResponse;
import cn.solnelor.syonline.http.ResponseUtil;
import cn.solnelor.syonline.http.request.ExitClinicRequest;
import cn.solnelor.syonline.http.request.OnlineStatesRequest;
import cn.solnelor.syonline.http.response.OnlineStatesResponse;
import cn.solnelor.syonline.inputmeetingpassword.InputMeetingPasswordDialog;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.utils.BroadCastUtils;
import cn.solnelor.syonline.utils.SyOnlineUtil;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInfomation;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meetinginforeport.InfoReportManager;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;

import com.dravavik.yuntongxin.activity.ChatSingleActivity;
import com.google.gson.Gson;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

public class AskingDetailActivity extends BaseActivity {

	private Context con;
	private ImageView ivBack;
	private TextView tvProfile;
	private TextView tvName;
	private TextView tvNameWrap;
	private TextView tvProfileTitle;
	private TextView tvJobTitle;
	private TextView tvForte;
	private TextView tvForteTitle;
	private LinearLayout llVideoAsking;
	private LinearLayout llIMAsking;
	private LinearLayout llHuiZhen;
	
	private LinearLayout llAskingLookAround;
	private LinearLayout llHuiZhenLookAround;
	private AnimatorSet animatorSet;
	private FetchDocData data;
	private Animation animBottom;
	private FrameLayout flLog;
	private CircleImageView civLogo;
	private LinearLayout llControlAsking;
	private LinearLayout llControlHuiZhen;
	private LinearLayout llControl;

	private String tag = AskingDetailActivity.class.getName();
	/**
	 * Sent unchanged as the meeting type to goToMeetingRoom and to the password dialog; nothing in
	 * this class changes it.
	 */
	private int meetingType = 101;
	
	/**
	 * Set by setShowAreaByRole on each resume and read only by the back button to choose which
	 * analytics event to log.
	 */
	private boolean isDoctoryUser = false;

	/**
	 * Holds the meeting-info request of the latest execAddMeeting call so the loading dialog's
	 * cancel listener can stop it.
	 */
	GetMeetingInfomation gi = null;
	/**
	 * Incremented by each cancel of the loading dialog; startMeeting captures its value, and a
	 * server reply is dropped when the value has moved on. Example: attempt captured as 0, user
	 * cancels, counter becomes 1, the later onSuccess sees 0 != 1 and returns without touching the
	 * UI.
	 */
	private int joinAttempt = 0;
	/**
	 * Handles only the exit-clinic action; operType falls back to 0 when the extra is absent, and
	 * meetingId is passed on as received, possibly null.
	 */
	private BroadcastReceiver brAskingDetail = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_askingdetail_exitclinic")) {
				// 退出诊室上报
				// 退出原因类型
				int operType = intent.getIntExtra(BroadCastUtils.KEY_NAME_OPERTYPE, 0);
				String meetingId = intent.getStringExtra(BroadCastUtils.KEY_NAME_MEETINGID);
				exitClinic(operType, meetingId);
			}
		}
	};

	/**
	 * Logs one of two analytics events, with a missing user counted as a non-doctor, then starts
	 * this activity with fdd under the key "FetchDocData", which initViews reads back with
	 * getSerializableExtra.
	 */
	public static void navToDetail(Context context, FetchDocData fdd) {
		UserData ud = AccountManager.getUser();
		//添加友盟统计事件
		if(ud != null && ud.getRole() == UserData.ROLE_DOCTOR){
			MobclickAgent.onEvent(context, "1065");
		}else{
			MobclickAgent.onEvent(context, "1055");
		}
		Intent intent = new Intent(context,AskingDetailActivity.class);
		intent.putExtra("FetchDocData",fdd);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asking_detail);
		// Views are bound here but filled only in onResume through initData.
		initViews();
	}

	/**
	 * 初始化视图及入参
	 */
	private void initViews() {
		con = this;
		
		setTitleInfo();
		
		// May be null when the extra is missing; initData, setShowAreaByRole, startMeeting and
		// startChatSingle all check for null before using it.
		data = (FetchDocData)getIntent().getSerializableExtra("FetchDocData");
		
		//获取布局
		ivBack = (ImageView) findViewById(R.id.iv_back);
		flLog = (FrameLayout) findViewById(R.id.icon_layout);
		civLogo = (CircleImageView) findViewById(R.id.personal_avatar_iv);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvNameWrap = (TextView) findViewById(R.id.tv_name_wrap);
		tvJobTitle = (TextView) findViewById(R.id.tv_jobtitle);
		tvProfileTitle = (TextView) findViewById(R.id.tv_profile_title);
		tvProfile = (TextView) findViewById(R.id.tv_profile);
		tvForteTitle = (TextView) findViewById(R.id.tv_forte_title);
		tvForte = (TextView) findViewById(R.id.tv_forte);
		llControl = (LinearLayout) findViewById(R.id.ll_control);
		llControlAsking = (LinearLayout) findViewById(R.id.ll_control_asking);
		llVideoAsking = (LinearLayout) findViewById(R.id.ll_video_asking);
		llIMAsking = (LinearLayout) findViewById(R.id.ll_im_asking);
		llAskingLookAround  = (LinearLayout) findViewById(R.id.ll_asking_look_around);
		llControlHuiZhen = (LinearLayout) findViewById(R.id.ll_control_huizhen);
		llHuiZhen = (LinearLayout) findViewById(R.id.ll_video_huizhen);
		llHuiZhenLookAround = (LinearLayout) findViewById(R.id.ll_huizhen_look_around);
		
		
		//设置点击事件
		ivBack.setOnClickListener(mbtnHandleEventListener);
		llVideoAsking.setOnClickListener(mbtnHandleEventListener);
		llIMAsking.setOnClickListener(mbtnHandleEventListener);
		llAskingLookAround.setOnClickListener(mbtnHandleEventListener);
		llHuiZhen.setOnClickListener(mbtnHandleEventListener);
		llHuiZhenLookAround.setOnClickListener(mbtnHandleEventListener);
		
		/*点击标题展开或收起内容*/
		tvProfileTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeViewShowStatus(tvProfile);
			}
		});
		tvForteTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeViewShowStatus(tvForte);
			}
		});
		
		/**
		 * 广播，退出诊室类型广播
		 */
		String[] actionArray = {"action_askingdetail_exitclinic"};
		// Registered here and unregistered in onDestroy, so exit broadcasts are received for the
		// whole life of the activity, including while another screen is in front of it.
		BroadCastUtils.registerReceiver(con, brAskingDetail, actionArray);
	}

	/**
	 * 隐藏与显示切换
	 * @param view
	 */
	private void changeViewShowStatus(View view){
		// isShown also needs every ancestor visible and the view attached, so a view hidden only
		// through its parent is switched to VISIBLE rather than GONE.
		if(view != null){
			if(view.isShown()){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	 * 设置主题栏样式
	 */
	private void setTitleInfo() {
		// 设置任务栏
		IMUtils.setTaskBar(this);
		// 设置titlebar
		IMUtils.setStatusVisibility(this);
	}

	/**
	 * 根据人物状态给出默认图片
	 * 
	 * @param isOnline 是否在线
	 * @return
	 */
	public int getDefaultIconByLine(boolean isOnline) {
		// Picks the placeholder avatar; it is also used as the loading and fallback image when a
		// logo URL exists.
		int iconid = R.drawable.icon_person_doctory_online;
		if(!isOnline){
			iconid = R.drawable.icon_person_doctory_offline;
		}
		return iconid;
	}
	
	/**
	 * Runs on every onResume, so returning to this screen redraws the same data and restarts both
	 * animations; the role-based area is set even when data is null.
	 */
	private void initData() {
		if(data != null){
			String logo = data.getLogo();
			boolean isOnline = false;
			// Only status 1 counts as online; any other value gives the offline placeholder.
			if(data.getStatus() == 1){
				isOnline = true;
			}

			int userDefaultHeadUrl = getDefaultIconByLine(isOnline);
			if(TextUtils.isEmpty(logo)){
				civLogo.setImageResource(userDefaultHeadUrl);
			}else {
				ImageLoadUtils.loadImage(logo.trim(),civLogo,ImageLoadUtils.getOptionByImgId(userDefaultHeadUrl));
			}
			/*姓名*/
			String name = data.getNickName();
			//当姓名大于5个字就换行
			if(!TextUtils.isEmpty(name)){
				// Splits long names over two text views. Example: a 7-character name gives its
				// first 5 characters in tvName and the last 2 in tvNameWrap; a name of exactly 5
				// characters stays on one line.
				if(name.length() > 5 ){
					String name1 = name.substring(0, 5);
					String name2 = name.substring(5, name.length());
					tvName.setText(name1);
					tvNameWrap.setText(name2);
					tvNameWrap.setVisibility(View.VISIBLE);
				}else{
					tvName.setText(name);
					tvNameWrap.setVisibility(View.GONE);
				}
			}else{
				// Null or empty names land here, so the second line is always hidden for them.
				tvName.setText(name);
				tvNameWrap.setVisibility(View.GONE);
			}
			/*职务*/
			String jobTitle = data.getJobTitle();
			tvJobTitle.setText(jobTitle);
			/*描述*/
			String profile = data.getDesc();
			tvProfile.setText(profile);
			/*专长*/
			String goodAt = data.getGoodAt();
			tvForte.setText(goodAt);
		}
		setShowAreaByRole();
		setAnim();
	}
	
	/**
	 * 根据身份来设置显示区域
	 */
	private void setShowAreaByRole(){
		// With null data both statuses stay 0, so every video control for the chosen role is
		// disabled. The image-and-text button is never disabled here.
		UserData ud = AccountManager.getUser();
		int status = 0; // 接收信息的医生在线状态
		int consulationStatus = 0; //会诊状态
		
		if(data != null){
			status = data.getStatus();
			consulationStatus = data.getConsulationStatus();
		}
		
		// Doctors see the joint-consultation area: observing needs the doctor online (status 1),
		// and joining also needs consulationStatus 1. Everyone else sees the consultation area,
		// where both video buttons follow status alone.
		if(ud != null && ud.getRole() == UserData.ROLE_DOCTOR){
			isDoctoryUser = true;
			//隐藏问诊
			llControlAsking.setVisibility(View.GONE);
			//显示会诊
			llControlHuiZhen.setVisibility(View.VISIBLE);
			//设置状态
			if(status == 1){
				llHuiZhenLookAround.setEnabled(true);
				if(consulationStatus == 1){
					llHuiZhen.setEnabled(true);
				}else{
					llHuiZhen.setEnabled(false);
				}
			}else{
				llHuiZhen.setEnabled(false);
				llHuiZhenLookAround.setEnabled(false);
			}
			
		}else{
			isDoctoryUser = false;
			//显示问诊
			llControlAsking.setVisibility(View.VISIBLE);
			//隐藏会诊
			llControlHuiZhen.setVisibility(View.GONE);
			//设置状态
			if(status == 1){
				llVideoAsking.setEnabled(true);
				llAskingLookAround.setEnabled(true);
			}else{
				llVideoAsking.setEnabled(false);
				llAskingLookAround.setEnabled(false);
			}
		}
	}
	
	/**
	 * 设置动画
	 */
	private void setAnim(){
		//医生的logo图
		setAnimLogo();
		//底部操作区
		setAnimBottom();
	}
	/**
	 * 加载医生logo图片动画
	 */
	private void setAnimLogo(){
		// The animator is built once and reused; each start scales the avatar frame from 0 to full
		// size over 1500 ms with deceleration.
		if(flLog != null){
			if(animatorSet == null){
				animatorSet = new AnimatorSet();
				ObjectAnimator scX = ObjectAnimator.ofFloat(flLog, "scaleX", 0f,1f);
				ObjectAnimator scY = ObjectAnimator.ofFloat(flLog, "scaleY", 0f,1f);
				animatorSet.setDuration(1500);
			    animatorSet.setInterpolator(new DecelerateInterpolator());
				animatorSet.play(scX).with(scY);
			}
			animatorSet.start();
		}
	}
	/**
	 * 加载底部操作区动画
	 */
	private void setAnimBottom(){
		if(llControl != null){
			if(animBottom == null){
				// Loaded once and replayed on the bottom control area at each resume.
				animBottom = AnimationUtils.loadAnimation(con, R.anim.fade_in_askingdetail);
			}
			llControl.startAnimation(animBottom);
		}
	}
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		// Clicks that IMUtils reports as a fast double click are ignored, so a quick repeated tap
		// cannot start two joins.
		if(!IMUtils.isFastDoubleClick()){
			switch (id) {
			// The int passed to startMeeting is the session type: 1 consultation, 0 observation, 2
			// joint consultation; both look-around buttons use 0.
			case R.id.ll_video_asking: //点击视频问诊
				MobclickAgent.onEvent(con, "1056");
				startMeeting(1);
				break;
			case R.id.ll_asking_look_around: //点击问诊旁听
				MobclickAgent.onEvent(con, "1057");
				startMeeting(0);
				break;
			case R.id.ll_im_asking: //点击图文问诊
				MobclickAgent.onEvent(con, "1058");
				startChatSingle();
				break;
			case R.id.ll_video_huizhen: //点击会诊
				MobclickAgent.onEvent(con, "1066");
				startMeeting(2);
				break;
			case R.id.ll_huizhen_look_around: //点击会诊旁听
				MobclickAgent.onEvent(con, "1067");
				startMeeting(0);
				break;
			// The analytics event for leaving depends on the role found at the last resume.
			case R.id.iv_back: //退出
				if(isDoctoryUser){
					MobclickAgent.onEvent(con, "1058");
				}else{
					MobclickAgent.onEvent(con, "1059");
				}
				finish();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling here rather than in onCreate replays the animations each time the screen comes
		// back.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews.
		BroadCastUtils.unregisterReceiver(con, brAskingDetail);
	}

	/**
	 * 进入IM的聊天界面
	 */
	private void startChatSingle(){
		// Null data does nothing; an empty IM id only shows a toast.
		if(data != null){
			String imId = data.getImId(); //私聊人ID
			if(TextUtils.isEmpty(imId)){
				IMUtils.showToast("获取图文问诊信息失败,请联系管理员", con);
			}else{
				// 确保IM登录成功
				SyOnlineUtil.autoLoginIM(con);
				//先存入
				insertUserInfoToChat();
				//开启聊天
				ChatSingleActivity.navToChat(con, imId, TIMConversationType.C2C,data.getNickName());
			}
		}
	}
	/**
	 * 进入会场，影音问诊
	 * @param type 0观摩 1问诊 2会诊
	 */
	public void startMeeting(int type){
		// showLoading runs first: it clears gi and shows a cancelable dialog, and attempt is
		// captured after it. Every exit path below that does not reach joinMeeting removes the
		// loading view.
		showLoading(type);
		final int attempt = joinAttempt;
		if(data != null){
			// The chat room id travels through joinMeeting and execAddMeeting to the meeting room
			// as the group identifier.
			String identifyGroup = data.getChatRoomID();
			String videoId = data.getVideoId();
			
			//友盟统计事件
			MobclickAgent.onEvent(con, "1051");
			
			if(IMUtils.isNetworkConnected(con)){
				//请求进入诊室
				OnlineStatesRequest requestInfo = new OnlineStatesRequest();
				requestInfo.setDoctorVideoId(videoId); // 医生已开通的视频账号
				// The session type is sent to the server as a string, together with the user's
				// role when a user is logged in.
				requestInfo.setOperType(String.valueOf(type));  
				//带上用户的身份(普通用户还是医生)
				UserData ud = AccountManager.getUser();
				if(ud != null){
					requestInfo.setRoleType(String.valueOf(ud.getRole())); //角色类型
				}
				
				APIClient.queryClinic(requestInfo, new BaseAsyncHttpResponseHandler() {
					
					@Override
					protected void onPreExecute() {} // 请求前
					@Override
					public void onFinish() {} // 请求后
					
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// A cancel after this request was sent changes joinAttempt, so the stale
						// reply is ignored here.
						if(attempt != joinAttempt){
							return;
						}
						
						OnlineStatesResponse response = null;
						try {
							response = new Gson().fromJson(content,
									OnlineStatesResponse.class);
							// Any parse or check exception just closes the loading view, with no
							// message to the user.
							ResponseUtil.checkObjResponse(response);
							CustomLog.e("查询在线状态，获取会议号",content);
						} catch (Exception e) {
							removeLoadingView();
							
							return;
						}
						if(response.isSuccess()){
							String meetingId = response.getData().getMeetingId();
							// Entry needs both status 1 in the reply and a non-empty meeting id;
							// otherwise the loading view is closed with a toast.
							if(response.getData().getStatus() == 1){
								if(TextUtils.isEmpty(meetingId)){
									removeLoadingView();
									IMUtils.showToast("获取医生信息失败,请联系管理员", con);
								}else{
									// The session type goes on as userType; it selects the wording
									// of later messages and is passed to the meeting room.
									joinMeeting(con, videoId, meetingId, identifyGroup,type);
								}
							}else{
								removeLoadingView();
								IMUtils.showToast("当前医生已经离线", con);
							}
						}else{
							removeLoadingView();
							IMUtils.showToast(response.getMsg(), con);
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						if(attempt != joinAttempt){
							return;
						}
						removeLoadingView();
						IMUtils.showToast("获得医生诊室信息失败", con);
					}
				});
			}else{
				removeLoadingView();
				IMUtils.showToast(con.getString(R.string.no_network_connect), con);
			}
		}else{
			removeLoadingView();
		}
	}
	
	/**
	 * 加入会议
	 * @param con
	 * @param videoId
	 * @param meetingId
	 */
	private void joinMeeting(Context con, String videoId, String meetingId,String identifyGroup,int userType) {
		// Meeting numbers must have at least 8 characters. Example: "1234567" with type 1 is
		// rejected with the toast "问诊号不能少于八位" and no request is made.
		if (!TextUtils.isEmpty(meetingId)) {// 判空
			if (meetingId.length() < 8) {
				removeLoadingView();
				String AccountDigitText;
				if (SettingData.runDevice == SettingData.RunDevice.TV) {
					AccountDigitText = getDesByType(userType) + "号不能少于八位";
				} else {
					AccountDigitText = getDesByType(userType) + "号不能少于八位";
				}
				CustomToast.show(con, AccountDigitText,
						Toast.LENGTH_SHORT);
			} else {
				try {
					// Any exception raised while starting the meeting-info request closes the
					// loading view.
					execAddMeeting(videoId,meetingId, true,identifyGroup, userType);// 请求会议信息
				} catch (Exception e) {
					removeLoadingView();
				}
			}
		} else {// 如果会议号为空
			removeLoadingView();
			String AccountCantBeNullText;
			if (SettingData.runDevice == SettingData.RunDevice.TV) {
				AccountCantBeNullText = getDesByType(userType) + "号不能为空";
			} else {
				AccountCantBeNullText = getDesByType(userType) + "号不能为空";
			}
			CustomToast.show(con, AccountCantBeNullText,
					Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 加入会议
	 * @param videoId
	 * @param meetingNo
	 * @param isInputID
	 * @param identifyGroup
	 * @param userType
	 */
	public void execAddMeeting(String videoId,String meetingNo, boolean isInputID,
			String identifyGroup,int userType) {
		//先存入
		insertUserInfoToChat();
		//添加友盟统计
		MobclickAgent.onEvent(con, "1020");
		// The callback below uses final copies of the arguments, and its parameter names stand for
		// the same values.
		CustomLog.v(tag, "execAddMeeting");
		Log.e("加入视频聊天", "---accountId-->>" + videoId + "meetingId="
				+ meetingNo + ";identifyGroup=" + identifyGroup);
		final String roomOwnerId = videoId;
		final String meetingId = meetingNo;
		final String identify = identifyGroup;
		final TIMConversationType type = TIMConversationType.Group;
		// Kept in gi so that a cancel from the loading dialog during this stage can stop the
		// request.
		gi = new GetMeetingInfomation() {
			@Override
			protected void onSuccess(MeetingInfomation responseContent) {
				super.onSuccess(responseContent);
				removeLoadingView();
				SyOnlineUtil.autoLoginIM(con); 
				KeyEventWrite.write("100022_ok_" + AccountManager.getInstance(MeetingApplication.shareInstance()
						.getApplicationContext()).getAccountInfo().nubeNumber);
				CustomLog.v(tag, "VerifyMeetingNo onSuccess ");
				String nube = AccountManager.getInstance(
						getApplicationContext()).getAccountInfo().nubeNumber;
				String meetingHost = responseContent.meetingHost;
				// A meeting with status 3 is answered with an "ended" toast and is not entered.
				if (responseContent.meetingStatus == 3) {
					String MeetingEndText;
					if (SettingData.runDevice == SettingData.RunDevice.TV) {
						MeetingEndText = getDesByType(userType) + "已结束";
					} else {
						MeetingEndText = getDesByType(userType) + "已结束";
					}
					CustomToast.show(
							getApplicationContext(),MeetingEndText ,
							Toast.LENGTH_SHORT);
				} else {
					CustomLog.e(tag, "responseContent.meetingStatus==="
							+ responseContent.meetingStatus);
					CustomLog.e(tag, "responseContent.expectStarttime==="
							+ responseContent.expectStarttime);
					AccountInfo info = AccountManager.getInstance(
							MeetingApplication.shareInstance()
									.getApplicationContext()).getAccountInfo();
					// With no account info nothing further happens; the loading view has already
					// been removed at the top of this callback.
					if (info != null) {
						// hasMeetingPwd 0 enters directly. With 1 the meeting host enters directly
						// and anyone else goes to InputMeetingPasswordDialog, which gets every
						// value needed to enter. Any other value also enters directly.
						if (responseContent.hasMeetingPwd == 0) {
							Log.e(TAG, "---===>>>>>>>" + info.nubeNumber);
							// meetingId was already parsed successfully when this request was
							// started, so parseInt here yields the same number.
							goToMeetingRoom(info.accesstoken, roomOwnerId,
									info.nubeNumber, info.nickName,
									Integer.parseInt(meetingId), nube,
									identify, type, meetingType,userType);
							// Reports the join to InfoReportManager once the room has been
							// entered; the password path does not report here.
							setMeetingInfo(meetingId);

						} else if (responseContent.hasMeetingPwd == 1) {
							// 如果登陆成功者是会议的创建者,减少步骤
							if (String.valueOf(meetingHost).equalsIgnoreCase(
									info.nubeNumber)) {
								goToMeetingRoom(info.accesstoken, roomOwnerId,
										info.nubeNumber, info.nickName,
										Integer.parseInt(meetingId), nube,
										identify, type, meetingType,userType);
								setMeetingInfo(meetingId);
							} else {
								Intent iv = new Intent();
								iv.setClass(AskingDetailActivity.this,
										InputMeetingPasswordDialog.class);
								iv.putExtra("accesstoken", info.accesstoken);
								iv.putExtra("nubeNumber", info.nubeNumber);
								iv.putExtra("nickName", info.nickName);
								iv.putExtra("meetingId", meetingId);
								iv.putExtra("nube", nube);
								iv.putExtra("identify", identify);
								iv.putExtra("IMType", type);
								iv.putExtra("isInputID", String.valueOf(true));
								iv.putExtra("roomOwnerId", roomOwnerId);
								iv.putExtra("user_type", userType);
								iv.putExtra("meeting_type", meetingType);
								startActivity(iv);
							}

						} else {
							goToMeetingRoom(info.accesstoken, roomOwnerId,
									info.nubeNumber, info.nickName,
									Integer.parseInt(meetingId), nube,
									identify, type, meetingType,userType);
							setMeetingInfo(meetingId);
						}
					}
				}
			}

			// Failures are sorted: -906 gives an invalid-number toast, network errors a network
			// toast, and any other code a generic toast with the code appended. Example: type 1
			// and code 500 show "加入问诊失败=500".
			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				String join_meeting_faile;
				if (SettingData.runDevice == SettingData.RunDevice.TV) {
					join_meeting_faile = "加入"+getDesByType(userType)+"失败=";
				} else {
					join_meeting_faile = "加入"+getDesByType(userType)+"失败=";
				}
				KeyEventWrite.write("100022_fail_" + AccountManager.getInstance(MeetingApplication.shareInstance()
						.getApplicationContext()).getAccountInfo().nubeNumber + "_" + statusCode);
				removeLoadingView();
				CustomLog.v(tag, "VerifyMeetingNo onFail statusCode= "
						+ statusCode);
				if (statusCode == -906) {
					String InvalidAccountText;
					if (SettingData.runDevice == SettingData.RunDevice.TV) {
						InvalidAccountText = getDesByType(userType) + "号无效";
					} else {
						InvalidAccountText = getDesByType(userType) + "号无效";
					}
					CustomToast.show(getApplicationContext(),InvalidAccountText ,
							Toast.LENGTH_SHORT);
					
				} else if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(con, "网络不给力，请检查网络！",
							Toast.LENGTH_LONG);
				} else {
					// Missing or invalid token codes are first passed to
					// AccountManager.tokenAuthFail before the generic toast.
					if (statusCode == SettingData.getInstance().tokenUnExist
							|| statusCode == SettingData.getInstance().tokenInvalid) {
						AccountManager.getInstance(getApplicationContext())
								.tokenAuthFail(statusCode);
					}
					CustomToast.show(getApplicationContext(),String.valueOf(join_meeting_faile)+statusCode,
							Toast.LENGTH_SHORT);
				}
			}
		};
		try {
			// parseInt throws for non-numeric text or numbers beyond the int range, such as a
			// 12-digit number; the catch only closes the loading view.
			gi.getMeetingInfomation(Integer.parseInt(meetingId));
		} catch (Exception e) {
			removeLoadingView();
		}
	}
	
	private void showLoading(final int userType) {
		// gi is assigned only in execAddMeeting, so a cancel during the clinic status query makes
		// its result be ignored instead. Resetting gi here keeps a cancel from reaching
		// the query of an earlier attempt.
		gi = null;
		// Cancelling dismisses the dialog, bumps joinAttempt so pending query replies are ignored,
		// stops the meeting-info request if one is running, and shows a cancel toast worded by
		// session type.
		showLoadingView(getTips(userType), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				joinAttempt++;
				if (gi != null) {
					gi.cancel();
				}
				String CancelJoinMeetingText;
				if (SettingData.runDevice == SettingData.RunDevice.TV) {
					CancelJoinMeetingText = "加入"+getDesByType(userType)+"取消";
				} else {
					CancelJoinMeetingText = "加入"+getDesByType(userType)+"取消";
				}
				CustomToast.show(getApplicationContext(),CancelJoinMeetingText, Toast.LENGTH_SHORT);
			}
		}, true);
	}
	
	/**
	 * Text for the loading dialog; an unknown type falls back to the joint-consultation wording.
	 */
	private String getTips(int userType) {
		String tips = "正在加入会诊";
		switch (userType) {
		case 0:
			tips = "正在加入观摩";
			break;
		case 1:
			tips = "正在加入问诊";
			break;
		case 2:
			tips = "正在加入会诊";
			break;
		default:
			break;
		}
		return tips;
	}
	/**
	 * Noun used in toasts; unlike getTips, an unknown type falls back to the consultation wording.
	 */
	private String getDesByType(int userType) {
		String tips = "问诊";
		switch (userType) {
		case 0:
			tips = "观摩";
			break;
		case 1:
			tips = "问诊";
			break;
		case 2:
			tips = "会诊";
			break;
		default:
			break;
		}
		return tips;
	}

	/**
	 * 上报加入会议信息
	 * @param meetingid
	 */
	private void setMeetingInfo(String meetingid) {
		// Reports the join as an ID-entry join; meetingid must parse as an int, which holds on the
		// paths that call this.
		InfoReportManager.startMeeting(InfoReportManager.JoinMeetingStyle.InputId, Integer.parseInt(meetingid));
	}
	
	/**
	 * 退出诊室上报
	 */
	private void exitClinic(int operType,String meetingId){
		// The chat-group cache is cleared before anything else, even when no user is logged in and
		// so no report is sent.
		Log.e("exitClinic", "退出诊室开始上报,上报类型:"+operType);
		Constant.cleanChatGroup();
		UserData ud = AccountManager.getUser();
		if(ud != null){
			//退出诊室上报请求
			ExitClinicRequest requestInfo = new ExitClinicRequest();
			// The request carries the user's own video account and role, the exit type and meeting
			// id from the broadcast, and the doctor's video id from data.
			requestInfo.setVideoId(ud.getAppVideoAccount()); //视频账号
			requestInfo.setRoleType(String.valueOf(ud.getRole())); //角色类型
			requestInfo.setOperType(String.valueOf(operType)); //操作类型
			requestInfo.setMeetingId(meetingId); //视频会议号
			requestInfo.setDoctorVideoId(data.getVideoId()); //医生已开通的视频账号
			APIClient.exitClinic(requestInfo, new BaseAsyncHttpResponseHandler() {
				
				@Override
				protected void onPreExecute() {
				} // 请求前
				@Override
				public void onFinish() {
					
				} // 请求后
				
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					
					BaseResponse response = null;
					try {
						response = new Gson().fromJson(content,
								BaseResponse.class);
						ResponseUtil.checkObjResponse(response);
					} catch (Exception e) {
						// Report failures are only logged through loadFail; the user sees nothing.
						loadFail("解析退出诊室上报结果失败,请稍候重试！");
						return;
					}
					if(response.isSuccess()){
						Log.e("exitClinic", "退出诊室上报成功");
					}else{
						Log.e("exitClinic", response.getMsg());
						loadFail(response.getMsg());
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					loadFail("退出诊室上报失败，请稍候重试！");
				}
			});
		}
	}
	
	/**
	 * Logs the failure text only; it has no effect on the UI or on later requests.
	 */
	public void loadFail(String content) {		
		Log.e("AskingDetailActivity--->loadFail","退出诊室上报接口失败:"+content);
	}
	
	/**
	 * 添加到Constants，用于多人聊天
	 */
	private void insertUserInfoToChat(){
		// The cache is cleared first, and the doctor is added only when both name and logo are
		// non-empty; otherwise it stays empty before a chat or meeting starts.
		Constant.cleanChatGroup();
		if(data != null){
			String name = data.getNickName();
			String logo = data.getLogo();
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(logo)){
				Constant.putUserInfoToChatGroup(data.getImId(), name, logo);
			}
		}
	}
}
