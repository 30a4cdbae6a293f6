/*
 * Shows the details of a meeting that has just been reserved and lets the user share its
 * invitation text through WeChat, the SMS app or the clipboard, or, on TV, through an SMS the
 * server sends. The meeting number, title, date and time arrive as intent extras and are shown
 * once in onCreate. The invitation text comes from getMeetingInvitationSMS, whose integer tag
 * decides what its success callback does next. onResume prefetches the text into shareContent so
 * that later taps use it directly, and a tap made before it arrives fetches it again with that
 * channel's tag. On TV the copy option is hidden, WeChat taps do nothing, and a QR image URL from
 * the same request is loaded into qrCode through Universal Image Loader.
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
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.AccountManager;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.solnelor.syonline.meeting.MainDisplayImageListener;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.solnelor.syonline.meetingdata.SettingData.RunDevice;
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

public class MeetingListToReserveSuccessActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout weixinLayout, messageLayout, copyLayout;
    private TextView tvReserveMeetingId, tvReserveMeetingTitle, tvReserveMeetingDate, tvReserveMeetingTime, tvReserveMeetingPerson, tvMeetingRoom, tvMeetingTopic, tvMeetingDate;
    private TextView tvMessageInvite, tvFriend;
    /**
     * Filled from the intent extras in onCreate. meetingId must hold a decimal integer, because
     * every invitation request passes it through Integer.parseInt.
     */
    private String meetingId = "", meetingtitle = "", meetingDate = "", meetingTime = "";
    /**
     * Cached invitation text from the last successful request. While it is null, each share tap
     * shows a loading view and requests the text before sharing.
     */
    private String shareContent = null;
    private Button btnBack;

    private ImageView qrCode;//二维码
    /**
     * QR image URL taken from yyURL when the request made with tag 4 succeeds.
     */
    private String weiXinStr = null;
    /**
     * Passed as the listener to displayImage in showErWei. Nothing in this class assigns it, so it
     * stays null.
     */
    private MainDisplayImageListener mMainDisplayimageListener = null;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservesuccess);
        meetingId = getIntent().getStringExtra("meetingId");
        meetingtitle = getIntent().getStringExtra("meetingTitle");
        meetingDate = getIntent().getStringExtra("meetingDate");
        meetingTime = getIntent().getStringExtra("meetingTime");
        
        qrCode = (ImageView)findViewById(R.id.iv_qr_code);
        tvFriend  = (TextView)findViewById(R.id.tv_wx_friend);
        tvMessageInvite = (TextView)findViewById(R.id.tv_message_invite);
        tvMeetingRoom = (TextView)findViewById(R.id.tv_meetingroom);
        tvMeetingTopic = (TextView)findViewById(R.id.tv_meeting_topic);
        tvMeetingDate = (TextView)findViewById(R.id.tv_meeting_date);
        // On TV, these views get a placeholder image and fixed label texts before the data is
        // filled in.
        if (SettingData.runDevice == RunDevice.TV) {
        	qrCode.setBackgroundResource(R.drawable.about_out_abouthvs_normal);
        	tvFriend.setText("二维码");
        	tvMessageInvite.setText("短信邀请"); 
        	tvMeetingRoom.setText("会议室"); 
        	tvMeetingTopic.setText("会议主题"); 
        	tvMeetingDate.setText("会议日期"); 
        }
        
        initWidget();

        initData();
        
        // Both the display options and the ImageLoader init are set up before initMessage sends
        // the request whose tag 4 callback calls displayImage with them.
        if (SettingData.runDevice == RunDevice.TV) {
        	displayImageOpt();
            imageLoaderConfig();
            initMessage();
        }
    }
    /**
     * On TV the QR code is requested right away. onResume then sends a second request with tag 0,
     * which only caches the text.
     */
    private void initMessage(){//TV版直接获取二维码
    	getMeetingInvitationSMS(4);
    }
    //初始化图片加载
    private void imageLoaderConfig(){
        // Uses three download threads at priority NORM_PRIORITY - 2, which is 3, an LRU memory
        // cache of 5 * 1024 * 1024 bytes (5 MB), a limit of 1000 files in the disk cache named by
        // MD5 hash, and first-in-first-out task order.
        config = new ImageLoaderConfiguration.Builder(this)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .threadPoolSize(3)   
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
            .discCacheFileCount(1000)
            .tasksProcessingOrder(QueueProcessingType.FIFO)
            .build();    
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
    //初始化图片加载选项
    private void displayImageOpt(){
        // The QR placeholder image is shown while loading, for an empty URL and on failure. Images
        // are cached in memory and on disk, decoded as RGB_565 and loaded after a 100 ms delay.
        // RoundedBitmapDisplayer(0) gives square corners.
        options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.about_out_abouthvs_normal)
            .showImageForEmptyUri(R.drawable.about_out_abouthvs_normal)
            .showImageOnFail(R.drawable.about_out_abouthvs_normal)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .delayBeforeLoading(100) 
            .build();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {

        weixinLayout = (LinearLayout) findViewById(R.id.reseve_weixinshare_layout);
        messageLayout = (LinearLayout) findViewById(R.id.reseve_messageshare_layout);
        copyLayout = (LinearLayout) findViewById(R.id.reseve_copyshare_layout);
        if (SettingData.runDevice == RunDevice.TV) {
        	// INVISIBLE hides the copy option but keeps its space in the layout, unlike GONE.
        	copyLayout.setVisibility(View.INVISIBLE);
        } else {
        	copyLayout.setVisibility(View.VISIBLE);
        }
        
        weixinLayout.setOnClickListener(this);
        // This has to follow setOnClickListener, because setting a listener makes a View clickable
        // again. Done the other way round, TV users could trigger WeChat sharing.
        if (SettingData.runDevice == RunDevice.TV) {
        	weixinLayout.setClickable(false);//为无反应
		}
        messageLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        tvReserveMeetingId = (TextView) findViewById(R.id.reserve_meetingid_tv);
        tvReserveMeetingTitle = (TextView) findViewById(R.id.reserve_meetingtitle_tv);
        tvReserveMeetingDate = (TextView) findViewById(R.id.reserve_meetingdate_tv);
        tvReserveMeetingTime = (TextView) findViewById(R.id.reserve_meetingtime_tv);
        tvReserveMeetingPerson = (TextView) findViewById(R.id.reserve_meetingchairman_tv);
        btnBack = (Button) findViewById(R.id.reservesuccess_back);
        // The back button does the same as the system back key: it opens the meeting list and
        // finishes this screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(MeetingListToReserveSuccessActivity.this, MeetingListActivity.class);
                startActivity(i);
                finish();

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvReserveMeetingId.setText(meetingId);
        String title1;
        String title2;
        // TV and phone builds use different wording for the title suffix and for the unnamed-title
        // fallback.
        if (SettingData.runDevice == RunDevice.TV) {
        	title1 = "的预约会议";
        	title2 = "未命名的预约会议";
		} else {
			title1 = "的预约会诊";
        	title2 = "未命名的预约会诊";
		}
        // If the incoming title is exactly title1 and nothing else, title2 is shown instead. Any
        // other title is shown unchanged.
        if (meetingtitle.equals(title1)) {
        	tvReserveMeetingTitle.setText(title2);
		} else {
			tvReserveMeetingTitle.setText(meetingtitle);
		}
        tvReserveMeetingDate.setText(meetingDate);
        tvReserveMeetingTime.setText(meetingTime);
        // A null or empty nickname shows the "未命名" placeholder in place of the chairman name.
        if (AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName != null
                && !AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("")) {
            tvReserveMeetingPerson.setText(AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName);
        } else {
            tvReserveMeetingPerson.setText("未命名");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tag 0 only stores the invitation text in shareContent, so each return to this screen
        // refreshes it before the user taps a share option.
        getMeetingInvitationSMS(0);
    }

    /**
     * 获取分享内容
     */
    private void getMeetingInvitationSMS(final int tag) {
        GetMeetingInvitationSMS smsRequest = new GetMeetingInvitationSMS() {
            @Override
            protected void onSuccess(MeetingInvitationSMSInfo responseContent) {
                // removeLoadingView runs on every success, including for tags 0 and 4, where no
                // loading view was shown first.
                removeLoadingView();
                super.onSuccess(responseContent);
                shareContent = responseContent.invitationSMS;
                switch (tag) {
                    case 1:
                        shareLiveByWx(Wechat.NAME, shareContent);
                        break;
                    case 2:
                        shareLiveBySms(shareContent);
                        break;
                    case 3:
                        shareLiveByCopy(getApplicationContext(), shareContent);
                        break;
                    case 4:
                    	// Tag 4 leaves the QR placeholder in place when the response has no URL.
                    	if (responseContent.yyURL != null) {
                    		weiXinStr = responseContent.yyURL;
                    		showErWei(weiXinStr);
						}
                    	
					break;
                    default:
                        break;
                }
                
            }
            
            // Displays the QR image asynchronously into qrCode with the options built in
            // displayImageOpt. Failures show the placeholder set there.
            private void showErWei(String weiXinStr) {
            	CustomLog.e(TAG, "weiXinStr="+weiXinStr);
            	ImageLoader imageLoader = ImageLoader.getInstance();
            	imageLoader.displayImage(weiXinStr, qrCode, options, mMainDisplayimageListener);
			}

			@Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                removeLoadingView();
                // Network errors get a "check the network" toast, and every other status gets a
                // generic failure toast. No share action runs, so the user must tap again to
                // retry.
                if (HttpErrorCode.checkNetworkError(statusCode)) {
                    CustomToast.show(MeetingListToReserveSuccessActivity.this, "网络不给力，请检查网络！", Toast.LENGTH_LONG);
                } else {
                    CustomToast.show(MeetingListToReserveSuccessActivity.this, "获取分享内容失败！", Toast.LENGTH_LONG);
                }
            }
        };
		String nickName;
		// An empty, null or already-"未命名" nickname is sent as "未命名", so the server always receives
		// a non-empty name.
		if (AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName != null
				&& !AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("")
				&& !AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName.equals("未命名")) {
			nickName = AccountManager.getInstance(getApplicationContext()).getAccountInfo().nickName;
		} else {
			nickName = "未命名";
		}
        String appType;
        // TV builds send the fixed app type "HVS". Other builds ask MeetingManager for theirs.
        if (SettingData.runDevice == RunDevice.TV) {
        	appType = "HVS";
		} else {
			appType = MeetingManager.getInstance().getAppType();
		}
        // This request sends smstype "2". The TV SMS path in ReserveShareMessage sends an empty
        // smstype and the raw nickname instead.
        smsRequest.getMeetingInvitationSMS(appType,//appType
                "2", //smstype
                Integer.parseInt(meetingId),// conferenceNumber
                AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber,//nubeNumber
                nickName);//nikename
        
    }

    @Override
    public void onClick(View view) {
        // Each share tap uses the cached text when it exists. Otherwise it shows a loading view
        // and requests the text with the tag that finishes that share in the callback.
        switch (view.getId()) {
            case R.id.reseve_weixinshare_layout:
                if (shareContent == null) {
                    showLoadingView("分享中...");
                    getMeetingInvitationSMS(1);
                } else {
                    shareLiveByWx(Wechat.NAME, shareContent);
                }
                break;
            case R.id.reseve_messageshare_layout:
            	// On TV the message option asks the server to send the SMS to the account's
            	// mobile, rather than opening an SMS app on the device.
            	if (SettingData.runDevice == RunDevice.TV) {
					ReserveShareMessage();
				} else {
					if (shareContent == null) {
						showLoadingView("分享中...");
						getMeetingInvitationSMS(2);
					} else {
						shareLiveBySms(shareContent);
					}
				
				}
                
                break;
            case R.id.reseve_copyshare_layout:
                if (shareContent == null) {
                    showLoadingView("复制中...");
                    getMeetingInvitationSMS(3);
                } else {
                    shareLiveByCopy(getApplicationContext(), shareContent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信
     */
    private void ReserveShareMessage() {
        showLoadingView("发送短信中");
        AccountInfo info = AccountManager.getInstance(this).getAccountInfo();

        if (shareContent == null) {
            GetMeetingInvitationSMS smsRequest = new GetMeetingInvitationSMS() {
                @Override
                protected void onSuccess(MeetingInvitationSMSInfo responseContent) {
                    super.onSuccess(responseContent);
                    CustomLog.e(TAG, "成功获取链接");
                    // The text is cached only when it is non-null. sendSMs then sends it without
                    // another request.
                    if (responseContent.invitationSMS != null) {
                        shareContent = responseContent.invitationSMS;
                        sendSMs();
                    } else {
                        CustomLog.e(TAG, "responseContent.invitationSMS==null");
                    }

                }

                @Override
                protected void onFail(int statusCode, String statusInfo) {
                    super.onFail(statusCode, statusInfo);
                    removeLoadingView();
                    CustomLog.e(TAG, "失败获取链接");
                    CustomToast.show(MeetingListToReserveSuccessActivity.this, "短信发送失败", Toast.LENGTH_SHORT);
                }
            };
            String appType;
            if (SettingData.runDevice == RunDevice.TV) {
            	appType = "HVS";
			} else {
				appType = MeetingManager.getInstance().getAppType();
			}
            smsRequest.getMeetingInvitationSMS(appType,
                    "", Integer.parseInt(meetingId), info.nubeNumber, info.nickName);
        } else {
            sendSMs();
        }
    }

    /**
     * 发送短信
     */
    private void sendSMs() {

        AccountInfo info = AccountManager.getInstance(MeetingListToReserveSuccessActivity.this).getAccountInfo();
        SendSMS smsSender = new SendSMS() {
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                removeLoadingView();
                // A time-out gets the network message. Every other failure gets the generic one.
                if (statusCode == HttpErrorCode.TIME_OUT) {
                    CustomToast.show(MeetingListToReserveSuccessActivity.this, "网络异常，短信发送失败", Toast.LENGTH_SHORT);
                } else {
                    CustomToast.show(MeetingListToReserveSuccessActivity.this, "短信发送失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onSuccess(ResponseEmpty responseContent) {
                super.onSuccess(responseContent);
                removeLoadingView();
                CustomToast.show(MeetingListToReserveSuccessActivity.this, "短信已成功发送", Toast.LENGTH_SHORT);
            }
        };
        smsSender.sendSMS(info.accesstoken, info.mobile, shareContent);
    }

    /**
     * Opens the one-key share editor as a dialog for the given platform. When Name is null, no
     * platform is set and the share UI offers all of them. SSO authorisation is disabled, and the
     * empty customize callback leaves the share parameters unchanged.
     */
    private void shareLiveByWx(String Name, String share) {

        OnekeyShare oks = new OnekeyShare();
        oks.setText(share);
        oks.setTitle("分享到微信");
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        if (Name != null) {
            oks.setPlatform(Name);//分享渠道
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });
        oks.show(this);//调用分享功能
    }

    private void shareLiveBySms(String share) {
        // An "smsto:" URI with no recipient opens the messaging app with the body filled in and
        // lets the user choose who receives it.
        Uri sms_uri = Uri.parse("smsto:");
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", share);
        startActivity(sms_intent);
    }

    private void shareLiveByCopy(Context context, String share) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text goes on the clipboard.
        cmb.setText(share.trim());
        CustomToast.show(context, "已复制", Toast.LENGTH_SHORT);
    }

    /**
     * 监听系统back键
     *
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the meeting list is then started
        // explicitly, so back always lands on the list, whatever screen opened this one.
        super.onBackPressed();
        Intent i = new Intent();
        i.setClass(this, MeetingListActivity.class);
        startActivity(i);
        finish();
    }
}
