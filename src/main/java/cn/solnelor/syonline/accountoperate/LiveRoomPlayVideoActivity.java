/*
 * Plays a live room's media through the X1Player and shows the room's share page in a WebView
 * underneath. onCreate reads the source id and title from the intent, and initPara then builds the
 * video surface, registers the activity for the player callbacks, initializes the player and loads
 * the page. onResume starts a timer that polls PlayRefresher every 3 seconds; each new source it
 * reports is passed to configMediaContent, which switches between a poster and the video area.
 * Player callbacks are forwarded as messages to handlerView, which makes the visible changes.
 * Playback is tracked in m_PlayerState together with m_PauseFlag, m_PauseFlag2, m_PreparedFlag and
 * m_BackKeyFlag, which the lifecycle, key and click handlers read and set in turn.
 */
package cn.solnelor.syonline.accountoperate;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.MainDisplayImageListener;
import cn.solnelor.syonline.meetingdata.SettingData;
import cn.obvolor.datacenter.PlayRefresher;
import cn.obvolor.datacenter.meetingmanage.PlayInfo;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;

import com.galnefen.media.ADData;
import com.galnefen.media.ADDatas;
import com.galnefen.media.JniFun;
import com.galnefen.media.X1Player;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播室中切换到本地播放器页面
 */
@SuppressLint("NewApi")
public class LiveRoomPlayVideoActivity extends BaseActivity implements
		X1Player.OnLoadingListener, X1Player.OnBufferingUpdateListener,
		X1Player.OnPlayingUpdateListener, X1Player.OnPreparedListener,
		X1Player.OnCompletionListener, X1Player.OnErrorListener,
		X1Player.OnStopCompleteListener, X1Player.OnExtraDataListener,
		X1Player.OnSeekCompleteListener, X1Player.OnMediaFormatListener,
		View.OnClickListener {
	/**
	 * Share page shown below the player; the timeout branch of mHandler also reads its load
	 * progress.
	 */
	private WebView bottomWebView;
	private Button fullScreenButton;
	private Button playContrButton;
	private View m_SeekView;
	private View posterImageView;
	private ImageView posterLogo;
	private RelativeLayout titleLayout;
	private Button backButton;
	private ImageLoaderConfiguration config;
	private String titleNameString;
	private Intent m_ContentIntent;
	private String m_SdcardPath;
	private Timer mTimer;
	/**
	 * Pending seek target. Any negative value means no seek is pending: only then does
	 * MSG_PLAYING_TIME copy positions into m_CurrentPlayTime, and onSeekComplete sets it back to
	 * -1.
	 */
	private int m_SeekPos = -1;
	private String TAG = getClass().getName();

	private DisplayMetrics screenDm;
	/**
	 * Last position delivered through MSG_PLAYING_TIME; MSG_STOP_RESTART and RetryPlay seek back
	 * to it for media that is not live.
	 */
	private long m_CurrentPlayTime = 0;
	private AudioManager mAudioManager;
	private View m_PauseView;
	/**
	 * Obtained from X1Player.getInstance(); the listeners that initPara sets on it are set back to
	 * null in onDestroy.
	 */
	private X1Player m_Player = X1Player.getInstance();
	private String m_PlayFileName = "";
	private FrameLayout m_mediaViewFrameLayout;
	private FrameLayout m_VideoFrameLayout;
	private DisplayImageOptions options;
	private StopThread stopThread;
	private MainDisplayImageListener mMainDisplayimageListener = null;
	/**
	 * Lets onCreate run initPara once per instance; a second onCreate on the same object returns
	 * right after super.onCreate.
	 */
	private boolean m_FirstCreateFlag = false;
	private FrameLayout.LayoutParams m_VideoLayoutParams;
	private SurfaceView m_VideoWindow;
	private SurfaceHolder m_SurfaceHolder;
	private TextView m_LoadText;
	private ActivityManager mActivityManager = null;
	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	long availMemSize = 0;
	long usedMemSize = 0;
	long totalMesSize = 0;
	long dPrivateDirty = 0;
	long dPss = 0;
	long dSharedDirty = 0;
	int processUSSMem = 0;
	int processPSSMem = 0;
	int processRSSMem = 0;
	/**
	 * True from onPause until the next onResume. onPrepared reads it so that media prepared while
	 * the activity is paused is held rather than started.
	 */
	private boolean m_ActivityPauseFlag = false;
	private Timer m_MediaInfoTimer;
	private TimerTask m_MediaInfoTimerTask;
	private TextView m_ErrorText;
	private TimerTask mTimerTask;
	/**
	 * Set when back is pressed in landscape and the screen is turned to portrait. dispatchKeyEvent
	 * clears it on the matching ACTION_UP instead of treating that release as a second back press.
	 */
	private boolean m_FromFullToNormal = false;
	/**
	 * True once start() has been called after the latest prepare, restart or seek. Every restart
	 * and seekTo clears it, so the pause paths in onPause, onPrepared, clickView and control_bt
	 * call start() once before pause().
	 */
	private boolean m_PreparedFlag = false;

	private int m_BufferValue = 0;
	/**
	 * Message codes handled by handlerView; they are kept apart from TIMEOUT_ERROR, which goes to
	 * mHandler.
	 */
	private static final int MSG_PLAYING_TIME = 1001;
	private static final int MSG_SHOW_MEDIAINFO = 2001;
	private static final int MSG_LOADING_OK = 2012;
	private static final int MSG_SHOW_BUFFERINGVIEW = 2013;
	private static final int MSG_HIDE_BUFFERINGVIEW = 2014;
	private static final int MSG_FINISH = 2015;
	private static final int MSG_ERROR = 2016;
	private static final int MSG_RETRYPLAY = 2017;
	private static final int MSG_RESUME = 2018;
	private static final int MSG_RESTART = 2019;
	private static final int MSG_STOP_RESTART = 2020;
	private static final int MSG_SHOW_AD = 2021;
	private String mediainfo;

	private Message mMsg;
	/**
	 * m_PauseFlag records a pause the user asked for (key, pause view or control button);
	 * m_PauseFlag2 records a pause or stop done by onPause, which onResume undoes and then clears.
	 */
	private boolean m_PauseFlag = false;
	private boolean m_PauseFlag2 = false;
	private int m_PlayerState;
	private int m_Duration;
	long m_KeyDownTime = 0;
	long m_NowTime = 0;
	/**
	 * Time of the first back press. A later back within 10000 ms does nothing; one after that
	 * sends MSG_FINISH.
	 */
	private long m_BackStartTime = 0;
	private int m_RetryCount = 0;
	/**
	 * 0 while the user stays on the page, 1 once back has been pressed or playback has completed.
	 * With 1, MSG_FINISH finishes the activity, MSG_ERROR and MSG_RETRYPLAY are ignored and
	 * clickView does nothing.
	 */
	private int m_BackKeyFlag = 0;
	private boolean m_MediaInfoShowFlag = false;
	private boolean m_MediaInfoInitFlag = false;
	private int videowidth = 0;

	private int videoheight = 0;

	/**
	 * Option from the latest PlayRefresher reply, -1 before any reply. It is sent back on every
	 * poll. 0 selects the poster, and 1 and 3 select the video area.
	 */
	private int mediaOption = -1;
	private int mediaSourceId = 0;

	/**
	 * Set by options 1 and 3 and cleared when a poll fails; the pause view starts playback only
	 * while it is true.
	 */
	private boolean m_HasSource = false;
	/**
	 * Source last applied to the screen. Only a different non-empty source causes
	 * configMediaContent to run again, so repeated polls that report the same file change nothing.
	 */
	private String currentFileName = "";
	private Dialog m_LoadingDialog = null;

	/**
	 * Message code used only between the WebView timeout timer and mHandler.
	 */
	private final int TIMEOUT_ERROR = 0x147F;// 自定义超时标识

	private final int TIMEOUT = 10 * 1000;// 10秒钟超时时间

	/**
	 * 接收Handler机制发过来的数据,判断webView是否加载超时
	 */

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the Looper of the thread that built the activity, because the Handler was
		// created with no Looper argument. It receives TIMEOUT_ERROR from the timer thread 10
		// seconds after a page load starts.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMEOUT_ERROR:
				// Both the timer and its task are cancelled and set to null, so the next
				// onPageStarted creates new ones.
				if (null != mTimer) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				if (null != mTimerTask) {
					mTimerTask.cancel();
					mTimerTask = null;
				}

				// 如果webView还在加载的话,就显示超时
				if (bottomWebView.getProgress() < 100) {
					System.out.println("直播室 ，webView加载超时");
					removeLoadingView();
					// 显示超时处理内容
					CustomToast.show(LiveRoomPlayVideoActivity.this, " 网络不给力 ", Toast.LENGTH_LONG);
				}

				// getProgress runs from 0 to 100, so the two checks together always close the
				// loading dialog. The "network too slow" toast is added only when the page has not
				// finished.
				if (bottomWebView.getProgress() == 100) {
					removeLoadingView();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Closes any dialog that is already showing before creating a new one, so at most one loading
	 * dialog is tracked at a time. An exception from show() is logged and not rethrown.
	 */
	@Override
	protected void showLoadingView(String message,
			DialogInterface.OnCancelListener listener) {
		CustomLog.i(TAG,
				"LiveRoomPlayVideoActivity::showLoadingDialog() msg: "
						+ message);
		if (m_LoadingDialog != null)
			m_LoadingDialog.dismiss();
		m_LoadingDialog = CommonUtil.createLoadingDialog(
				LiveRoomPlayVideoActivity.this, message, listener);
		try {
			m_LoadingDialog.show();
		} catch (Exception ex) {
			CustomLog.d(TAG,
					"BaseActivity::showLoadingView()" + ex.toString());
		}
	}

	/**
	 * Setting the field to null lets the one-argument showLoadingView create a fresh dialog on its
	 * next call.
	 */
	protected void removeLoadingView() {
		CustomLog.i(TAG, "LiveRoomPlayVideoActivity::removeLoadingView()");
		if (m_LoadingDialog != null) {
			m_LoadingDialog.dismiss();
			m_LoadingDialog = null;
		}
	}

	/**
	 * 创建用于接收机制
	 */
	@SuppressLint("HandlerLeak")
	Handler handlerView = new Handler() {
		// Turns player callbacks and lifecycle requests into changes to views and player state.
		// Every case ends with super.handleMessage.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAYING_TIME:
				m_NowTime = System.currentTimeMillis();
				// While a seek is pending, incoming positions are dropped so that an old position
				// cannot overwrite m_CurrentPlayTime.
				if (m_SeekPos < 0) {
					// Logs only forward jumps of more than 1000, e.g. from 5000 to 7200; normal
					// small steps are not logged.
					if (msg.arg1 > m_CurrentPlayTime + 1000) {
						CustomLog.i(TAG, "handleMessage MSG_PLAYING_TIME"
								+ " m_CurrentPlayTime=" + m_CurrentPlayTime
								+ " latest playtime=" + msg.arg1);
					}
					m_CurrentPlayTime = msg.arg1;

					m_Player.isLive();
				}
				break;
			case MSG_SHOW_MEDIAINFO:
				mediainfo = "s=" + JniFun.getDownloadSpeed() + // 下载速度
						" a=" + JniFun.getAudioPkFrame() + // 音频帧
						" v=" + JniFun.getVideoPkFrame();// 视频帧
				showErrorView(mediainfo);
				break;
			case MSG_LOADING_OK:
				removeLoadingView();
				hideErrorView();
				// Duration is read once loading has succeeded. onCompletion reports it as the
				// final position, and RetryPlay treats a duration of 0 with a position of 0 as
				// "nothing played yet".
				m_Duration = m_Player.getDuration();
				CustomLog.i(TAG, "handleMessage MSG_LOADING_OK m_Duration="
						+ m_Duration);
				m_SeekView.setVisibility(View.VISIBLE);

				// Live media moves to PS_BUFFERING once loading reports success.
				if (m_Player.isLive()) {
					m_PlayerState = X1Player.PS_BUFFERING;
				}
				break;
			case MSG_SHOW_BUFFERINGVIEW:
				hideErrorView();
				break;
			case MSG_HIDE_BUFFERINGVIEW:
				CustomLog.i(TAG, "handleMessage MSG_HIDE_BUFFERINGVIEW");
				removeLoadingView();
				hideErrorView();
				break;
			case MSG_FINISH:
				CustomLog.i(TAG, "MSG_FINISH m_BackKeyFlag=" + m_BackKeyFlag);
				// Finishing needs m_BackKeyFlag == 1. A MSG_FINISH sent from StopThread or
				// onStopCompleteListener after a plain onStop therefore leaves the activity open.
				if (m_BackKeyFlag == 1) {
					if (m_MediaInfoTimer != null) {
						m_MediaInfoTimer.cancel();
						m_MediaInfoTimer = null;
					}
					if (m_MediaInfoTimerTask != null) {
						m_MediaInfoTimerTask.cancel();
						m_MediaInfoTimerTask = null;
					}

					if (m_LoadingDialog != null) {
						m_LoadingDialog.dismiss();
					}
					CustomLog.i(TAG, "is finish...");
					finish();
				}
				break;
			case MSG_ERROR:
				if (m_BackKeyFlag == 1) {
					CustomLog.i(TAG, "MSG_ERROR m_BackKeyFlag=1");
					break;
				}
				// A fatal player error also stops the 3-second PlayRefresher poll. onResume
				// restarts the poll through setTimeTask.
				if (m_MediaInfoTimer != null) {
					m_MediaInfoTimer.cancel();
					m_MediaInfoTimer = null;
				}
				if (m_MediaInfoTimerTask != null) {
					m_MediaInfoTimerTask.cancel();
					m_MediaInfoTimerTask = null;
				}
				String errinfo;
				switch (msg.arg1) {
				case X1Player.ERROR_DATASOURCE_EMPTY:
					errinfo = "数据源为空";
					break;
				case X1Player.ERROR_ILLEGAL_STATE:
					errinfo = "内部状态错误";
					break;
				case X1Player.ERROR_READ_MEDIA_FORMAT:
					errinfo = "读取内容格式错误";
					break;
				case X1Player.ERROR_GENERAL:
					// Only ERROR_GENERAL carries arg2, which onError fills from the extra code, so
					// the text shows that code in brackets.
					errinfo = "一般错误(" + msg.arg2 + ")";
					break;
				case X1Player.ERROR_READ_DATA:
					errinfo = "读取内容错误";
					break;
				case X1Player.ERROR_INIT_VIDEO_CODEC:
					errinfo = "初始化视频解码器错误";
					break;
				case X1Player.ERROR_INIT_AUDIO_CODEC:
					errinfo = "初始化音频解码器错误";
					break;
				default:
					errinfo = "其它播放错误(" + msg.arg1 + ")";
					break;
				}
				showErrorView(errinfo);
				removeLoadingView();
				break;
			case MSG_RETRYPLAY:
				if (m_BackKeyFlag == 1) {
					CustomLog.i(TAG, "MSG_RETRYPLAY m_BackKeyFlag=1");
					break;
				}
				// Network failures are only shown here; nothing is retried. The user's next tap
				// reaches clickView with PS_ERROR, and clickView calls RetryPlay.
				if (m_MediaInfoTimer != null) {
					m_MediaInfoTimer.cancel();
					m_MediaInfoTimer = null;
				}
				if (m_MediaInfoTimerTask != null) {
					m_MediaInfoTimerTask.cancel();
					m_MediaInfoTimerTask = null;
				}
				switch (msg.arg1) {
				case X1Player.ERROR_READ_TIMEDOUT:
					errinfo = "读内容超时";
					break;
				case X1Player.ERROR_CONNECT_TIMEDOUT:
					errinfo = "网络连接超时";
					break;
				case X1Player.ERROR_HOST_UNREACH:
					errinfo = "网络主机不可达";
					break;
				case X1Player.ERROR_HOST_DOWN:
					errinfo = "网络主机已下线";
					break;
				case X1Player.ERROR_CONNECT_REFUSED:
					errinfo = "网络连接被拒绝";
					break;
				case X1Player.ERROR_NETWORK_DOWN:
					errinfo = "网络断开";
					break;
				case X1Player.ERROR_NETWORK_UNREACH:
					errinfo = "网络不可达";
					break;
				case X1Player.ERROR_NETWORK_RESET:
					errinfo = "网络重置连接";
					break;
				case X1Player.ERROR_CONNECT_ABORTED:
					errinfo = "连接放弃";
					break;
				case X1Player.ERROR_CONNECT_RESET:
					errinfo = "连接复位";
					break;
				case X1Player.ERROR_IO:
					errinfo = "IO错误";
					break;
				default:
					// Codes without a text set errinfo to null, and showErrorView still makes the
					// error view visible.
					errinfo = null;
					break;
				}
				showErrorView(errinfo);
				removeLoadingView();
				break;
			case MSG_RESUME:
				// The display is set again from the current surface holder before resume(); the
				// validity of the surface is logged for diagnosis.
				boolean isvalid1 = m_VideoWindow.getHolder().getSurface()
						.isValid();
				CustomLog.i(TAG, "handleMessage MSG_RESUME m_Player.resume()"
						+ " surface.isvalid=" + isvalid1);
				m_Player.setDisplay(m_VideoWindow.getHolder());
				m_Player.resume();
				m_PlayerState = X1Player.PS_PLAYING;
				setSeekbarShow5Seconds();
				m_PauseView.setVisibility(View.INVISIBLE);
				m_ErrorText.setText("");
				break;
			case MSG_RESTART:
				// Handles live media after onPause stopped it. restart() replaces resume(), and
				// m_PreparedFlag is cleared for the next pause path.
				m_PreparedFlag = false;
				isvalid1 = m_VideoWindow.getHolder().getSurface().isValid();
				CustomLog.i(TAG, "handleMessage MSG_RESTART" + " surface.isvalid=" + isvalid1);
				m_Player.setDisplay(m_VideoWindow.getHolder());
				m_Player.restart();
				m_PlayerState = X1Player.PS_SEEKTO;
				break;
			case MSG_STOP_RESTART:
				m_PauseView.setVisibility(View.INVISIBLE);
				m_PreparedFlag = false;
				isvalid1 = m_VideoWindow.getHolder().getSurface().isValid();
				CustomLog.i(TAG, "handleMessage MSG_STOP_RESTART"
						+ " surface.isvalid=" + isvalid1 + " m_Player.isLive()="
						+ m_Player.isLive() + " m_CurrentPlayTime="
						+ m_CurrentPlayTime);
				m_Player.setDisplay(m_VideoWindow.getHolder());
				// After onStop, live media restarts, while other media seeks to the last reported
				// position. Either way the state becomes PS_SEEKTO.
				if (m_Player.isLive()) {
					m_Player.restart();
				} else {
					m_Player.seekTo(m_CurrentPlayTime);
				}
				m_PlayerState = X1Player.PS_SEEKTO;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Registered in initPara for screen off, screen on and user present, and unregistered in
	 * onDestroy. Apart from logging the action it does nothing.
	 */
	private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CustomLog.i(TAG, "mBatInfoReceiver::onReceive action=" + action);
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			}
		}
	};

	private boolean m_ActivityStopFlag = false;

	/**
	 * Reads the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS to tell a home press ("homekey")
	 * from a long press for recent apps ("recentapps"); both cases are only logged.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			CustomLog.i(TAG, "mHomeKeyEventReceiver::onReceive m_PlayerState="
					+ m_PlayerState);
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				CustomLog.i(TAG, "mHomeKeyEventReceiver::onReceive action="
						+ action + " reason=" + reason);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					CustomLog
							.i(TAG,
									"mHomeKeyEventReceiver::onReceive SYSTEM_HOME_KEY m_PlayerState="
											+ m_PlayerState);
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					CustomLog
							.i(TAG,
									"mHomeKeyEventReceiver::onReceive SYSTEM_HOME_KEY_LONG m_PlayerState="
											+ m_PlayerState);
				}
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs before the once-only guard, as Activity requires.
		super.onCreate(savedInstanceState);
		CustomLog.i(TAG, "直播室中跳转到本地播放器页面");
		if (m_FirstCreateFlag == false) {
			m_FirstCreateFlag = true;
		} else {
			return;
		}

		setContentView(R.layout.activity_liveroom_playvideo);
		mMainDisplayimageListener = new MainDisplayImageListener();
		m_ContentIntent = getIntent();
		// sourceId must be a decimal string for Integer.valueOf to parse it. If it is missing or
		// empty, mediaSourceId stays 0, and both the share page URL and every poll use 0.
		if (m_ContentIntent.getStringExtra("sourceId") != null
				&& !m_ContentIntent.getStringExtra("sourceId").equals("")) {
			mediaSourceId = Integer.valueOf(m_ContentIntent
					.getStringExtra("sourceId"));
		}
		titleNameString = m_ContentIntent.getStringExtra("titleName");
		initPara();
	}

	/**
	 * 初始化参数
	 */
	@SuppressLint("InflateParams")
	private void initPara() {
		// 初始化标题内容
		TextView titleNameTextView = (TextView) findViewById(R.id.live_room_title);
		// Builds the whole screen and the player binding. The listeners and the report and IP
		// servers are set before m_Player.init(), and the WebViewClient is attached after loadUrl.
		titleNameTextView.setText(titleNameString);

		// 初始化海报
		posterImageView = findViewById(R.id.live_room_poster);
		// Hidden until a poll returns option 0.
		posterImageView.setVisibility(View.GONE);
		posterLogo = (ImageView) findViewById(R.id.poster_logo);

		m_SdcardPath = Environment.getExternalStorageDirectory().getPath();
		CustomLog.i(TAG, "External Storage Directory:" + m_SdcardPath);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取手机信息
		String info = "手机型号:" + android.os.Build.MODEL + "；SDK版本:"
				+ android.os.Build.VERSION.SDK + "；系统版本:"
				+ android.os.Build.VERSION.RELEASE;
		CustomLog.i(TAG, info);
		m_LoadText = (TextView) findViewById(R.id.loadText);
		m_ErrorText = (TextView) findViewById(R.id.errorText);

		m_PauseView = findViewById(R.id.pause_view);
		m_SeekView = findViewById(R.id.seekBar_view);

		playContrButton = (Button) findViewById(R.id.control_bt);
		fullScreenButton = (Button) findViewById(R.id.fullscreen_bt);
		titleLayout = (RelativeLayout) findViewById(R.id.playvideo_titleLayout);
		backButton = (Button) findViewById(R.id.live_room_player_back);
		backButton.setOnClickListener(this);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		screenDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenDm);// 获取屏幕分辨率

		CustomLog.i(TAG, "DisplayMetrics:" + screenDm.toString());

		m_mediaViewFrameLayout = (FrameLayout) findViewById(R.id.mediaView);

		// Sizes the media box to full width at 16:9. For example, 1080 px wide gives 1080 * 9 / 16
		// = 607 px, with integer division dropping the .5.
		m_mediaViewFrameLayout.getLayoutParams().width = screenDm.widthPixels;
		m_mediaViewFrameLayout.getLayoutParams().height = screenDm.widthPixels * 9 / 16;

		m_VideoFrameLayout = (FrameLayout) findViewById(R.id.VideoFrame1);
		m_VideoLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// The SurfaceView is created in code and added to VideoFrame1 with the same centered
		// MATCH_PARENT params. Its holder callbacks only log.
		m_VideoWindow = new SurfaceView(this);
		m_VideoWindow.setLayoutParams(m_VideoLayoutParams);
		m_VideoFrameLayout.addView(m_VideoWindow, m_VideoLayoutParams);
		m_SurfaceHolder = m_VideoWindow.getHolder();
		m_SurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				CustomLog.w(TAG, "surfaceChanged" + " format=" + format
						+ " width=" + width + " height=" + height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				CustomLog.i(TAG, "surface Created");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				CustomLog.i(TAG, "surface Destroyed");
			}
		});

		// PS_NONE makes the first back press finish at once and lets DPAD_CENTER start a fresh
		// prepare.
		m_PlayerState = X1Player.PS_NONE;

		// The activity is registered for every player callback it implements except onMediaFormat;
		// onDestroy sets the same registrations back to null.
		m_Player.setOnLoadListener(this);
		m_Player.setOnBufferingUpdateListener(this);
		m_Player.setOnPreparedListener(this);
		m_Player.setOnPlayingUpdateListener(this);
		m_Player.setOnCompletionListener(this);
		m_Player.setOnErrorListener(this);
		m_Player.setOnStopCompleteListener(this);
		m_Player.setExtraDataListener(this);
		m_Player.setOnSeekCompleteListener(this);
		// 播放统计服务器与公网IP查询地址: 设置(shareHttpRequestConfig)中有时替换播放器的默认地址
		SharedPreferences sp = getSharedPreferences(SettingData.HTTP_REQUEST_CONFIG, MODE_PRIVATE);
		// Addresses stored in the HTTP request settings replace the player's defaults when
		// present. The report URL is passed as both arguments of setReportServer.
		String reportServer = sp.getString("PLAYER_REPORT_URL", null);
		if (reportServer != null) {
			m_Player.setReportServer(reportServer, reportServer);
		}
		String outerIPServer = sp.getString("OUTER_IP_URL", null);
		if (outerIPServer != null) {
			m_Player.setOuterIPServer(outerIPServer);
		}
		m_Player.init();

		playContrButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		m_PauseView.setOnClickListener(this);

		// 注册屏幕操作广播接收器
		IntentFilter filter = new IntentFilter();
		// Both receivers must stay registered until onDestroy, which unregisters them without a
		// check.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(mBatInfoReceiver, filter);
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The memory classes are only logged.
		int memoryClass = mActivityManager.getMemoryClass();
		int largeMemoryClass = mActivityManager.getLargeMemoryClass();
		CustomLog.i(TAG, "memoryClass=" + memoryClass + " largeMemoryClass="
				+ largeMemoryClass);

		bottomWebView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = bottomWebView.getSettings();
		// LOAD_NO_CACHE 不使用缓存,只从网络加载数据
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		// URL of the form PlayUrl + "/PageShare?id=" + id + "&hasVideo=false"; for id 42 it ends
		// in "/PageShare?id=42&hasVideo=false". Caching is disabled in the settings above, so
		// every load goes to the network.
		bottomWebView.loadUrl(SettingData.getInstance().PlayUrl
				+ "/PageShare?id=" + mediaSourceId + "&hasVideo=false");

		// 监听页面加载过程,处理加载超时
		bottomWebView.setWebViewClient(new WebViewClient() {

			/**
			 * 重写缩放级别大小
			 */
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {

				// Logs when the WebView has no history to go back to.
				boolean canGoBack = bottomWebView.canGoBack();
				if (canGoBack == false) {
					CustomLog.e("onScaleChanged", "二级页面");
				}

				super.onScaleChanged(view, oldScale, newScale);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 设置页面加载显示
				super.onPageStarted(view, url, favicon);
				System.out.println("直播室： onPageStarted ");
				// Each page start opens the cancelable loading dialog and replaces the 10-second
				// timeout timer, so only the latest page load can raise TIMEOUT_ERROR.
				showLoadingView("加载中...",
						new DialogInterface.OnCancelListener() {

							@SuppressLint("NewApi")
							@Override
							public void onCancel(
									android.content.DialogInterface dialog) {
								dialog.dismiss();
								CustomToast.show(
										LiveRoomPlayVideoActivity.this,
										"加载取消", Toast.LENGTH_LONG);
							}
						});
				// The old timer and task are cancelled before the fields are overwritten, so an
				// earlier timeout cannot fire after a redirect or reload.
				if (null != mTimer) {
					mTimer.cancel();
					mTimer.purge();
				}
				if (null != mTimerTask) {
					mTimerTask.cancel();
				}
				mTimer = new Timer();
				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						// 向handler发送消息标示请求超时
						Message msg = new Message();
						msg.what = TIMEOUT_ERROR;
						mHandler.sendMessage(msg);

					}
				};
				// Runs once, TIMEOUT ms (10 s) after the page starts, unless onPageFinished
				// cancels it first.
				mTimer.schedule(mTimerTask, TIMEOUT);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Cancels the timer but leaves mTimerTask and the loading dialog as they are.
				if (null != mTimer) {
					mTimer.cancel();
					mTimer.purge();
				}
				CustomToast.show(LiveRoomPlayVideoActivity.this, "请检查网络是否已连接 ",
						Toast.LENGTH_LONG);

			}

			public void onPageFinished(WebView view, String url) {
				// 结束页面加载显示
				super.onPageFinished(view, url);
				System.out.println("直播室  onPageFinished");
				// A completed load closes the dialog and cancels the pending timeout.
				removeLoadingView();
				if (null != mTimer) {
					mTimer.cancel();
					mTimer.purge();
				}
				if (null != mTimerTask) {
					mTimerTask.cancel();
					mTimerTask = null;
				}

			}
		});
	}

	/**
	 * Only makes the seek bar view visible; this method does nothing else.
	 */
	public void setSeekbarShow5Seconds() {
		m_SeekView.setVisibility(View.VISIBLE);
	}

	/**
	 * Polls getMediaInfo right away and then every 3000 ms on the Timer's own thread. onStop,
	 * onDestroy, onCompletion, MSG_ERROR and MSG_RETRYPLAY cancel it.
	 */
	private void setTimeTask() {
		// A resume without a stop in between still has the last timer running.
		if (m_MediaInfoTimer != null) {
			m_MediaInfoTimer.cancel();
		}
		m_MediaInfoTimer = new Timer();
		m_MediaInfoTimerTask = new TimerTask() {
			@Override
			public void run() {
				getMediaInfo();
			}
		};
		m_MediaInfoTimer.schedule(m_MediaInfoTimerTask, 0, 3000);
	}

	/**
	 * 动态显示图片
	 * 
	 * @param fileUrl
	 */
	private void show(String fileUrl) {
		// Builds the display options and initializes the global ImageLoader on every call, then
		// loads fileUrl into posterLogo with the stub image as placeholder and fallback.
		displayImageOpt();
		imageLoaderConfig();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(fileUrl, posterLogo, options,
				mMainDisplayimageListener);
	}

	private void displayImageOpt() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.about_out_abouthvs_normal)
				.showImageForEmptyUri(R.drawable.about_out_abouthvs_normal)
				.showImageOnFail(R.drawable.about_out_abouthvs_normal)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))// 圆角0显示成正方形
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
				.delayBeforeLoading(100)// 下载前的延迟时间
				.build(); // 构建完成
	}

	/**
	 * 全局配置
	 */
	private void imageLoaderConfig() {
		// 3 loader threads below normal priority, an LRU memory cache of 5 * 1024 * 1024 =
		// 5,242,880 bytes, at most 1000 disc files named by MD5, and FIFO task order.
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.discCacheFileCount(1000)
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Called from the media info timer. It asks PlayRefresher for the current option and source of
	 * mediaSourceId and applies the result through configMediaContent.
	 */
	private void getMediaInfo() {
		PlayRefresher pr = new PlayRefresher() {

			@Override
			protected void onSuccess(PlayInfo responseContent) {

				CustomLog.e(TAG, "PlayRefresher success");

				removeLoadingView();
				// The option is stored before the source is checked, so the next poll sends it
				// back even if this reply has no source.
				mediaOption = responseContent.getOpt();

				if (responseContent.getSource() != null) {
					m_PlayFileName = responseContent.getSource();
				} else {
					m_PlayFileName = "";
				}
				// 当m_PlayFileName有值且与当前文件不同时，更新currentFileName并刷新界面
				if (mediaOption != -1 && m_PlayFileName != null
						&& !m_PlayFileName.isEmpty()) {
					// Example: the first reply with option 1 and source "a" differs from the
					// initial "" and so configures the video area; later replies with "a" change
					// nothing. An empty source keeps the previous file.
					if (!currentFileName.equals(m_PlayFileName)) {
						currentFileName = m_PlayFileName;
						configMediaContent();
					}
				}

				if (currentFileName == null) {
					CustomLog.d(TAG, "currentFileName==null");
				} else {
					CustomLog.d(TAG, "currentFileName:" + currentFileName);
				}
				if (m_PlayFileName == null) {
					CustomLog.d(TAG, "m_PlayFileName==null");
				} else {
					CustomLog.d(TAG, "m_PlayFileName:" + m_PlayFileName);
				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {

				CustomLog.e(TAG, "PlayRefresher failstatusCode:" + statusCode
						+ "statusInfo:" + statusInfo);
				removeLoadingView();
				// A failed poll leaves currentFileName and mediaOption unchanged but stops pause
				// view taps from starting playback.
				m_HasSource = false;

			}

		};
		// The first poll sends mediaOption -1, because no reply has set it yet.
		pr.playrefresher(mediaSourceId, mediaOption, null);
	}

	/**
	 * 根据MediaOption的不同，配置相关的界面
	 */
	private void configMediaContent() {
		// Applies mediaOption to the layout. Option 0 pauses the player and shows a poster;
		// options 1 and 3 only show the video area and mark a source as available. Playback itself
		// starts when the pause view sends DPAD_CENTER, which prepares currentFileName.
		switch (mediaOption) {
		case -1:
			break;
		// 0,显示海报
		case 0:
			// 显示海报，隐藏播放器，暂停播放
			posterImageView.setVisibility(View.VISIBLE);
			m_VideoFrameLayout.setVisibility(View.GONE);
			m_PauseView.setVisibility(View.GONE);
			m_SeekView.setVisibility(View.GONE);
			m_Player.pause();
			m_PlayerState = X1Player.PS_PAUSED;
			// For option 0 the source name is a poster path appended directly to PlayUrl with no
			// separator.
			String filePath = SettingData.getInstance().PlayUrl
					+ currentFileName;

			show(filePath);
			break;
		case 1:
			posterImageView.setVisibility(View.GONE);
			m_VideoFrameLayout.setVisibility(View.VISIBLE);
			m_SeekView.setVisibility(View.VISIBLE);
			// Enables the pause view tap, which starts prepareAsync on currentFileName.
			m_HasSource = true;
			break;
		case 3:
			posterImageView.setVisibility(View.GONE);
			m_VideoFrameLayout.setVisibility(View.VISIBLE);
			m_SeekView.setVisibility(View.VISIBLE);
			m_HasSource = true;

			break;
		default:
			CustomLog.e(TAG, "PlayRefresher 接口返回option参数无效");
			break;
		}
	}

	/**
	 * Acts only while back has not been pressed and the player is playing or buffering. Non-live
	 * media is paused in place, calling start() first if it has not run since the last prepare,
	 * and live media is stopped. m_PauseFlag2 then tells onResume what to undo.
	 */
	@Override
	protected void onPause() {
		CustomLog.i(TAG, "onPause begin" + " m_BackKeyFlag=" + m_BackKeyFlag
				+ " m_PlayerState=" + m_PlayerState + " m_PauseFlag="
				+ m_PauseFlag + " m_PreparedFlag=" + m_PreparedFlag);
		m_ActivityPauseFlag = true;

		if (m_BackKeyFlag == 0) {
			if (m_PlayerState == X1Player.PS_PLAYING
					|| m_PlayerState == X1Player.PS_BUFFERING) {
				if (!m_Player.isLive()) {
					CustomLog.i(TAG, "onPause call m_Player.pause() m_Duration="
							+ m_Duration);
					m_PauseView.setVisibility(View.VISIBLE);
					m_SeekView.setVisibility(View.VISIBLE);
					m_PauseView.bringToFront();
					if (m_PlayerState == X1Player.PS_BUFFERING) {
						removeLoadingView();
					}
					// pause() is preceded by start() when the player has not started since the
					// latest prepare or seek.
					if (m_PreparedFlag == false) {
						m_Player.start();
						m_PreparedFlag = true;
					}

					m_Player.pause();
					m_PlayerState = X1Player.PS_PAUSED;
				} else {
					CustomLog.i(TAG, "onPause call m_Player.stop() m_Duration="
							+ m_Duration);
					m_Player.stop();
					m_PlayerState = X1Player.PS_STOPED;
				}
				m_PauseFlag2 = true;
			}
		}
		CustomLog.i(TAG, "onPause end");

		super.onPause();
	}

	/**
	 * Restarts the PlayRefresher poll, then posts the undo of onPause. The message is handled
	 * after onResume returns.
	 */
	@Override
	protected void onResume() {
		setTimeTask();
		CustomLog.i(TAG, "onResume begin m_ActivityPauseFlag="
				+ m_ActivityPauseFlag + " m_PauseFlag2=" + m_PauseFlag2
				+ " m_PlayerState=" + m_PlayerState);
		m_ActivityPauseFlag = false;
		// Non-live media paused by onPause is resumed; live media stopped by onPause is restarted.
		if (m_PauseFlag2 == true) {
			if (!m_Player.isLive()) {
				CustomLog.i(TAG, "onResume handlerView.sendEmptyMessage(MSG_RESUME)");
				handlerView.sendEmptyMessage(MSG_RESUME);
			} else {
				CustomLog.i(TAG, "onResume handlerView.sendEmptyMessage(MSG_RESTART)");
				handlerView.sendEmptyMessage(MSG_RESTART);
			}
			m_PauseFlag2 = false;
		}

		CustomLog.i(TAG, "onResume end");

		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stops the poll, then stops the player on a background StopThread. m_PauseFlag2 is
		// cleared so that the onResume after onRestart does not also resume; onRestart restores
		// playback through MSG_STOP_RESTART instead.
		CustomLog.i(TAG, "onStop m_PlayerState=" + m_PlayerState);
		if (m_MediaInfoTimer != null) {
			m_MediaInfoTimer.cancel();
			m_MediaInfoTimer = null;
		}
		if (m_MediaInfoTimerTask != null) {
			m_MediaInfoTimerTask.cancel();
			m_MediaInfoTimerTask = null;
		}

		// A stop is skipped only when the state is already PS_STOPED, PS_NONE or PS_ERROR.
		// m_ActivityStopFlag makes onRestart rebuild playback.
		if (m_PlayerState != X1Player.PS_STOPED
				&& m_PlayerState != X1Player.PS_NONE
				&& m_PlayerState != X1Player.PS_ERROR) {
			CustomLog.i(TAG, "onStop call player.stop");
			stopThread = new StopThread();
			stopThread.start();
			m_PlayerState = X1Player.PS_STOPED;
			m_ActivityPauseFlag = false;
			m_PauseFlag2 = false;
			m_ActivityStopFlag = true;
		}

		super.onStop();
	}

	@Override
	protected void onStart() {
		CustomLog.i(TAG, "onStart m_PlayerState=" + m_PlayerState);
		super.onStart();
	}

	@Override
	protected void onRestart() {
		// Runs before onStart and onResume; the single MSG_STOP_RESTART it posts performs the
		// whole recovery after a stop.
		CustomLog.i(TAG, "onRestart m_PlayerState=" + m_PlayerState);

		super.onRestart();

		m_PauseView.setVisibility(View.INVISIBLE);

		if (m_ActivityStopFlag == true) {
			m_ActivityStopFlag = false;
			handlerView.sendEmptyMessage(MSG_STOP_RESTART);
		}
	}

	/**
	 * 横竖屏切换时调整界面布局
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title and page and swaps the box to heightPixels x widthPixels;
		// portrait restores the 16:9 box. screenDm is measured once in initPara, so on a 1080 x
		// 1920 screen landscape gives 1920 x 1080.
		CustomLog.i(TAG, "onConfigurationChanged begin m_PlayerState="
				+ m_PlayerState);
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 是横向显示
			fullscreen(true);
			titleLayout.setVisibility(View.GONE);
			bottomWebView.setVisibility(View.GONE);

			m_mediaViewFrameLayout.getLayoutParams().width = screenDm.heightPixels;
			m_mediaViewFrameLayout.getLayoutParams().height = screenDm.widthPixels;
			m_VideoLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			m_VideoWindow.setLayoutParams(m_VideoLayoutParams);
			CustomLog
					.i(TAG,
							"onConfigurationChanged orientation=Configuration.ORIENTATION_LANDSCAPE");

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 是竖向显示
			fullscreen(false);
			titleLayout.setVisibility(View.VISIBLE);
			bottomWebView.setVisibility(View.VISIBLE);

			m_mediaViewFrameLayout.getLayoutParams().width = screenDm.widthPixels;
			m_mediaViewFrameLayout.getLayoutParams().height = screenDm.widthPixels * 9 / 16;

			m_VideoLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			m_VideoWindow.setLayoutParams(m_VideoLayoutParams);
			CustomLog
					.i(TAG,
							"onConfigurationChanged orientation=Configuration.ORIENTATION_PORTRAIT");
		}
	}

	@SuppressLint("NewApi")
	private void fullscreen(boolean enable) {

		// Sets or clears FLAG_FULLSCREEN in the window attributes and adds or clears
		// FLAG_LAYOUT_NO_LIMITS to match.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Cancels the poll timer, unregisters both receivers and sets every player listener back to
	 * null before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		CustomLog.i(TAG, "onDestroy begin");

		if (m_MediaInfoTimer != null) {
			m_MediaInfoTimer.cancel();
			m_MediaInfoTimer = null;
		}
		if (m_MediaInfoTimerTask != null) {
			m_MediaInfoTimerTask.cancel();
			m_MediaInfoTimerTask = null;
		}

		unregisterReceiver(mBatInfoReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);

		m_Player.setOnLoadListener(null);
		m_Player.setOnBufferingUpdateListener(null);
		m_Player.setOnPreparedListener(null);
		m_Player.setOnPlayingUpdateListener(null);
		m_Player.setOnCompletionListener(null);
		m_Player.setOnErrorListener(null);
		m_Player.setOnStopCompleteListener(null);
		m_Player.setExtraDataListener(null);
		m_Player.setOnSeekCompleteListener(null);

		finish();

		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// The down event goes on to super.dispatchKeyEvent unchanged. On the up event,
			// onKeyDown for back is called directly only while back has not been handled and no
			// landscape-to-portrait change is pending.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				CustomLog.i(TAG,
						"dispatchKeyEvent()" + " KeyEvent.KEYCODE_BACK"
								+ " KeyEvent.ACTION_DOWN");
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				CustomLog.i(TAG, "dispatchKeyEvent()" + " KeyEvent.KEYCODE_BACK"
						+ " KeyEvent.ACTION_UP m_BackKeyFlag=" + m_BackKeyFlag);

				// When the previous back press turned landscape into portrait, this release only
				// clears m_FromFullToNormal, so one press does not both rotate the screen and
				// start leaving the page.
				if (m_BackKeyFlag == 0) {
					if (m_FromFullToNormal == false) {
						onKeyDown(KeyEvent.KEYCODE_BACK, event);
					} else if (m_FromFullToNormal == true) {
						m_FromFullToNormal = false;
					}
				}
			}

			break;
		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns true for the keys it handles (center, back in either orientation, volume and
	 * left/right) and false for back in other orientations and all other keys. The volume keys
	 * change the music stream and show the system volume UI.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CustomLog.i(TAG, "onKeyDown keyCode=" + keyCode);

		m_KeyDownTime = System.currentTimeMillis();
		// Also reached from the pause view tap with a null event, so this branch must not use
		// event.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)// 播放暂停切换
		{
			m_BackKeyFlag = 0;
			// From PS_NONE or PS_STOPED a new prepare starts on currentFileName with the
			// SurfaceView itself as display, and onPrepared then decides whether to play.
			if (m_PlayerState == X1Player.PS_NONE
					|| m_PlayerState == X1Player.PS_STOPED) {
				m_PauseView.setVisibility(View.INVISIBLE);
				m_Player.setDisplay(m_VideoWindow);
				m_Player.setDataSource(currentFileName);
				m_Player.prepareAsync();
				m_PlayerState = X1Player.PS_LOADING;
			} else {
				if (m_PlayerState == X1Player.PS_PAUSED) {
					m_PauseView.setVisibility(View.INVISIBLE);
					m_Player.resume();
					m_PlayerState = X1Player.PS_PLAYING;
					setSeekbarShow5Seconds();
					m_PauseFlag = false;
				} else if (m_PlayerState == X1Player.PS_PLAYING
						|| m_PlayerState == X1Player.PS_BUFFERING) {
					m_PauseView.setVisibility(View.VISIBLE);
					m_SeekView.setVisibility(View.VISIBLE);
					m_PauseView.bringToFront();
					m_Player.pause();
					m_PlayerState = X1Player.PS_PAUSED;
					m_PauseFlag = true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomLog.i(TAG, "KeyEvent.KEYCODE_BACK" + " m_BackKeyFlag="
					+ m_BackKeyFlag + " m_PlayerState=" + m_PlayerState);

			// In landscape, back only returns to portrait. In portrait, the first press sets
			// m_BackKeyFlag and stops the player, which normally finishes through
			// onStopCompleteListener.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				m_FromFullToNormal = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullScreenButton
						.setBackgroundResource(R.drawable.liveroom_normalscreen_bt_selector);
				return true;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Example: first press at t; a press at t+3000 is consumed, and one at t+12000
				// forces MSG_FINISH. After onCompletion m_BackStartTime may still be 0, so the
				// first press finishes immediately.
				if (m_BackKeyFlag == 1) {
					long curtime = System.currentTimeMillis();
					if (curtime - m_BackStartTime > 10000) {
						CustomLog
								.i(TAG,
										"KeyEvent.KEYCODE_BACK handlerView.sendEmptyMessage(MSG_FINISH)");
						CustomLog.d(TAG, "MSG_FINISH_1");
						handlerView.sendEmptyMessage(MSG_FINISH);
					}
					return true;
				} else {
					m_BackStartTime = System.currentTimeMillis();
					hideErrorView();
					m_BackKeyFlag = 1;
					if (m_PlayerState == X1Player.PS_NONE) {
						CustomLog.d(TAG, "MSG_FINISH_2");
						handlerView.sendEmptyMessage(MSG_FINISH);
					} else if (!m_FromFullToNormal) {
						// The stop runs on its own thread; a nonzero return from stop() finishes
						// through MSG_FINISH.
						stopThread = new StopThread();
						stopThread.start();
						m_PlayerState = X1Player.PS_STOPED;
						CustomLog.d(TAG, "MSG_FINISH_3");
					}
					return true;
				}
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			CustomLog.i(TAG, "onKeydown key=KEYCODE_VOLUME_UP");
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			CustomLog.i(TAG, "onKeydown key=KEYCODE_VOLUME_DOWN");
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// DPAD right and DPAD left do the same thing. Live media only changes state; other
			// media seeks to m_SeekPos or to 0.
			if (m_PlayerState == X1Player.PS_PLAYING
					|| m_PlayerState == X1Player.PS_BUFFERING
					|| m_PlayerState == X1Player.PS_PAUSED) {
				if (m_PlayerState == X1Player.PS_PAUSED) {
					m_PauseView.setVisibility(View.INVISIBLE);
				}

				m_PlayerState = X1Player.PS_SEEKTO;

				// Live media is never seeked. The state still moves to PS_SEEKTO. The target is
				// m_SeekPos when it is positive, otherwise 0.
				if (!m_Player.isLive()) {
					m_PreparedFlag = false;
					if (m_SeekPos > 0)
						m_Player.seekTo(m_SeekPos);
					else
						m_Player.seekTo(0);
				}
			} else {
				CustomLog
						.i(TAG,
								"onKeydown key=KEYCODE_DPAD_RIGHT,Don't Seek,m_PlayerState="
										+ m_PlayerState);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (m_PlayerState == X1Player.PS_PLAYING
					|| m_PlayerState == X1Player.PS_BUFFERING
					|| m_PlayerState == X1Player.PS_PAUSED) {
				if (m_PlayerState == X1Player.PS_PAUSED) {
					m_PauseView.setVisibility(View.INVISIBLE);
				}

				m_PlayerState = X1Player.PS_SEEKTO;

				if (!m_Player.isLive()) {
					m_PreparedFlag = false;
					if (m_SeekPos > 0)
						m_Player.seekTo(m_SeekPos);
					else
						m_Player.seekTo(0);
				}
			} else {
				CustomLog
						.i(TAG,
								"onKeydown key=KEYCODE_DPAD_LEFT,Don't Seek,m_PlayerState="
										+ m_PlayerState);
			}
		} else {
			// Menu is only logged; returning false leaves the key to default handling.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				CustomLog.i(TAG,
						"onKeydown key=KEYCODE_MENU" + " m_MediaInfoInitFlag="
								+ m_MediaInfoInitFlag + " m_MediaInfoShowFlag="
								+ m_MediaInfoShowFlag);
			}
			return false;
		}

		return true;
	}

	/**
	 * Writes the text into m_LoadText, and creates and shows a dialog only when none is held, so
	 * repeated calls keep the first dialog.
	 */
	@Override
	protected void showLoadingView(String text) {
		m_LoadText.setText(text);
		m_LoadText.setVisibility(View.VISIBLE);

		if (m_LoadingDialog == null) {
			// This dialog comes from LoadView with an empty message, unlike the CommonUtil dialog
			// of the two-argument overload.
			m_LoadingDialog = LoadView.createLoadingDialog(this, "");

			m_LoadingDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							// Back with no repeat closes the dialog but returns false, so the key
							// is still passed on; the field keeps its reference.
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								CustomLog
										.i(TAG,
												"showLoadingView onKey keyCode=KeyEvent.KEYCODE_BACK");

								dialog.dismiss();
							}
							return false;
						}

					});
			try {
				WindowManager.LayoutParams lp = m_LoadingDialog.getWindow()
						.getAttributes();
				// A dimAmount of 0 together with FLAG_DIM_BEHIND leaves the content behind the
				// dialog undimmed.
				lp.dimAmount = 0.0f;
				m_LoadingDialog.getWindow().setAttributes(lp);
				m_LoadingDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				m_LoadingDialog.show();
			} catch (Exception ex) {
				CustomLog
						.i(TAG, "showLoadingView() Exception:" + ex.toString());
			}
		}
	}

	/**
	 * Used for playback errors, for the retry notice and for the media statistics text.
	 */
	protected void showErrorView(String text) {
		m_ErrorText.setText(text);
		m_ErrorText.setVisibility(View.VISIBLE);
		CustomLog.i(TAG, "showErrorView() text=" + text);
	}

	protected void hideErrorView() {
		m_ErrorText.setVisibility(View.INVISIBLE);
	}

	public String ShowTime(int time) {

		// Converts milliseconds to h:mm:ss parts by integer division. For example, 3725000 gives
		// 3725 s and "01:02:05", and 125000 gives "02:05" because the hour is 0.
		time = time / 1000;
		int hour = time / 3600;
		int min = (time % 3600) / 60;
		int sec = (time % 3600) % 60;

		String disp = "";
		if (hour == 0) {
			disp = String.format("%02d:%02d", min, sec);
		} else {
			disp = String.format("%02d:%02d:%02d", hour, min, sec);
		}

		return disp;
	}

	/**
	 * Only loadingflag 1 is acted on; any other value is just logged.
	 */
	@Override
	public void onLoading(int loadingflag) {
		CustomLog.i(TAG, "onLoading loadingflag=" + loadingflag
				+ " m_PlayerState=" + m_PlayerState);
		if (loadingflag == 1) {
			handlerView.sendEmptyMessage(MSG_LOADING_OK);
		}
	}

	@Override
	public void onBufferingUpdate(X1Player mp, int percent) {
		m_BufferValue = percent;
		// Below 100 the state becomes PS_BUFFERING and the error text is hidden. At 100 the
		// loading dialog and error view are removed, but the state is not changed.
		if (percent < 100) {
			handlerView.sendEmptyMessage(MSG_SHOW_BUFFERINGVIEW);
			m_PlayerState = X1Player.PS_BUFFERING;
		} else {
			CustomLog.i(TAG, "onBufferingUpdate percent=100");
			handlerView.sendEmptyMessage(MSG_HIDE_BUFFERINGVIEW);
		}
	}

	@Override
	public void onPlayingUpdate(X1Player mp, int currentPos) {
		// The reused message carries the position in arg1 to MSG_PLAYING_TIME.
		mMsg = handlerView.obtainMessage();
		mMsg.what = MSG_PLAYING_TIME;
		mMsg.arg1 = currentPos;
		handlerView.sendMessage(mMsg);
	}

	/**
	 * Decides what a finished prepare, restart or seek leads to, in three cases. The activity is
	 * paused and no pause is recorded: non-live media is held paused and m_PauseFlag2 is set for
	 * onResume. The user paused: non-live media is held paused. Otherwise playback starts.
	 */
	@Override
	public void onPrepared(X1Player mp) {
		CustomLog.i(TAG, "onPrepared m_PlayerState=" + m_PlayerState
				+ " m_ActivityPauseFlag=" + m_ActivityPauseFlag + " m_PauseFlag="
				+ m_PauseFlag + " m_PreparedFlag=" + m_PreparedFlag);
		// m_PauseFlag2 is set even for live media, so the later onResume posts MSG_RESTART for it.
		if (m_ActivityPauseFlag == true) {
			if (m_PauseFlag == false && m_PauseFlag2 == false) {
				if (!m_Player.isLive()) {
					if (m_PreparedFlag == false) {
						m_Player.start();
						m_PreparedFlag = true;
					}
					m_Player.pause();
					m_PlayerState = X1Player.PS_PAUSED;
				}

				m_PauseFlag2 = true;
			}
		} else {
			if (m_PauseFlag) {
				if (!m_Player.isLive()) {
					if (m_PreparedFlag == false) {
						m_Player.start();
						m_PreparedFlag = true;
					}
					m_Player.pause();
					m_PlayerState = X1Player.PS_PAUSED;
				}

			} else {
				// Unlike the held branches, this calls start() without checking m_PreparedFlag and
				// does not set it.
				m_Player.start();
				m_PlayerState = X1Player.PS_PLAYING;
				setSeekbarShow5Seconds();
			}
		}

		m_NowTime = System.currentTimeMillis();
		hideErrorView();
	}

	@Override
	public void onCompletion(X1Player mp) {
		CustomLog.i(TAG, "OnCompletion play end");

		// Marking back as pressed lets the next back press or back button tap finish, and blocks
		// clickView from retrying.
		m_BackKeyFlag = 1;
		m_LoadText.setText("播放结束");
		m_LoadText.setVisibility(View.VISIBLE);

		// For non-live media the final position is reported as the duration, so a progress display
		// ends at the end.
		if (!m_Player.isLive()) {
			mMsg = handlerView.obtainMessage();
			mMsg.what = MSG_PLAYING_TIME;
			mMsg.arg1 = m_Duration;
			handlerView.sendMessage(mMsg);
		}
		m_Player.stop();
		m_PlayerState = X1Player.PS_STOPED;

		if (m_MediaInfoTimer != null) {
			m_MediaInfoTimer.cancel();
			m_MediaInfoTimer = null;
		}
		if (m_MediaInfoTimerTask != null) {
			m_MediaInfoTimerTask.cancel();
			m_MediaInfoTimerTask = null;
		}
	}

	/**
	 * Sets PS_ERROR and sorts the code: the seven data, state, format and codec codes plus any
	 * unknown code go to MSG_ERROR, and the eleven network and IO codes go to MSG_RETRYPLAY. Only
	 * ERROR_GENERAL also passes extra. The method always returns true.
	 */
	@Override
	public boolean onError(X1Player mp, int what, int extra) {
		CustomLog.i(TAG, "onError" + " what=" + what + " extra=" + extra
				+ " m_PlayerState=" + m_PlayerState);
		// PS_ERROR lets a later tap in clickView call RetryPlay.
		m_PlayerState = X1Player.PS_ERROR;
		Message msg;
		switch (what) {
		case X1Player.ERROR_DATASOURCE_EMPTY:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_ILLEGAL_STATE:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_READ_MEDIA_FORMAT:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_GENERAL:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			msg.arg2 = extra;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_READ_DATA:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_INIT_VIDEO_CODEC:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_INIT_AUDIO_CODEC:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_READ_TIMEDOUT:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_CONNECT_TIMEDOUT:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_HOST_UNREACH:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_HOST_DOWN:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_CONNECT_REFUSED:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_NETWORK_DOWN:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_NETWORK_UNREACH:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_NETWORK_RESET:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_CONNECT_ABORTED:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_CONNECT_RESET:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		case X1Player.ERROR_IO:
			msg = new Message();
			msg.what = MSG_RETRYPLAY;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		default:
			msg = new Message();
			msg.what = MSG_ERROR;
			msg.arg1 = what;
			handlerView.sendMessage(msg);
			break;
		}
		return true;
	}

	private void RetryPlay() {
		m_RetryCount++;
		CustomLog.i(TAG, "RetryPlay m_RetryCount=" + m_RetryCount
				+ " m_PlayerState=" + m_PlayerState + " m_Duration="
				+ m_Duration + " m_CurrentPlayTime=" + m_CurrentPlayTime);
		// Restarts when the media is live or nothing has played (position 0 and duration 0);
		// otherwise it seeks to the last position. For example, non-live media at position 90000
		// seeks to 90000. m_RetryCount is only logged.
		if (m_Player.isLive() == true
				|| (m_CurrentPlayTime == 0 && m_Duration == 0)) {
			CustomLog.i(TAG, "RetryPlay Restart");
			m_PreparedFlag = false;
			m_Player.restart();
			m_PlayerState = X1Player.PS_SEEKTO;
		} else {
			CustomLog.i(TAG, "RetryPlay seekTo m_Duration=" + m_Duration
					+ " m_CurrentPlayTime=" + m_CurrentPlayTime);
			m_PreparedFlag = false;
			m_Player.seekTo(m_CurrentPlayTime);
			m_PlayerState = X1Player.PS_SEEKTO;
		}
	}

	private String getFormatDesc(int formatFlage, String avFlage) {
		String newFormat = null;

		// Maps a format index to a codec name; indexes outside the table give "NONE".
		if (avFlage.equals("video")) {// 视频格式
			switch (formatFlage) {
			case 0:
				newFormat = "H263";
				break;
			case 1:
				newFormat = "H264";
				break;
			case 2:
				newFormat = "VP8";
				break;
			case 3:
				newFormat = "MPEG4";
				break;
			case 4:
				newFormat = "MPEG2";
				break;
			case 5:
				newFormat = "XVID";
				break;
			case 6:
				newFormat = "DIVX";
				break;
			default:
				newFormat = "NONE";
				break;
			}
		}
		// Audio has its own table of 13 indexes, 0 to 12. An avFlage other than "video" or "audio"
		// returns null.
		if (avFlage.equals("audio")) {// 音频格式
			switch (formatFlage) {
			case 0:
				newFormat = "AAC";
				break;
			case 1:
				newFormat = "Plus";
				break;
			case 2:
				newFormat = "AC3";
				break;
			case 3:
				newFormat = "HEAAC";
				break;
			case 4:
				newFormat = "MP3";
				break;
			case 5:
				newFormat = "WMA";
				break;
			case 6:
				newFormat = "AMR";
				break;
			case 7:
				newFormat = "PCMS16E";
				break;
			case 8:
				newFormat = "DTS";
				break;
			case 9:
				newFormat = "SPEEX";
				break;
			case 10:
				newFormat = "MPEG2";
				break;
			case 11:
				newFormat = "PCM_MULAW";
				break;
			case 12:
				newFormat = "PCM_ALAW";
				break;
			default:
				newFormat = "NONE";
				break;
			}
		}
		return newFormat;
	}

	/**
	 * The MSG_FINISH sent here finishes the activity only if back was pressed first.
	 */
	@Override
	public void onStopCompleteListener(X1Player mp) {
		CustomLog.i(TAG, "onStopCompleteListener");
		handlerView.sendEmptyMessage(MSG_FINISH);
	}

	/**
	 * Does nothing once back has been pressed. In PS_ERROR it appends a retry note to the shown
	 * error and calls RetryPlay; otherwise it toggles pause for non-live media or shows and hides
	 * the seek bar for live media.
	 */
	public void clickView(View v) {
		CustomLog.i(TAG, "clickView m_PlayerState=" + m_PlayerState);
		if (m_BackKeyFlag == 1) {
			CustomLog.i(TAG, "clickView m_BackKeyFlag=1");
		} else {
			if (m_PlayerState == X1Player.PS_ERROR) {
				// For example, "网络断开" becomes "网络断开，正在重试..." before the retry starts.
				String errinfo = (String) m_ErrorText.getText();
				errinfo += "，正在重试...";
				showErrorView(errinfo);
				RetryPlay();
			} else {

				CustomLog
						.i(TAG,
								"clickView m_PlayerState=" + m_PlayerState
										+ " m_Player.isLive()="
										+ m_Player.isLive());
				if (!m_Player.isLive()) {
					if (m_PlayerState == X1Player.PS_PLAYING
							|| m_PlayerState == X1Player.PS_BUFFERING) {

						CustomLog.d(TAG,
								"2073 m_PlayerState==X1Player.PS_PLAYING || m_PlayerState==X1Player.PS_BUFFERING");

						CustomLog.d(TAG, "2074 m_PreparedFlag:"
								+ String.valueOf(m_PreparedFlag));
						if (m_PreparedFlag == false) {
							m_Player.start();
							m_PreparedFlag = true;
						}
						m_Player.pause();
						m_PauseView.setVisibility(View.VISIBLE);
						m_SeekView.setVisibility(View.VISIBLE);
						m_PlayerState = X1Player.PS_PAUSED;
						m_PauseFlag = true;
					} else if (m_PlayerState == X1Player.PS_PAUSED) {
						CustomLog.d(TAG,
								"2092 m_PlayerState==X1Player.PS_PAUSED");
						// Resuming here resets the display from the holder first, the same as
						// MSG_RESUME.
						m_Player.setDisplay(m_VideoWindow.getHolder());
						m_Player.resume();
						m_PlayerState = X1Player.PS_PLAYING;
						setSeekbarShow5Seconds();
						m_PauseFlag = false;
						m_PauseView.setVisibility(View.INVISIBLE);
					} else {
						CustomLog.d(TAG, "2101");
					}
				} else {
					// For live media a tap only toggles the seek bar between GONE and VISIBLE.
					m_SeekView
							.setVisibility(m_SeekView.getVisibility() == View.GONE ? View.VISIBLE
									: View.GONE);
				}
			}
		}
	}

	@Override
	public void onExtraData(X1Player mp, byte[] data, int state, short type,
			short data_length, int time_stamp) {
		// Extra data is only logged; the payload bytes are not read.
		CustomLog.i(TAG, "onExtraData state=" + state + " type=" + type
				+ "data_length=" + data_length + " time_stamp=" + time_stamp);
	}

	@Override
	public void onExtraData2(X1Player mp, int state, short type,
			short data_length, int time_stamp, ADDatas ads) {
		CustomLog.i(TAG, "onExtraData2 state=" + state + " type=" + type
				+ " datalen=" + data_length + " timestamp=" + time_stamp
				+ " regionnum=" + ads.regionCount);
		ADData[] adArry = ads.ads;
		// Logs the original and mapped rectangle and the ad ids of each region; nothing is drawn.
		for (int i = 0; i < adArry.length; i++) {
			short originTop = adArry[i].originTop;
			short originLeft = adArry[i].originLeft;
			short originWidth = adArry[i].originWidth;
			short originHeight = adArry[i].originHeight;

			short Top = adArry[i].Top;
			short Left = adArry[i].Left;
			short Width = adArry[i].Width;
			short Height = adArry[i].Height;

			int adNUm = adArry[i].adCount;
			Log.d("ads", "originTop = " + originTop + "  originLeft = "
					+ originLeft + " originWidth = " + originWidth
					+ " originHeight = " + originHeight + " top = " + Top
					+ " left = " + Left + " width = " + Width + " height = "
					+ Height);
			Log.d("ads", "adCount = " + adNUm);

			int[] adId = adArry[i].IDs;
			for (int j = 0; j < adId.length; j++) {

				Log.d("ads", "adId = " + adId[j]);
			}

		}

	}

	@Override
	public void onSeekComplete(X1Player mp) {
		CustomLog.i(TAG, "onSeekComplete m_PlayerState=" + m_PlayerState
				+ " m_PauseFlag=" + m_PauseFlag);
		handlerView.sendEmptyMessage(MSG_HIDE_BUFFERINGVIEW);

		// The pending seek is cleared, so MSG_PLAYING_TIME updates m_CurrentPlayTime again.
		m_SeekPos = -1;
	}

	@Override
	public void onMediaFormat(int width, int height) {
		CustomLog.i(TAG, "onMediaFormat videowidth=" + width + " videoheight="
				+ height);
		// The reported size is stored and not read anywhere in this class.
		videowidth = width;
		videoheight = height;
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 返回
		case R.id.live_room_player_back:
			// Follows the portrait back-key rule: the first tap stops the player or, from PS_NONE,
			// finishes at once; a tap more than 10000 ms later forces MSG_FINISH.
			CustomLog.i(TAG, "live_room_player_back" + " m_BackKeyFlag="
					+ m_BackKeyFlag + " m_PlayerState=" + m_PlayerState);
			if (m_BackKeyFlag == 1) {
				long curtime = System.currentTimeMillis();
				// Same 10 s rule as the hardware back key. Here the state is set to PS_STOPED without
				// the m_FromFullToNormal check.
				if (curtime - m_BackStartTime > 10000) {
					CustomLog
							.i(TAG,
									"KeyEvent.KEYCODE_BACK handlerView.sendEmptyMessage(MSG_FINISH)");
					handlerView.sendEmptyMessage(MSG_FINISH);
				}

			} else {
				m_BackStartTime = System.currentTimeMillis();
				hideErrorView();
				m_BackKeyFlag = 1;
				if (m_PlayerState == X1Player.PS_NONE) {
					handlerView.sendEmptyMessage(MSG_FINISH);
				} else {
					stopThread = new StopThread();
					stopThread.start();
					m_PlayerState = X1Player.PS_STOPED;
				}

			}
			break;

		case R.id.pause_view:
			// Before any poll has set m_HasSource, a tap only shows a "fetching resource" toast.
			if (m_HasSource) {
				onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
			} else {
				Toast.makeText(getApplicationContext(), "正在获取资源", Toast.LENGTH_LONG).show();
			}
			break;

		// 控制视频播放与暂停
		case R.id.control_bt:
			// Same pause as clickView, and the control button icon is switched to match the new
			// state.
			if (m_PlayerState == X1Player.PS_PLAYING
					|| m_PlayerState == X1Player.PS_BUFFERING) {
				CustomLog.i(TAG, "暂停播放");
				playContrButton
						.setBackgroundResource(R.drawable.liveroom_start_bt_selector);

				if (m_PreparedFlag == false) {
					m_Player.start();
					m_PreparedFlag = true;
				}
				m_Player.pause();
				m_PauseView.setVisibility(View.VISIBLE);
				m_SeekView.setVisibility(View.VISIBLE);
				m_PlayerState = X1Player.PS_PAUSED; // 设置状态为暂停播放状态
				m_PauseFlag = true;

			} else if (m_PlayerState == X1Player.PS_PAUSED) {// 判断是否是暂停状态
				CustomLog.i(TAG, "开始播放");

				playContrButton
						.setBackgroundResource(R.drawable.liveroom_pause_bt_selector);

				// On-demand media resumes in place. Live media goes through restart(), and
				// m_PreparedFlag is cleared so the next pause calls start() first.
				m_Player.setDisplay(m_VideoWindow.getHolder());
				if (!m_Player.isLive()) {
					m_Player.resume();
					m_PlayerState = X1Player.PS_PLAYING;
					setSeekbarShow5Seconds();
				} else {
					m_Player.restart(); // 恢复播放
					m_PlayerState = X1Player.PS_SEEKTO;
					m_PreparedFlag = false;
				}
				m_PauseFlag = false;
				m_PauseView.setVisibility(View.INVISIBLE);// 隐藏暂停标识
			}
			break;

		// 控制全屏
		case R.id.fullscreen_bt:
			// 横屏则切换成竖屏，竖屏则切换成横屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Only the requested orientation and the icon change here; the layout follows in
				// onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullScreenButton
						.setBackgroundResource(R.drawable.liveroom_normalscreen_bt_selector);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				fullScreenButton
						.setBackgroundResource(R.drawable.liveroom_fullscreen_bt_selector);
			}
			break;
		default:
			break;
		}

	}

	class StopThread extends Thread {
		@Override
		public void run() {
			// stop() runs off the main thread. A nonzero return sends MSG_FINISH; a zero return
			// sends nothing here, and finishing then depends on onStopCompleteListener.
			int ret = m_Player.stop();
			CustomLog.i(TAG, "StopThread m_Player.stop ret=" + ret);
			if (ret != 0)
				handlerView.sendEmptyMessage(MSG_FINISH);
		}
	}

}
