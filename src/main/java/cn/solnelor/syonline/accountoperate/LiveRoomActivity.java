/*
 * Opens the live-room address passed in the "url" extra. If the address's last path segment is
 * PageShare and it has an id parameter, it goes to LiveRoomPlayVideoActivity and this screen
 * finishes. Any other address loads in the WebView, where Back steps through the page history
 * before leaving.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.tencent.qcloud.timchat.view.TemplateTitle;

/**
 * 培训直播间：打开培训状态接口返回的直播间页面（extra "url"）；
 * 直播分享页（PageShare?id=）交给本地播放器 LiveRoomPlayVideoActivity，页面显示在视频下方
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
		Uri url = Uri.parse(getIntent().getStringExtra("url"));
		String sourceId = url.getQueryParameter("id");
		// For example, ".../PageShare?id=123" starts the player with sourceId "123", while
		// ".../PageShare" with no id stays in the WebView.
		if ("PageShare".equalsIgnoreCase(url.getLastPathSegment()) && sourceId != null) {
			startActivity(new Intent(this, LiveRoomPlayVideoActivity.class).putExtra("sourceId", sourceId)
					.putExtra("titleName", "培训直播"));
			finish();
			return;
		}
		webview.loadUrl(url.toString());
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
		// The WebView is destroyed before the activity itself to release its resources.
		webview.destroy();
		super.onDestroy();
	}
}
