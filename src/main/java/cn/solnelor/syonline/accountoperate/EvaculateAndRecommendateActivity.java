package cn.solnelor.syonline.accountoperate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.log.CustomLog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaculateAndRecommendateActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{

    private Button evaluate_friend_rl = null ;
    private Button recommendate_rl = null;
    private Button evaluate_recommendate_back  = null;
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    private PackageManager pm;
    /**
     * Rebuilt as a new list on every getMarketNum call and passed to the market dialog; being
     * static, it is shared across instances and holds only the last scan's result.
     */
    public static List<PacketInfo> packetinfolist = null; 
    private String tag = EvaculateAndRecommendateActivity.class.getName();
    private int  mDialogHeight = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluaterecommendate);
	    initWidget();
	}

	  /**
     * 初始化view
     */
    private void initWidget()
    {
        evaluate_friend_rl = (Button)findViewById(R.id.evaluate_friend_rl);
        recommendate_rl = (Button)findViewById(R.id.recommendate_rl);
        evaluate_recommendate_back = (Button)findViewById(R.id.evaluate_recommendate_back);

        evaluate_friend_rl.setOnClickListener(mbtnHandleEventListener);
        recommendate_rl.setOnClickListener(mbtnHandleEventListener);
        evaluate_recommendate_back.setOnClickListener(mbtnHandleEventListener);

    }
	
    /**
     * Handles the three buttons registered in initWidget through mbtnHandleEventListener; any
     * other id falls to default and does nothing here beyond the base call.
     */
    @Override
    public void todoClick(int btnID)
    {
        super.todoClick(btnID);
        switch (btnID)
        {
            case R.id.evaluate_recommendate_back:  //返回MyDetailFileActivity页面
            	
            	CustomLog.d("EvaculateAndRecommendateActivity","返回MyDetailFileActivity页面");
                finish();
                break;
                
            case R.id.evaluate_friend_rl:  // 评价伙伴们
            	
            	evaluate_friend_func();
            	break;
            
            case R.id.recommendate_rl:  //去评价
            	
            	CustomLog.d(tag, "去评价");
            	
            	//根据市场个数，决定dialog的高度
            	//计算行数
            	int mMarketNum = getMarketNum();
            	
            	int mRowNum;
            	
            	// Markets are laid out four per row: the row count is the count divided by four,
            	// rounded up, with a minimum of one. For example, 6 markets give highNum 1 and
            	// lowNum 2, so 2 rows; 8 give 2 rows; 3 give highNum 0, so 1 row. The height is
            	// then a fixed base plus one row height per row.
            	int highNum  = mMarketNum / 4; 
            	
            	int lowNum  = mMarketNum % 4;
            	
            	if(highNum == 0)
            	{
            		mRowNum = 1;
            	}
            	else if(lowNum == 0)
            	{
            		mRowNum = highNum;
            	}
            	else
            	{
            		mRowNum = highNum+1;
            	}
            	
            	//根据实际行数熟悉写dialog高度
            	mDialogHeight = getResources().getDimensionPixelSize(R.dimen.evaculate_dialog_default_height) + getResources().getDimensionPixelSize(R.dimen.evaculate_dialog_height)*mRowNum;
            	
            	
            	// The height is computed even for zero or one market, though only the dialog
            	// branch uses it.
            	if(mMarketNum == 0)
            	{
            		CustomLog.d(tag, "未安装应用市场");
            		
            		Toast.makeText(getApplicationContext(), "您尚未安装应用市场", Toast.LENGTH_SHORT).show();
            	}
            	else if(mMarketNum == 1)
            	{
            		//直接跳转过去
            		CustomLog.d(tag, "只有一个市场，跳转过去");
            		
            		try
            		{
	            		Intent intent = null;
	            		
	            		intent = new Intent(Intent.ACTION_VIEW);
	            		
	            		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())); 
	            		
	            		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            		
	            		startActivity(intent);
            		}
            		catch (Exception e)
            		{
            			// A failure such as no activity resolving the link is only logged, so the
            			// tap ends with no visible feedback.
            			e.printStackTrace();
            			
            			CustomLog.e(tag, "跳转失败");
            		}
            	}
            	else if(mMarketNum > 1)
            	{
            		CustomLog.d(tag, "多个市场,Dialog展示");
            		
        			// The picker lists the scanned markets in a dialog of mDialogHeight.
        			recommendate_func();
            	}
                break;
            default:
                break;
        }
    }

	/**
	 * Walks every installed application and keeps those whose package name is in the fixed list
	 * below. Each match becomes a PacketInfo holding its label, package name, icon and, where
	 * getComponentName knows one, a target component. GET_UNINSTALLED_PACKAGES asks the platform
	 * to include packages uninstalled with their data kept. The method replaces packetinfolist
	 * with a new list and returns its size.
	 */
	private int getMarketNum() {
		
		pm = getPackageManager();
		
		List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		packetinfolist = new ArrayList<PacketInfo>();
		
		for(int i=0; i<listAppcations.size(); i++)
		{	
			//获取包名
			String  installPackageName = listAppcations.get(i).packageName;
			
			// These are exact, case-sensitive matches against eleven package names; any other
			// package is ignored.
			if("com.juying.androidmarket".equals(installPackageName) || 
			   "com.baidu.appsearch".equals(installPackageName) || 	
			   "com.mappn.gfan".equals(installPackageName) ||
			   "com.mumayi.market.ui".equals(installPackageName)  || 	
			   "com.qihoo.appstore".equals(installPackageName) ||
			   "com.tencent.android.qqdownloader".equals(installPackageName)  || 	
			   "com.wandoujia.phoenix2".equals(installPackageName) ||
			   "com.yingyonghui.market".equals(installPackageName) ||	
			   "com.nduoa.nmarket".equals(installPackageName) ||	
			   "com.sogou.androidtool".equals(installPackageName) ||
			   "com.hiapk.marketpho".equals(installPackageName))
			{
				
				PacketInfo  pi = new PacketInfo();
				
				//获取应用名
				pi.appname = getPackageManager().getApplicationLabel(listAppcations.get(i)).toString();
				
				pi.packname = installPackageName;
				
				//获得应用icon
				pi.icon =  getPackageManager().getApplicationIcon(listAppcations.get(i)); 
				
				//获取指定包名的ComponentName
				ComponentName mComponentName = null;
				
				
				// For a listed market without a mapping this is null, and mCompname is left at its
				// default.
				mComponentName = getComponentName(installPackageName);
				
				if (mComponentName != null && !mComponentName.equals("")){
					pi.mCompname = mComponentName;
				}
				
				packetinfolist.add(pi);
			}
		} 
		
		CustomLog.d("EvaculateAndRecommendateActivity", "安装的市场数目："+packetinfolist.size());
		return packetinfolist.size();
	}
	
	/**
	 * 获得指定包名的ComponentName
	 */
	private ComponentName getComponentName(String packname) {
		
		// Ten of the eleven package names scanned in getMarketNum map to a fixed activity inside
		// that market; any other name leaves this null, and null is returned.
		ComponentName mCompName = null;
		
		if (packname.equals("com.qihoo.appstore")){
		
		     mCompName = new ComponentName("com.qihoo.appstore", 
				"com.qihoo.appstore.activities.SearchDistributionActivity"); 
		     
		} else if (packname.equals("com.nduoa.nmarket")){
		
		     mCompName = new ComponentName("com.nduoa.nmarket", 
				"com.nduoa.nmarket.activity.NduoaMarketActivity"); 	
		     
		} else if (packname.equals("com.yingyonghui.market")){
		
		     mCompName = new ComponentName("com.yingyonghui.market", 
				"com.yingyonghui.market.activity.appdetail.ActivityAppDetail"); 	
		     
		} else if (packname.equals("com.tencent.android.qqdownloader")){
		
		     mCompName = new ComponentName("com.tencent.android.qqdownloader", 
				"com.tencent.pangu.link.LinkProxyActivity"); 	
		     
		} else if (packname.equals("com.wandoujia.phoenix2")){
		
		     mCompName = new ComponentName("com.wandoujia.phoenix2", 
				"com.wandoujia.jupiter.activity.DetailActivity"); 	
		     
		} else if (packname.equals("com.hiapk.marketpho")){
		
		     mCompName = new ComponentName("com.hiapk.marketpho", 
				"com.hiapk.marketpho.AppDetailFrame"); 	
		     
		} else if (packname.equals("com.mumayi.market.ui")){
		
		     mCompName = new ComponentName("com.mumayi.market.ui", 
				"com.mumayi.market.ui.SplashActivity"); 	
		     
		} else if (packname.equals("com.baidu.appsearch")){
		
		     mCompName = new ComponentName("com.baidu.appsearch", 
				"com.baidu.appsearch.UrlHandlerActivity");
		     
		} else if (packname.equals("com.mappn.gfan")){
		
		     mCompName = new ComponentName("com.mappn.gfan", 
				"com.mappn.gfan.ui.activity.ProductDetailActivity"); 
		     
		} else if (packname.equals("com.sogou.androidtool")){
		
		     mCompName = new ComponentName("com.sogou.androidtool", 
				"com.sogou.androidtool.details.AppDetailsActivity"); 	
		}
		
		return mCompName;
	}

	/**
	 * 去评价
	 */
	private void recommendate_func() {
		
		GiveEvaculateDialog ged = new GiveEvaculateDialog(EvaculateAndRecommendateActivity.this, R.style.dialog, packetinfolist);
		
		
		// Both button listeners have empty bodies, so nothing runs in this activity when either
		// fires.
		ged.setOkClickListener(new GiveEvaculateDialog.OkClickListener() {
			
			@Override
			public void clickListener() {
				
			}
		});
		

		ged.setNoClickListener(new GiveEvaculateDialog.NoClickListener() {
			
			@Override
			public void clickListener() {
				
			}
		});

		ged.getWindow().setGravity(Gravity.BOTTOM);
		
		ged.show();
		
		WindowManager windowManager = getWindowManager();

		Display display = windowManager.getDefaultDisplay();
		
		//设置dialog 宽高
		WindowManager.LayoutParams lp = ged.getWindow().getAttributes();
		
		lp.width = display.getWidth(); // 设置宽度

		lp.height = mDialogHeight;
		
		ged.getWindow().setAttributes(lp);
		
	}
	
	
	/**
	 * 评价伙伴们 弹出功能列表
	 */
	private void evaluate_friend_func()
	{	
		// Outcomes of the share come back to this activity's onComplete, onError and onCancel.
		OnekeyShare oks = new OnekeyShare();
		oks.setCallback(this);  
		
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		// url在微信（包括好友、朋友圈收藏）一点通、encodeUrl仅在QQ空间使用
		oks.setUrl("http://share.example/hvs/");
		
		//分享具体内容时触发的回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
		{
			@Override
			public void onShare(Platform platform,
					cn.sharesdk.framework.Platform.ShareParams paramsToShare)
			{
				// Only two platform names get custom parameters, and every other platform keeps
				// the defaults set on oks. Both of these share as a web page with splash_bg as the
				// thumbnail. The first puts the share string in the text with an empty title; the
				// second puts it in the title.
				if ("Wechat".equals(platform.getName())) {
					paramsToShare.setTitle("");
					paramsToShare.setText(getString(R.string.share_to_wechat_context));
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					
				    Bitmap logo = BitmapFactory.decodeResource(getResources(),    // 设置缩略图
				            R.drawable.splash_bg);
				   
				    paramsToShare.setImageData(logo);
					
				}
				if ("WechatMoments".equals(platform.getName())) {
					
					paramsToShare.setTitle(getString(R.string.share_to_wechat_context));
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					
					Bitmap logo = BitmapFactory.decodeResource(getResources(),    // 设置缩略图
				            R.drawable.splash_bg);
					
				    paramsToShare.setImageData(logo);
				}
			}
		});
		
		// 启动分享GUI
		oks.show(this);	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Each callback packs an outcome code in arg1 (1 complete, 2 error, 3 cancel), the action
		// in arg2 and an object in obj. It then hands the message to UIHandler with this activity
		// as the callback, so the toast is shown from handleMessage.
		Message msg = new Message();
    	msg.what = MSG_ACTION_CCALLBACK;
    	msg.arg1 = 3;
    	msg.arg2 = action;
    	msg.obj = platform;
    	UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		platform.getName();
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// On error, obj carries the Throwable rather than the platform, and handleMessage tests
		// its type.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Dispatches on arg1 only, since what is the same for every message sent here. A code
		// outside 1 to 3 shows nothing, and false is returned in every case.
		switch(msg.arg1) {
		
		case 1: {
			// 成功
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
		}
			break;
			
		case 2: {
			// Both listed client exceptions give the same message; any other error is treated as a
			// network failure.
			if (msg.obj instanceof WechatClientNotExistException) {
				Toast.makeText(this, "您尚未安装微信或版本过低！", Toast.LENGTH_LONG).show();
				
			} else if (msg.obj instanceof WechatTimelineNotSupportedException) {
				Toast.makeText(this, "您尚未安装微信或版本过低！", Toast.LENGTH_LONG).show();
				
			} else {
				// 失败
				Toast.makeText(this, "网络不给力，请重试！", Toast.LENGTH_LONG).show();
			}
		}
			break;
			
		case 3: {
			// 取消
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
		}
			break;
		}	
		
		return false;
	}

}
