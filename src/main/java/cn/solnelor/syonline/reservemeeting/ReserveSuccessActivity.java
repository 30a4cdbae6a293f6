/*
 * Screen shown after a meeting reservation succeeds: it fills text views from the launching
 * intent's extras and the account's nickname, then lets the user share a server-generated
 * invitation by WeChat, SMS or clipboard. The invitation text is fetched with
 * GetMeetingInvitationSMS and cached in shareContent, and onResume prefetches it. A click that
 * arrives before the text exists starts a fetch whose integer tag names the action to run when the
 * response comes back. On TV devices the copy option is hidden, SMS is sent server-side to the
 * account's bound mobile through SendSMS, and a QR image from the response's yyURL is shown with
 * Universal Image Loader. Both the back button and the back key open MeetingListActivity and
 * finish this screen.
 */
package cn.solnelor.syonline.reservemeeting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MainDisplayImageListener;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.meetinglist.MeetingListActivity;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.datacenter.meetingmanage.GetMeetingInvitationSMS;
import cn.obvolor.datacenter.meetingmanage.ResponseEmpty;
import cn.obvolor.datacenter.meetingmanage.SendSMS;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInvitationSMSInfo;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Acts as the click listener for the three share layouts only; the back button has its own
 * anonymous listener.
 */
public class ReserveSuccessActivity extends BaseActivity  implements View.OnClickListener  {

	private Button btnBack;
	
	private TextView tvReserveMeetingId;
	private TextView tvReserveMeetingTitle;
	private TextView tvReserveMeetingDate;
	private TextView tvReserveMeetingTime;
	private TextView tvReserveMeetingPerson;
	
	/**
	 * These defaults are replaced by getStringExtra, which returns null for a missing extra, so
	 * "meetingTitle" must be present for the equals call in initData and "meetingId" must be a
	 * decimal integer for Integer.parseInt in both fetch methods.
	 */
	private String meetingId = "";
	private String meetingtitle = "";
	private String meetingDate = "";
	private String meetingTime = "";
	
	private LinearLayout weixinLayout;
	private LinearLayout messageLayout;
	private LinearLayout copyLayout;
	
	//二维码
	private ImageView qrCode;
	private TextView tvFriend;
	private TextView tvMessageInvite;
	private TextView tvMeetingRoom;
	private TextView tvMeetingTopic;
	private TextView tvMeetingDate;

	
	/**
	 * Stays null until an invitation fetch succeeds; every share path checks it to choose between
	 * sharing at once and fetching first.
	 */
	private String shareContent = null;	
	/**
	 * Holds the QR image URL; it is only set by a tag-4 response.
	 */
	private String weiXinStr=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservesuccess);
		meetingId = getIntent().getStringExtra("meetingId");		
		meetingtitle = getIntent().getStringExtra("meetingTitle");
		meetingDate = getIntent().getStringExtra("meetingDate");
		meetingTime = getIntent().getStringExtra("meetingTime");
		
		qrCode = (ImageView)findViewById(R.id.iv_qr_code);
		tvFriend = (TextView)findViewById(R.id.tv_wx_friend);
		tvMessageInvite = (TextView)findViewById(R.id.tv_message_invite);
		tvMeetingRoom = (TextView)findViewById(R.id.tv_meetingroom);
		
		tvMeetingTopic = (TextView)findViewById(R.id.tv_meeting_topic);
		tvMeetingDate = (TextView)findViewById(R.id.tv_meeting_date);
		// On TV the share labels are replaced and the QR view gets a placeholder background until
		// the real image loads.
		if(SettingData.runDevice == SettingData.RunDevice.TV){
			qrCode.setBackgroundResource(R.drawable.about_out_abouthvs_normal);
			tvFriend.setText("二维码");
			tvMessageInvite.setText("短信邀请");
			tvMeetingRoom.setText("会议室");
			tvMeetingTopic.setText("会议主题");
			tvMeetingDate.setText("会议日期");
		}
		
		// initWidget must run before initData, because initData writes into the text views that
		// initWidget looks up.
		initWidget();
		initData();
		//展示二维码
		if(SettingData.runDevice == SettingData.RunDevice.TV){
		displayImageOpt();
		imageLoaderConfig();
		initMessage();
		}
	}
	
	private void initMessage(){
		
		// Tag 4 makes the response handler load the QR image instead of sharing.
		getMeetingInvitationSMS(4);
	}
	
	
	//初始化ImageLoaderConfiguration
	private ImageLoaderConfiguration config;
	private DisplayImageOptions options;
	private MainDisplayImageListener mMainDisplayimageListener = null;
	/**
	 * The memory cache holds 5 * 1024 * 1024 = 5,242,880 bytes, three loader threads run below
	 * normal priority, and queued tasks run first-in first-out.
	 */
	private void imageLoaderConfig(){
		
		config = new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2) //当前线程优先级，继承自thread
					.threadPoolSize(3)
					//队列里存文件名和文件的MD5命名
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LruMemoryCache(5 * 1024 * 1024)) //指定缓存大小
					.discCacheFileCount(1000) //缓存文件数目
					//FIFO:先进先出 LIFO ：后进先出 
					.tasksProcessingOrder(QueueProcessingType.FIFO) //先进先出
					.build();
		
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 图片显示选项
	 * 
	 * */
	private void displayImageOpt(){
		//默认头像 异常头像
		options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.about_out_abouthvs_normal) //占位图，正在加载的图片
					.showImageForEmptyUri(R.drawable.about_out_abouthvs_normal) //url为空的图
					.showImageOnFail(R.drawable.about_out_abouthvs_normal) //加载异常图
					.cacheInMemory(true) //启用内存缓存
					.cacheOnDisc(true) //启用外存缓存
					.displayer(new RoundedBitmapDisplayer(0)) //圆角半径为0
					.bitmapConfig(Bitmap.Config.RGB_565)
					.delayBeforeLoading(100) //加载前的延迟时间
					.build();
	}
	
	/**
	 * INVISIBLE hides the copy option on TV while keeping its space in the layout.
	 */
	private void initWidget(){
		weixinLayout = (LinearLayout) findViewById(R.id.reseve_weixinshare_layout);
		messageLayout = (LinearLayout) findViewById(R.id.reseve_messageshare_layout);
		copyLayout = (LinearLayout) findViewById(R.id.reseve_copyshare_layout);				
		if(SettingData.runDevice == SettingData.RunDevice.TV){
			copyLayout.setVisibility(View.INVISIBLE);
		}else{
			copyLayout.setVisibility(View.VISIBLE);
		}
		// setOnClickListener makes a view clickable, so the TV-only setClickable(false) must come
		// after it or it would be undone.
		weixinLayout.setOnClickListener(this);
		if(SettingData.runDevice == SettingData.RunDevice.TV){
			weixinLayout.setClickable(false);
		}
		messageLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);
		
		
		tvReserveMeetingId = (TextView) findViewById(R.id.reserve_meetingid_tv);
		tvReserveMeetingTitle = (TextView) findViewById(R.id.reserve_meetingtitle_tv);
		tvReserveMeetingDate = (TextView) findViewById(R.id.reserve_meetingdate_tv);
		tvReserveMeetingTime = (TextView) findViewById(R.id.reserve_meetingtime_tv);
		tvReserveMeetingPerson = (TextView) findViewById(R.id.reserve_meetingchairman_tv);
	
		
		btnBack = (Button) findViewById(R.id.reservesuccess_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
		    	i.setClass(ReserveSuccessActivity.this, MeetingListActivity.class);		    	 
		    	startActivity(i);
		    	finish();
			}
		});
		
	}
	
	private void initData(){
		tvReserveMeetingId.setText(meetingId);
		
		// A title equal to the bare suffix has nothing before it and is shown as the "unnamed"
		// form. For example, on TV "的预约会议" becomes "未命名的预约会议", while "ABC的预约会议" is shown
		// unchanged.
		String tvString = "";
		String unknowString="";
		if(SettingData.runDevice == SettingData.RunDevice.TV){
			tvString = "的预约会议";
			unknowString = "未命名的预约会议";
		}else{
			tvString = "的预约会诊";
			unknowString = "未命名的预约会诊";
		}
		if(meetingtitle.equals(tvString)){

			tvReserveMeetingTitle.setText(unknowString);
			
		} else {
			tvReserveMeetingTitle.setText(meetingtitle);
		}
		tvReserveMeetingDate.setText(meetingDate);
		tvReserveMeetingTime.setText(meetingTime);		
		
		// A null or empty nickname is shown as "未命名".
		if(AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName == null||
				AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("")){
			tvReserveMeetingPerson.setText("未命名");
			}else{
				tvReserveMeetingPerson.setText(AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName);
			}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tag 0 only stores the invitation text, so later share clicks can act without waiting.
		getMeetingInvitationSMS(0);
	}
	
	/**
	 * Every response stores invitationSMS, even when it is null, then runs the action for tag: 1
	 * WeChat, 2 SMS composer, 3 clipboard, 4 QR image, 0 nothing. removeLoadingView runs on every
	 * response, including tag 0 and tag 4, where no loading view was shown.
	 */
	private void getMeetingInvitationSMS(final int tag){
		
		GetMeetingInvitationSMS gs = new GetMeetingInvitationSMS() {
			@Override
			protected void onSuccess(MeetingInvitationSMSInfo responseContent) {
				removeLoadingView();
				super.onSuccess(responseContent);
				shareContent = responseContent.invitationSMS;
				
				switch (tag) {
				case 0:
									
					break;
				case 1:
					
					shareLiveByWx(Wechat.NAME, shareContent);
					break;
				case 2:
					
					shareLiveBySms(shareContent);
					break;
				case 3:
					
					shareLiveByCopy(getApplicationContext(), shareContent);
					break;
				//二维码时展示
				case 4:
					
					// With no yyURL the QR view keeps its placeholder background.
					if(responseContent.yyURL!=null){
						weiXinStr=responseContent.yyURL;
						showErWei(weiXinStr);
						
					}
					

				// Case 4 has no break and continues into default, which only breaks.
				default:
					break;
				}
			}

			//刷新二维码
			private void showErWei(String weiXinStr) {
				
				CustomLog.e(ReserveSuccessActivity.this.TAG, "weiXinStr="+weiXinStr);
				
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(weiXinStr, qrCode, options,mMainDisplayimageListener);
				
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				removeLoadingView();
				// Network-class status codes get a connectivity message; any other failure reports
				// that the share content could not be fetched.
				if(HttpErrorCode.checkNetworkError(statusCode)){
					CustomToast.show(ReserveSuccessActivity.this, "网络不给力，请检查网络！", 1);
				} else {
					CustomToast.show(ReserveSuccessActivity.this, "获取分享内容失败！", 1);
				}
			}
			
		};
		
		//如果主持人为空，设置主持人为未命名
		String chairman;
		if(AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName == null||
				AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("")||
				AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("未命名")){
			chairman="未命名";
			
		}else{
			chairman = AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName;
		}
		
		// TV builds identify themselves as "HVS"; other builds ask MeetingManager for the app
		// type.
		String appType = null;
		if(SettingData.runDevice == SettingData.RunDevice.TV){
			appType = "HVS";
		}else{
			appType = MeetingManager.getInstance().getAppType();
		}
		gs.getMeetingInvitationSMS(appType, "2", Integer.parseInt(meetingId), AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber
				, chairman);
	}
	
	@Override
	public void onClick(View v) {
		
		// Each share path shares at once from the cached text, or shows a loading view and fetches
		// with tag 1, 2 or 3 so that the response handler finishes the action and clears the
		// loading view.
		switch (v.getId()) {
		case R.id.reseve_weixinshare_layout:
			
			if(shareContent == null) {
				showLoadingView("分享中...");
				getMeetingInvitationSMS(1);
			} else {
				shareLiveByWx(Wechat.NAME, shareContent);
			}
			break;
		case R.id.reseve_messageshare_layout:
			// The TV branch goes straight to server-side sending; ReserveShareMessage does its own
			// check for cached content.
			if(SettingData.runDevice == SettingData.RunDevice.TV){
				//直接发送短信到绑定手机
				ReserveShareMessage();
			}else{
				//打开短信编辑页面，由用户自行分享
				if(shareContent == null) {
					showLoadingView("分享中...");
					getMeetingInvitationSMS(2);
				} else {
					shareLiveBySms(shareContent);
				}
			}
			
			break;
		case R.id.reseve_copyshare_layout:
			
			if(shareContent == null) {
				showLoadingView("复制中...");
				getMeetingInvitationSMS(3);
			} else {
				shareLiveByCopy(getApplicationContext(), shareContent);
			}
			break;
		}
	}
	
	//发送短信服务
	
	private void ReserveShareMessage(){
		
		// The loading view shown here is cleared by sendSMs's callbacks or by a failed fetch. If
		// the fetch succeeds but invitationSMS is null, the method only logs, and no message is
		// sent.
		showLoadingView("发送短信中");
		
		final AccountInfo info = AccountManager.getInstance(this).getAccountInfo();
		
		if(shareContent == null) {
			
			final GetMeetingInvitationSMS gs = new GetMeetingInvitationSMS() {
				@Override
				protected void onSuccess(MeetingInvitationSMSInfo responseContent) {
					super.onSuccess(responseContent);
					CustomLog.e(ReserveSuccessActivity.this.TAG, "成功获取链接");
					if(responseContent.invitationSMS != null) {
						shareContent = responseContent.invitationSMS;
						sendSMs();
					} else {
						CustomLog.e(ReserveSuccessActivity.this.TAG, "responseContent.invitationSMS==null");
					}
				}
				
				@Override
				protected void onFail(int statusCode, String statusInfo) {
					super.onFail(statusCode, statusInfo);
					removeLoadingView();
					CustomLog.e(ReserveSuccessActivity.this.TAG, "失败获取链接");
					CustomToast.show(ReserveSuccessActivity.this, "短信发送失败", 0);
				}
			};
			
			String appType = null;
			if(SettingData.runDevice == SettingData.RunDevice.TV){
				appType = "HVS";
			}else{
				appType = MeetingManager.getInstance().getAppType();
			}
			// This fetch passes "" as the second argument and the raw nickName, unlike
			// getMeetingInvitationSMS, which sends "2" and the normalized chairman name.
			gs.getMeetingInvitationSMS(appType, "", Integer.parseInt(meetingId), info.nubeNumber
					, info.nickName);
		} else {
			sendSMs();
		}
	}
	
	/**
	 * Sends the cached invitation to the account's stored mobile number using its access token.
	 * Both outcomes clear the loading view, and only a TIME_OUT status gets the network-specific
	 * message.
	 */
	private void sendSMs(){
		final AccountInfo info = AccountManager.getInstance(this).getAccountInfo();
		final SendSMS sms = new SendSMS() {
			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				removeLoadingView();
				if(statusCode == HttpErrorCode.TIME_OUT) {
					CustomToast.show(ReserveSuccessActivity.this, "网络异常，短信发送失败", 0);
				} else {
					CustomToast.show(ReserveSuccessActivity.this, "短信发送失败", 0);
				}
			}
			@Override
			protected void onSuccess(ResponseEmpty responseContent) {
				super.onSuccess(responseContent);
				removeLoadingView();
				CustomToast.show(ReserveSuccessActivity.this, "短信已成功发送", 0);
			}
		};
		sms.sendSMS(info.accesstoken, info.mobile, shareContent);
	}
	
	/**
	 * Shows ShareSDK's share dialog with SSO disabled, locked to the given platform when one is
	 * passed. The customize callback is empty, so the share parameters go out unchanged.
	 */
	private void shareLiveByWx(String weichatName, String content){
		
		OnekeyShare oks = new OnekeyShare();
		oks.setText(content);
		oks.setTitle("分享到微信");
		oks.setDialogMode();		
		oks.disableSSOWhenAuthorize(); 
		if(weichatName != null) oks.setPlatform(weichatName);

				///////////////////////// 设置我的回调//////////////////////////////////////
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform,
							cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
					}
				});
				// 启动分享GUI
				oks.show(this);
				
	}
	
	private void shareLiveBySms(String content){
		
		// "smsto:" with no number opens the SMS composer with the body filled in, and the user
		// picks the recipient.
		Uri smsToUri = Uri.parse("smsto:");		
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}
	
	/**
	 * Uses the older text-only clipboard API and copies the invitation with leading and trailing
	 * whitespace trimmed.
	 */
	@SuppressWarnings("deprecation")
	private void shareLiveByCopy(Context context, String content){
		
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		CustomToast.show(context, "已复制", 0);
	}
	   /**
	    * Matches the back button, so leaving this screen always returns to the meeting list rather
	    * than to the reservation form.
	    */
	   @Override
	   public void onBackPressed() {	        
		   	 super.onBackPressed();	        
		   	 Intent i = new Intent();		     	
		   	 i.setClass(ReserveSuccessActivity.this, MeetingListActivity.class);		     	
		     startActivity(i);		     	
		     finish();
		   }
}
