/*
 * Shows one past case as a web page. The static goToPastCaseDetail starts the screen with a case
 * id and a title, and onCreate configures a WebView and loads the case-content URL plus that id,
 * with the headers from HttpClientConfig. A DefaultView covers the WebView, and the WebView
 * callbacks switch it between loading, showData and error. The notLoadError flag links them:
 * onPageStarted clears it, onReceivedError sets it, and onProgressChanged and onPageFinished read
 * it to choose between the page and an error view that reloads on tap.
 */
package cn.solnelor.syonline.pastcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.http.HttpClientConfig;
import cn.solnelor.syonline.meeting.BaseActivity;

import com.dravavik.yuntongxin.MyApplication;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.DefaultView;
import com.tencent.qcloud.timchat.view.TemplateTitle;

public class PastCaseDetailActivity extends BaseActivity implements DefaultView.OnTapListener {

	private WebView webview = null;
	private DefaultView mDefView;
	private Activity activity;
	/**
	 * True once the current load has reported an error; it keeps the finished page hidden until a
	 * new load starts.
	 */
	private boolean notLoadError = false;
	 private WebSettings setting;
	 private String id;
	 /**
	  * Starts as the title passed in the intent; onReceivedTitle later overwrites it with the page
	  * title.
	  */
	 private String titleStr1;
	 private xWebChromeClient xwebchromeclient;

    public class xWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A page whose title equals the WebView's not-found text gives an empty title.
            String realTitle = title.equals("找不到网页") ? "" : title;
            titleStr1 = realTitle;
            view.getSettings().setBlockNetworkImage(false);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs 0 to 100 while the window progress bar uses 0 to 10000, so 50 becomes
            // 5000.
            activity.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,newProgress * 100);
            // Data is shown only at 100 percent and only when no error was reported; the error
            // case is handled in onPageFinished.
            if (newProgress == 100 && mDefView != null) {
                if (!notLoadError) {
                    mDefView.setStatus(DefaultView.Status.showData);
                    view.getSettings().setBlockNetworkImage(false);
                }
            }
        }
    }
	 
	String titleStr = "";
	/**
	 * Ends in the id parameter, so the case id is appended directly.
	 */
	private String url = "http://apidev.example/syzx/user/app/getCaseContent?id=";

	/**
	 * The extras "caseId" and "titleStr1" are read back in initViews, and the creation time given
	 * here becomes the screen title.
	 */
	public static void goToPastCaseDetail(Context con, String id,String caseCreateTime) {
        Intent iDetail = new Intent(con,PastCaseDetailActivity.class);
        iDetail.putExtra("caseId", id);
		iDetail.putExtra("titleStr1", caseCreateTime);
        con.startActivity(iDetail);
    }

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pastcase_detail);
		initViews();
		loadData();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath", "JavascriptInterface" })
	public void initViews() {
		activity = this;
		id = getIntent().getStringExtra("caseId");
		titleStr1 = getIntent().getStringExtra("titleStr1");
		// A URL saved under CASE_CONTENT_URL in the shareHttpRequestConfig preferences replaces
		// the default; the default is kept only when the key is absent.
		url = getSharedPreferences("shareHttpRequestConfig", MODE_PRIVATE).getString("CASE_CONTENT_URL", url);
		if (id == null || id.length() == 0) return;
		setTitleInfo();
		mDefView = (DefaultView) findViewById(R.id.def_view);
		webview = (WebView) findViewById(R.id.webview);
		setting = webview.getSettings();
		// Each load goes to the network instead of the WebView cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(false);
		setting.setLoadWithOverviewMode(true);
		setting.setSavePassword(true);
		setting.setSaveFormData(true);
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		setting.setDomStorageEnabled(true);

		setting.setSupportMultipleWindows(true);
		setting.setDefaultTextEncodingName("utf-8");

		// The WebView client handles the error flag and special links, and the chrome client
		// handles title and progress.
		webview.setWebViewClient(new CustomWebViewClient());
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        xwebchromeclient = new xWebChromeClient();
        webview.setWebChromeClient(xwebchromeclient);
		mDefView.setHidenOtherView(webview);
		mDefView.setListener(this);
		// The loading state covers the WebView until the page reaches full progress or fails.
		mDefView.setStatus(DefaultView.Status.loading);
	}



    private void setTitleInfo(){
		TemplateTitle title = (TemplateTitle) findViewById( YTXResource.getIdByName(MyApplication.getContext(), "id", "pastcase_detail_title"));
		// Falls back to a fixed title when the intent carried no creation time.
		if (TextUtils.isEmpty(titleStr1)) {
			titleStr1 ="病例详情";
		}
		title.setTitleText(titleStr1);
		title.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PastCaseDetailActivity.this.finish();
			}
		});
		IMUtils.setTaskBar(this);
		IMUtils.setStatusVisibility(this);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");

		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; goBack decides between page history and closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	public void loadData() {
		if (IMUtils.isNetworkConnected(activity)) {
			mDefView.setStatus(DefaultView.Status.loading);
			// The id is appended to the base URL, so id "42" loads the base URL followed by 42.
			webview.loadUrl(url + id,HttpClientConfig.getHeader());
		} else {
			IMUtils.showToast(getString(R.string.no_network_connect), activity);
			if (mDefView != null) {
				// Without network the WebView is hidden and the default view shows the error,
				// whose tap calls loadData again.
				webview.setVisibility(View.GONE);
				mDefView.setStatus(DefaultView.Status.error);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// WebView.onResume and onPause exist only from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			if (IMUtils.isNetworkConnected(activity)) {
				webview.onResume();
			} else {
				IMUtils.showToast(getString(R.string.no_network_connect),activity);
				if (mDefView != null) mDefView.setStatus(DefaultView.Status.error);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11) webview.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webview != null) {
			// The WebView is detached from its parent before destroy, and the field is cleared so
			// later callbacks see null.
			webview.clearCache(true);
			ViewGroup parent = (ViewGroup) webview.getParent();
			if (parent != null) parent.removeView(webview);
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		Window window = getWindow();
		if (window != null) {
			ViewGroup view = (ViewGroup) window.getDecorView();
			if (view != null) view.removeAllViews();
		}
	}

	private void goBack() {
		// A second press that IMUtils counts as a fast double click is ignored.
		if (!IMUtils.isFastDoubleClick()) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				activity.finish();
			}
		}
	}

	@Override
	public void onTapAction() {
		loadData();
	}

	private final class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Phone and mail links go to system apps and return true; any other URL returns false
			// so the WebView loads it itself.
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse(url));
					startActivity(intent);
					return true;
				} else if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse(url));
					startActivity(intent);
					return true;
				}
			}

			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Sets the flag before onPageFinished runs for the same load, which then shows the
			// error view.
			notLoadError = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			try {

				String temp = "";
				if (view != null) {
					temp = view.getTitle();
				}
				// A page whose title contains the error word is treated as failed even when no
				// load error was reported.
				if (!TextUtils.isEmpty(temp) && temp.contains("错误")) {
					view.setVisibility(View.GONE);
					mDefView.setStatus(DefaultView.Status.error);
				} else if (webview != null) {
					if (!webview.getSettings().getLoadsImagesAutomatically()) {
						webview.getSettings().setLoadsImagesAutomatically(true);
					}
					// The tap listener is replaced with reloadData, so later taps reload the
					// current page instead of calling loadData.
					if (notLoadError) {
						mDefView.setHidenOtherView(webview);
						mDefView.setStatus(DefaultView.Status.loading);
						mDefView.setListener(new DefaultView.OnTapListener() {

							@Override
							public void onTapAction() {
								reloadData();
							}
						});
						webview.setVisibility(View.GONE);
						mDefView.setStatus(DefaultView.Status.error);
					} else {
						webview.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				return;
			}
		}

		/**
		 * Reloads the current page rather than rebuilding the URL; without network only the error
		 * state is set.
		 */
		private void reloadData() {
			if (IMUtils.isNetworkConnected(activity)) {
				mDefView.setStatus(DefaultView.Status.showData);
				mDefView.setStatus(DefaultView.Status.loading);
				webview.reload();
			} else if (mDefView != null) {
				mDefView.setStatus(DefaultView.Status.error);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new load starts with the flag cleared, so an earlier error does not hide a page
			// that now loads.
			notLoadError = false;
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Any download link is handed to another app through ACTION_VIEW; the WebView itself
			// downloads nothing.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
