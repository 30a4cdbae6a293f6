package cn.solnelor.syonline.accountoperate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.tencent.qcloud.timchat.view.TemplateTitle;

/**
 * 培训直播间：打开培训状态接口返回的直播间页面（extra "url"）
 */
public class LiveRoomActivity extends BaseActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_room);
		TemplateTitle title = (TemplateTitle) findViewById(R.id.liveroom_title);
		title.setTitleText("培训直播");
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webview.destroy();
		super.onDestroy();
	}
}
