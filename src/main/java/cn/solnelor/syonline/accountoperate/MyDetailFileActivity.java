/*
 * Shows the signed-in user's profile screen with the avatar, nickname, account number and VIP
 * status, plus rows that open the business card, VIP, help, recommend, settings and about screens.
 * onCreate binds the widgets, attaches one shared click listener and registers a version listener
 * that can light the about badge. onResume re-reads the account from AccountManager each time the
 * screen returns to the front, so edits made in the opened screens show up here. onDestroy
 * unregisters the version listener that onCreate registered.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.appinstall.IVersionListener;
import cn.solnelor.syonline.appinstall.MeetingVersionManager;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MeetingApplication;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人详情界面
 */
public class MyDetailFileActivity extends BaseActivity {

	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;

	/** 返回按钮. */
	private Button backBtn = null;
	/** 个人名片按钮. */
	private Button gotomyfilecardbtn = null;
	
	/** 用户头像. */
	private RoundImageView imageIv = null;

	/** 使用帮助.. */
	private RelativeLayout gotohelp = null;
	
	private RelativeLayout gotorecommend = null;

	/** 设置. */
	private RelativeLayout gotosettings = null;
	/** 关于应用. */
	private RelativeLayout gotoaboutapp = null;
	/** 我的名片. */
	private RelativeLayout gotomyfilecard_rl = null;

	/** VIP服务. */
	private RelativeLayout vipservice_rl = null;
	/** 名字./标题. */
	private TextView nube_tv = null;
	/** ID. */
	private TextView setattend_nube_tv = null;
	/** 关于*/
	private TextView aboutText;
	
	/**
	 * Kept as a field so onDestroy can pass the same instance to unRegisterVersionListener; it is
	 * null after that.
	 */
	private IVersionListener mIVersionListener;
	/** 关于应用红点 */
	private ImageView imgNew;

	/** VIP后面的小标签. */
	private ImageView vipIv = null;

	/** 头像BItmap. */
	private Bitmap photo = null;
	private String tag = MyDetailFileActivity.class.getName();

	/** 是否是VIP */
	private TextView openvi_tv = null;

	private JSONArray jsonArray = null;
	private JSONObject jsonObject1 = null;
	private JSONObject jsonObject2 = null;

	private JSONObject jsonObject3 = null;
	private JSONObject jsonObject = null;
	private final int GOTO_CLICK = 1;
	
	private DisplayImageListener mDisplayImageListener = null; 
	
	/**
	 * Widgets are bound before the version listener is registered, because the listener's callback
	 * changes imgNew.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CustomLog.d(TAG, "onCreate:" + this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydetailfile);
		initWidget();
		mDisplayImageListener = new DisplayImageListener();
		registerMeetingVersionListener();
	}

	private void initWidget() {
		aboutText = (TextView)findViewById(R.id.tv_about);
		// On a TV device the about label's text is replaced with a shorter one.
		if (SettingData.runDevice == SettingData.RunDevice.TV) {
			aboutText.setText("关于");
		}
		vipIv = (ImageView) findViewById(R.id.vip_iv);
		backBtn = (Button) findViewById(R.id.mycard_back);
		gotomyfilecardbtn = (Button) findViewById(R.id.goto_myfilecard_btn);
		vipservice_rl = (RelativeLayout) findViewById(R.id.vipservice_rl);
		imageIv = (RoundImageView) findViewById(R.id.setattend_image_iv);
		gotomyfilecard_rl = (RelativeLayout) findViewById(R.id.gotomyfilecard_rl);
		
		gotohelp = (RelativeLayout) findViewById(R.id.gotohelp_rl);
		
		gotorecommend = (RelativeLayout) findViewById(R.id.gotorecommend_rl);
		// The recommend row is hidden on TV and shown on every other device type.
		if (SettingData.runDevice == SettingData.RunDevice.TV) {
			gotorecommend.setVisibility(View.GONE);
		}else {
			gotorecommend.setVisibility(View.VISIBLE);
		}
		gotosettings = (RelativeLayout) findViewById(R.id.gotosettings_rl);
		gotoaboutapp = (RelativeLayout) findViewById(R.id.gotoaboutapp_rl);
		imgNew = (ImageView) findViewById(R.id.gotoaboutapp_new);
		// Sets the badge's starting state from the version manager; later only the listener can
		// change it, and only to visible.
		if (MeetingVersionManager.getInstance().isHasInstall(getApplicationContext()) ) {
			imgNew.setVisibility(View.VISIBLE);
		}else {
			imgNew.setVisibility(View.GONE);
		}
		
		//加监听
		backBtn.setOnClickListener(mbtnHandleEventListener);
		gotomyfilecardbtn.setOnClickListener(mbtnHandleEventListener);
		vipservice_rl.setOnClickListener(mbtnHandleEventListener);
		imageIv.setOnClickListener(mbtnHandleEventListener);
		gotomyfilecard_rl.setOnClickListener(mbtnHandleEventListener);
		gotohelp.setOnClickListener(mbtnHandleEventListener);
		gotorecommend.setOnClickListener(mbtnHandleEventListener);
		gotosettings.setOnClickListener(mbtnHandleEventListener);
		gotoaboutapp.setOnClickListener(mbtnHandleEventListener);

		nube_tv = (TextView) findViewById(R.id.nube_tv);
		setattend_nube_tv = (TextView) findViewById(R.id.setattend_nube_tv);
		openvi_tv = (TextView) findViewById(R.id.openvi_tv);

	}

	private void registerMeetingVersionListener() {
		mIVersionListener = new IVersionListener() {
			@Override
			public void onVersionChange(int returnCode) {
				// A return code other than VERSION_NEW leaves the badge as it is, so once shown it
				// stays visible for the rest of this screen's life.
				if (imgNew != null && returnCode == MeetingVersionManager.VERSION_NEW) {
					imgNew.setVisibility(View.VISIBLE);
				}
			}
		};
		MeetingVersionManager.getInstance().registerVersionListener(mIVersionListener);
	}
	
	private void unregisterMeetingVersionListener() {
		MeetingVersionManager.getInstance().unRegisterVersionListener(mIVersionListener);
		// Cleared after unregistering so the anonymous listener, which refers to this activity's
		// views, is not kept here.
		mIVersionListener = null;
	}

	/**
	 * 设置点击某项后的操作
	 */
	@Override
	public void todoClick(int id) {
		// The base class handles the click first, then the switch picks the screen to open by view
		// id.
		super.todoClick(id);
		switch (id) { 
		case R.id.mycard_back:
			finish();
			break;
		case R.id.gotomyfilecard_rl:
			Intent intent = new Intent();
			intent.setClass(this, MyFileCardActivity.class);
			startActivity(intent);
			break;
		case R.id.vipservice_rl:
			Intent vipIntent = new Intent();
			// The VIP screen's title and button text come from serviceType at the moment of the
			// click. A value of 0 gets the renew texts and any other value gets the open texts.
			// Example: serviceType 2 opens with the open texts.
			if (AccountManager.getInstance(getApplicationContext()).getAccountInfo().serviceType == 0) {
				vipIntent.putExtra("TITLE", "续费VIP服务");
				vipIntent.putExtra("BTN", "客服续费");
			} else {
				vipIntent.putExtra("TITLE", "开通VIP服务");
				vipIntent.putExtra("BTN", "客服开通");
			}
			vipIntent.setClass(MyDetailFileActivity.this, OpenVipServiceActivity.class);
			startActivity(vipIntent);

			break;
		case R.id.gotohelp_rl:
			Intent helpIntent = new Intent();
			helpIntent.setClass(this, HelpFeedbackActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.gotorecommend_rl:
			Intent recommendIntent = new Intent();
			recommendIntent.setClass(this, EvaculateAndRecommendateActivity.class);
			startActivity(recommendIntent);
			break;  
		case R.id.gotosettings_rl:
			Intent settingsIntent = new Intent();
			settingsIntent.setClass(this, SettingActivity.class);
			startActivity(settingsIntent);
			break;

		case R.id.gotoaboutapp_rl:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, AboutAppActivity.class);
			startActivity(aboutIntent);
			break;
		// A view id with no case here does nothing beyond the base class handling.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the avatar, name and VIP views are
		// refreshed after returning from any of the screens opened above.
		initstatus();
	}

	private void initstatus() {
		CustomLog.v(tag, "initstatus");

		AccountInfo accountInfo = AccountManager.getInstance(
				getApplicationContext()).getAccountInfo();

		// A null or empty headUrl shows the bundled default avatar instead of loading one.
		if (accountInfo.headUrl != null
				&& !accountInfo.headUrl.equalsIgnoreCase("")) {
			CustomLog.v(tag, "显示图片");
			show(accountInfo.headUrl);
		} else {
			imageIv.setImageResource(R.drawable.setattend_image);
		}
		// A null or empty nickname shows the placeholder text in place of a name.
		String nickName = "";
		if (AccountManager.getInstance(getApplicationContext())
				.getAccountInfo() != null) {
			nickName = AccountManager.getInstance(getApplicationContext())
					.getAccountInfo().nickName;
		}

		if (nickName != null && !nickName.equalsIgnoreCase("")) {
			nube_tv.setText(nickName);
		} else {
			nube_tv.setText("未命名");
		}

		if (AccountManager.getInstance(getApplicationContext())
				.getAccountInfo() != null) {
			setattend_nube_tv.setText("视讯号："
					+ AccountManager.getInstance(getApplicationContext())
							.getAccountInfo().nubeNumber);
		}

		// Here serviceType 0 shows the VIP tag with the renew text and 1 hides it with the open
		// text. Any other value leaves both views as they were last set.
		int serviceType = AccountManager.getInstance(getApplicationContext())
				.getAccountInfo().serviceType;

		if (serviceType == 0) {

			vipIv.setVisibility(View.VISIBLE);
			openvi_tv.setText("续费VIP服务");

		} else if (serviceType == 1) {

			vipIv.setVisibility(View.GONE);
			openvi_tv.setText("开通VIP服务");

		}

	}

	/**
	 * 展示头像图片.
	 * 
	 * @param url
	 *            the url
	 */
	private void show(String url) {
		// The image is loaded through the application's shared display options, and
		// mDisplayImageListener is passed so it is told about the load.
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(url, imageIv, MeetingApplication.shareInstance()
				.options,mDisplayImageListener);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before the base teardown so the version manager drops its reference to this
		// activity's listener.
		unregisterMeetingVersionListener();
		super.onDestroy();
	}
}
