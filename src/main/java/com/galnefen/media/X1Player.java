/*
 * Wraps a native player, reached through JniFun, in a single shared instance. Public calls such as
 * prepare, start, seek and stop go straight to the native side. The native side reports back
 * through onActionInvoke and onExtraDataInvoke, registered with PlayerReflection, and these post
 * messages to a Handler that filters them through the shared error, seek and read-data flags
 * before calling the one listener of each kind. Alongside playback, short-lived threads POST load,
 * play-start and stall reports to a report server, switching between two configured servers when a
 * post fails. Given two http sources, the player pings both hosts and prepares the faster one,
 * with a 3 second fallback to the first. Type 2 extra data is parsed into ad regions mapped from
 * video coordinates onto the on-screen video rectangle.
 */
package com.galnefen.media;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// Singleton wrapper around the native player (JniFun) that dispatches its callbacks to listeners.
public class X1Player implements PlayerReflection.ActionReflectionListener {
	
	private static final String LOGTAG = "X1PlayerSDK";

	/**
	 * State codes arrive as the flag of onActionInvoke. The private ones (prepared, read data,
	 * clear messages, media format) are only turned into handler messages or queue cleanup and
	 * never reach callers, and PS_NONE and PS_PAUSED have no branch in that switch.
	 */
	public static final int PS_NONE = 0;
	public static final int PS_LOADING = 1;
	public static final int PS_PLAYING = 2;
	public static final int PS_BUFFERING = 3;
	public static final int PS_PAUSED = 4;
	public static final int PS_STOPED = 5;
	public static final int PS_SEEKTO = 6;
	private static final int PS_PREPARED = 7;
	private static final int PS_READDATA = 8;
	private static final int PS_MEDIAFORMAT = 10;
	public static final int PS_ERROR = -1;
	private static final int PS_CLEARMSG = 9;

	// error codes
	public static final int ERROR_READ_MEDIA_FORMAT = 3001;
	public static final int ERROR_READ_DATA = 3002;
	public static final int ERROR_CONNECT_TIMEDOUT = 3003;
	public static final int ERROR_INIT_VIDEO_CODEC = 3004;
	public static final int ERROR_INIT_AUDIO_CODEC = 3005;
	public static final int ERROR_READ_TIMEDOUT = 3006;
	public static final int ERROR_HOST_UNREACH = 3007;
	public static final int ERROR_HOST_DOWN = 3008;
	public static final int ERROR_CONNECT_REFUSED = 3009;
	public static final int ERROR_NETWORK_DOWN = 3010;
	public static final int ERROR_NETWORK_UNREACH = 3011;
	public static final int ERROR_NETWORK_RESET = 3012;
	public static final int ERROR_CONNECT_ABORTED = 3013;
	public static final int ERROR_CONNECT_RESET = 3014;
	public static final int ERROR_IO = 3015;
	/**
	 * prepareAsync raises these two from native results -1 and -2. Any other code reaching the
	 * error listener comes unchanged from the data of a PS_ERROR callback.
	 */
	public static final int ERROR_DATASOURCE_EMPTY = 3016;
	public static final int ERROR_ILLEGAL_STATE = 3017;
	
	
	/**
	 * Used by prepareAsync for any other non-zero native result, with that raw result passed as
	 * the listener's extra argument.
	 */
	public static final int ERROR_GENERAL = 4001;

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a reference
	 * to a partly constructed player.
	 */
	private volatile static X1Player instance = null;
	private String version = "1.5.2.91";
	/**
	 * Cached from JniFun.getDuration when loading reports data 1, and stays 0 until then. The
	 * PS_PLAYING branch compares positions with it to detect the end of on-demand content.
	 */
	private int mDuration = 0;
	/**
	 * Last position from a PS_PLAYING callback; getCurrentPosition returns this cached value
	 * instead of querying the native player.
	 */
	private int mCurrentPlayTime = 0;
	private int mPlayTimeOffset = 0; 
	private String mUID; // uid
	private String mStartTime;
	/**
	 * mLoadBegin is set at construction, and init stores the milliseconds since then in
	 * mLoadDuration, which the load report sends as load_duraction.
	 */
	private long mLoadBegin;
	private long mLoadDuration;
	private long mBufferBegin;
	private long mRequestBegin;   // time the play or seek request was made
	private long mFirstPicDuration;  // time from the request to the first picture
	private String mDeviceInfo; // Android version and device brand/model
	private String mOperationGUID;
	/**
	 * Inputs and outputs of the ad-region mapping: the surface size, the video size read once from
	 * JniFun, and the fitted video size computed by calcuPlayViewSize.
	 */
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int playWidth = 0;
	private int playHeight = 0;
	private String mPlayStartTime;
	private String mSeekStartTime;
	private String mSource = "";

	/**
	 * What codes for the internal handler; each native state that needs main-thread work maps to
	 * exactly one of these.
	 */
	private final int MSG_STOPED = 1000;
	private final int MSG_COMPLETION = 1001;
	private final int MSG_BUFFERING = 1002;
	private final int MSG_PREPARED = 1003;
	private final int MSG_ERROR = 1004;
	private final int MSG_SEEKTO = 1006;
	private final int MSG_READDATA = 1007;
	private final int MSG_MEDIAFORMAT = 1008;


	/**
	 * Each slot holds at most one listener, so setting a new one replaces the old. A null slot
	 * makes the handler skip that callback.
	 */
	private OnLoadingListener mLoadListener = null;
	private OnBufferingUpdateListener mBufferingListener = null;
	private OnPreparedListener mPreparedListener = null;
	private OnPlayingUpdateListener mPlayingListener = null;
	private OnCompletionListener mCompletionListener = null;
	private OnSeekCompleteListener mSeekListener = null;
	private OnErrorListener mErrorListener = null;
	private OnStopCompleteListener mStopListener = null;
	private OnExtraDataListener mExtraDataListener = null;
	private OnPlayableDurationListener mPlayableDurationListener = null;
	private OnMediaFormatListener mMediaFormatListener = null;

	private SurfaceHolder mSurfaceHolder = null;
	private SurfaceView mVideoView = null;
	private View.OnLayoutChangeListener mLayoutChangeListener = null;
	/**
	 * Video size unpacked from the PS_MEDIAFORMAT callback and used only by AdjustSurfaceRect to
	 * resize the view. It is kept apart from videoWidth and videoHeight, which the ad mapping
	 * fills from JniFun.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	/**
	 * Timer that falls back to the first source when picking between two sources has not finished
	 * 3 seconds after prepareAsync.
	 */
	private Timer mCheckTimer = null; 
	
	private boolean mErrorFlag = false;          // set on error; further messages except MSG_STOPED are dropped
	private boolean mSeekFlag = false;   // set while a seek is pending
    private boolean mReadDataFlag = false;	 // set once data is read; buffering messages are ignored before that
    /**
     * Becomes false when stop is called and true again when MSG_STOPED is handled or when the
     * native stop returns a code other than 0 or -1. checkStopComplete exposes it.
     */
    private boolean mStopCompleteFlag = true;
    
    /**
     * Server used for the next report. After a non-200 answer or an exception it is swapped
     * between mReportServer1 and mReportServer2, and setReportServer resets it to the first.
     */
    private String mReportServer="http://203.0.113.10:50530/reportFlashMsg";
    private String mReportServer1="http://203.0.113.10:50530/reportFlashMsg";
    private String mReportServer2="http://203.0.113.10:50530/reportFlashMsg";
    private String mOuterIPServer="http://1212.ip138.com/ic.asp";    // answers the client's public IP in [brackets]
    private String mOuterIP="";    // public IP of the client
    /**
     * Sequence number of reports within one load operation. ReportPlayerLoad resets it to 0 and
     * sends 0, and each play-start or stall report increments it under the player's monitor.
     */
    private long mLogIndex=0;      // log sequence index
    /**
     * Set at the first PS_PLAYING of a play so that the load and play-start reports go out once;
     * PS_STOPED clears it.
     */
    private boolean mPlayStartFlag=false;
    private int mSeekCount=0;
    /**
     * Stall bookkeeping. A buffering value of 0 counts a stall and notes its start time, and a
     * value of 100 appends the current time and the stall's length in milliseconds. ReportPlayLock
     * sends and clears these under m_LockListLock, because the handler thread and the report
     * threads both touch them.
     */
    private int mLockCount=0;
    private int mLockCountInner=0;
    private ArrayList<String> mLockTimeList=new ArrayList<String>();        
    private ArrayList<Integer> mLockDurationList=new ArrayList<Integer>();  
    private ReentrantLock m_LockListLock;
    private Timer mReportTimer=null;
    /**
     * Number of stall reports sent by the current timer. It drives the interval changes in
     * startReportTimer and is reset by closeReportTimer and by single-source prepareAsync.
     */
    private int mReportTimerCount=0; 
    private TimerTask mReportTimerTask=null;
    
    /**
     * Each PingThread releases one permit once its ping process has exited. CheckSourceThread
     * waits for one permit and then briefly for the second.
     */
    private Semaphore m_semPing=new Semaphore(0);
    private boolean m_MultiSourceFlag=false;
    /**
     * Round-trip times in milliseconds for the two sources, indexed like m_DataSource. -1 means no
     * time was parsed for that host.
     */
    private float[] m_PingTime={-1,-1};
    private String[] m_DataSource={"",""};
    
    
  	// used to skip extra data identical to the previous one
  	private byte[] prevADData = null;	
  	/**
  	 * Header values of the latest packet. They are refreshed even when the payload duplicates the
  	 * previous one, so a following null packet re-delivers the newest type, length and timestamp.
  	 */
  	private short prevType = 0;
  	private short prevDatalen = 0;
  	private int prevTimestamp = 0;	
  	/**
  	 * ads receives the parsed regions of each type 2 packet. preADS is assigned the same ADDatas
  	 * object, not a copy, so region changes written into ads are visible through it as well.
  	 */
  	private ADDatas ads = new ADDatas();
  	private ADDatas preADS = new ADDatas();
	
	public interface OnBufferingUpdateListener {
		public void onBufferingUpdate(X1Player mp, int percent);
	}

	public interface OnLoadingListener {
		public void onLoading(int percent);
	}

	public interface OnPlayableDurationListener {
		public void onPlayableDuration(X1Player mp, int currTime);
	}

	public interface OnPlayingUpdateListener {
		public void onPlayingUpdate(X1Player mp, int currTime);
	}

	public interface OnPreparedListener {
		public void onPrepared(X1Player mp);
	}

	public interface OnSeekCompleteListener {
		public void onSeekComplete(X1Player mp);
	}

	public interface OnCompletionListener {
		public void onCompletion(X1Player mp);
	}

	/**
	 * The handler passes the error code as what and the native result, if any, as extra; the
	 * returned boolean is not used.
	 */
	public interface OnErrorListener {
		boolean onError(X1Player mp, int what, int extra);
	}

	public interface OnStopCompleteListener {
		public void onStopCompleteListener(X1Player mp);
	}

	/**
	 * onExtraData receives raw payloads of every type except 2, and onExtraData2 receives the
	 * parsed ad regions for type 2. Their what argument is 1 for a new payload and 0 when a null
	 * packet closes the previous one.
	 */
	public interface OnExtraDataListener {
		public void onExtraData(X1Player mp, byte[] extraData, int what,
		                        short type, short dataLength, int time_stamp);

		public void onExtraData2(X1Player mp, int what, short type,
		                         short dataLength, int time_stamp, ADDatas ads);
	}
	
	 public interface OnMediaFormatListener
	  {
	       /**
	        * Called on the handler thread with the unpacked width and height, after
	        * AdjustSurfaceRect has already resized the view.
	        */
	       void onMediaFormat(int videoWidth, int videoHeight);
	  }

	/**
	 * The unlocked check skips locking once the instance exists, and the second check inside the
	 * lock keeps two racing threads from both constructing one.
	 */
	public static X1Player getInstance() {
		if (instance == null) {
			synchronized (X1Player.class) {
				if (instance == null) {
					instance = new X1Player();
				}
			}
		}
		return instance;
	}

	/**
	 * Only drops the static reference. Native state, timers and the handler are left as they are,
	 * and the next getInstance builds a fresh wrapper that rereads the GUID and sends the default
	 * app key again.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	private X1Player() {
		Log.i(LOGTAG, "X1Player ctor");
		createInstance();
	}

	/**
	 * Records the load start time and start timestamp, loads the device GUID, and sends the
	 * default app key. Since this runs inside the constructor, the native setAPPKey call always
	 * comes before any call to init, which needs the instance.
	 */
	private void createInstance() {   
		Log.i(LOGTAG, "X1PlayerSDK version=" + version);
		m_LockListLock=new ReentrantLock();
		mLoadBegin=System.currentTimeMillis();
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		mStartTime=sdf.format(new Date());
		
	    mUID=ReadGUID();
	    Log.i(LOGTAG, "uid="+mUID+" StartTime="+mStartTime);
		
		setAPPKey("");
	}

	/**
	 * Initialises the native player and marks stop as complete. mLoadDuration becomes the time
	 * since construction, e.g. constructed at 1000 ms and initialised at 1350 ms gives 350.
	 */
	public void init() {
		JniFun.init();
		mStopCompleteFlag=true;
		
		mLoadDuration=System.currentTimeMillis() - mLoadBegin;
	   
	}

	/**
	 * Only logs; no native, timer or listener state is changed here or in release.
	 */
	public void reset() {
		Log.i(LOGTAG, "call X1Player reset");
	}

	public void release() {
		Log.i(LOGTAG, "call X1Player release");
	}

	// reads the device GUID from external storage, creating it on first use
	private String ReadGUID() {  
        // The GUID lives in a fixed file on external storage, so it survives reinstalls but
        // depends on that storage being reachable.
        String sdcardPath=Environment.getExternalStorageDirectory().getPath();
        Log.d(LOGTAG,"External Storage Directory:"+sdcardPath);
		String guidpath=sdcardPath+"/x1player";
        String guidfile=sdcardPath+"/x1player/guid.txt";
        String s="";
        Log.d(LOGTAG,"guidfile="+guidfile);
        
        try {
	        File filedir = new File(guidpath);
	        if(!filedir.exists())
	        {
	            filedir.mkdirs();
	        }
	        
	        File file = new File(guidfile);
	        // First use: creates the file and writes a random UUID without a trailing newline, so
	        // a later readLine returns exactly that string.
	        if(!file.exists())
	        {
	        	file.createNewFile();
	        	
	            UUID uuid=UUID.randomUUID();
	            s=uuid.toString();
	            
	            FileOutputStream out;
	            out = new FileOutputStream(file,true);
	            out.write(s.getBytes());
	            out.close();
	        }
	        else
	        {
	            FileInputStream in=new FileInputStream(file);
	            DataInputStream dataIO = new DataInputStream(in);
	            // readLine returns null if the file exists but is empty, and that null becomes the
	            // uid.
	            s = dataIO.readLine();
	            dataIO.close();
	            in.close(); 
	        }
        }
        catch (IOException e) {
            e.printStackTrace();
            s="undefined";
        }
        
        return s;
    }
	
	
	/**
	 * Blocking GET of the lookup page, called only from the report threads. A non-200 status or
	 * any exception gives "undefined".
	 */
	private String GetOuterIP(String requestURL) {
		try {
			URL infoUrl = new URL(requestURL);
			HttpURLConnection httpConnection = (HttpURLConnection) infoUrl.openConnection();

			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();

				String line = null;

				while ((line = reader.readLine()) != null) {
					strber.append(line + "\n");
				}
				inStream.close();
				httpConnection.disconnect();

				// the IP is the text between the last '[' and the last ']'
				char[] str = strber.toString().toCharArray();
				int start = 0;
				int end = 0;
				// start and end keep the positions of the last '[' and the last ']', so a body
				// "a[b]c" yields "b".
				for (int i = 0; i < str.length; i++) {
					if (str[i] == '[') {
						start = i;
					}
					if (str[i] == ']') {
						end = i;
					}
				}

				// With no brackets both positions stay 0, substring(1, 0) throws, and the general
				// catch turns that into "undefined".
				return strber.toString().substring(start + 1, end);

			}
			httpConnection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "undefined";
	}

	
    /**
     * Each call makes its own SimpleDateFormat, so the report threads never share a formatter
     * instance.
     */
    private String getCurrentLogTime() {
    	SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS");
		return sdf.format(new Date());    	
    }
	
	// ReportPlayerLoad
	private void ReportPlayerLoad(){
		// generate Operation GUID
		UUID uuid=UUID.randomUUID();
		// A new operation GUID links this load report with the play and stall reports that follow,
		// all of which read mOperationGUID. Both the GUID and the index reset are set before the
		// thread starts, so a play-start thread launched right after sees them.
		mOperationGUID=uuid.toString();
        Log.i(LOGTAG, "ReportPlayerLoad OperationGUID="+mOperationGUID);
		mLogIndex=0;
		
		// OuterIP is fetched in another thread
		new Thread() {
			public void run() {
				mOuterIP=GetOuterIP(mOuterIPServer);
				Log.i(LOGTAG,"OuterIP="+mOuterIP);
				
				// The body is an XML-like envelope whose flashMsg holds a bracketed event name and
				// then space-separated key=value pairs. Fields the player does not know are sent
				// as undefined, 0 or empty.
				StringBuffer result = new StringBuffer();
				result.append("<flash>\n");
				result.append("<version>1</version>\n");
				result.append("<type>2</type>\n");
				result.append("<flashMsg>");
				result.append("[LoadPlayer]");
				result.append("[");
				result.append("sub_type=c_s");
				result.append(" uid="+mUID);
				result.append(" OperationGUID="+mOperationGUID);
				result.append(" cip="+mOuterIP);
				result.append(" start_time="+mStartTime);
				result.append(" load_duraction="+mLoadDuration);
				result.append(" DeviceType=Android");
				result.append(" BrowerVersion=undefined");
				result.append(" FlashPlayerVersion="+version);
				result.append(" FlashVersion=undefined");
				result.append(" LogIndex=0");  //log sequence index
				result.append(" width=");
				result.append(" height=");
				result.append(" AD=undefined");
				result.append(" adTime=0");
				result.append(" allowSkipAD=undefined");
				result.append(" HD=undefined");
				result.append(" SD=undefined");
				result.append(" LD=undefined");
				result.append(" firstChoise=undefined");
				if(JniFun.isLiving()) {
					result.append(" ctype=1");  //Live=1,Vod=3			
				}
				else {
					result.append(" ctype=3");  //Live=1,Vod=3
				}
				result.append(" autoplay=false");
				result.append(" loop=false");
				result.append(" dbClick=false");
				result.append(" fsButton=true");
				result.append(" logoGalnefen=false");
				result.append(" phone=undefined");		
				result.append(" renderAccelerate=false");
				result.append(" waterMark=undefined");
				result.append(" playerName=GalnefenPlayer");
				result.append(" DeviceType_Name=");
				result.append(mDeviceInfo);
				result.append(" time="+getCurrentLogTime());
				result.append("]</flashMsg>\n</flash>");

				Log.d(LOGTAG, "ReportPlayerLoad data="+result);
				
				HttpURLConnection conn = null;
				try {
					URL url = new URL(mReportServer);
					conn = (HttpURLConnection) url.openConnection();  
				    conn.setConnectTimeout(3000);
				    conn.setReadTimeout(3000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("content-type", "application/json");
					conn.setRequestProperty("Content-Length", String.valueOf(result.length()));
					OutputStream outputStream = conn.getOutputStream();
					outputStream.write(result.toString().getBytes());
					outputStream.flush();
					
					int resCode=conn.getResponseCode();
			        String resMsg = conn.getResponseMessage();
			        Log.d(LOGTAG, "ReportPlayerLoad ResponseCode="+resCode+" ResponseMessage="+resMsg);
			        
					// A non-200 answer switches mReportServer to the other configured server for
					// the next report. When both configured servers are the same string the swap
					// changes nothing.
					if(resCode!=HttpURLConnection.HTTP_OK)
			        {			        
			            if(mReportServer.equals(mReportServer1)) {
				        	mReportServer=mReportServer2;
			            }
			            else {
			            	mReportServer=mReportServer1;
			            }
		        	}
					
					conn.disconnect();
					
				} catch (Exception e) {
					// Connection or read failures, each bounded by the 3 second timeouts set
					// above, switch servers the same way as a bad status.
					e.printStackTrace();
					
		            if(mReportServer.equals(mReportServer1)) {
			        	mReportServer=mReportServer2;
		            }
		            else {
		            	mReportServer=mReportServer1;
		            }
				}
				finally {
					if(conn!=null) {
						conn.disconnect();
					}
				}
			}
		}.start();

	}

	//ReportPlayStart
	private void ReportPlayStart(){
		new Thread() {
			public void run() {
				
				long logindex;
				// Several report threads can run at once, so the increment happens under the
				// player's monitor. The local copy keeps the index fixed while the message is
				// built.
				synchronized(X1Player.this) {
					mLogIndex++;
					logindex=mLogIndex;
				}
				
				StringBuffer result = new StringBuffer();
				result.append("<flash>\n");
				result.append("<version>1</version>\n");
				result.append("<type>2</type>\n");
				result.append("<flashMsg>");
				result.append("[play]");
				result.append("[");
				result.append("sub_type=c_s");
				result.append(" uid="+mUID);
				result.append(" OperationGUID="+mOperationGUID);
				if(JniFun.isLiving()) {
					result.append(" ctype=1");  //Live=1,Vod=3			
				}
				else {
					result.append(" ctype=3");  //Live=1,Vod=3
				}
				result.append(" url="+mSource);
				// If the load report's lookup has not stored an IP yet, this thread does its own
				// lookup, and both threads write mOuterIP.
				if(mOuterIP.length()==0) {
					mOuterIP=GetOuterIP(mOuterIPServer);
				}
				result.append(" cip="+mOuterIP);
				result.append(" sip=undefined");
				result.append(" start_time="+mPlayStartTime);
				// The first data time comes from the native player. First_pic_duration is the
				// milliseconds from the latest prepare, seek or restart request to the first
				// PS_PLAYING.
				result.append(" Fisrt_data_duration="+JniFun.getFirstPacketTime());
				result.append(" First_pic_duration="+mFirstPicDuration);
				result.append(" result=200");
				result.append(" LogIndex="+logindex);
				result.append(" time="+getCurrentLogTime());

				result.append("]</flashMsg>\n</flash>");

				Log.d(LOGTAG, "ReportPlayStart data="+result);

				HttpURLConnection conn = null;
				try {
					URL url = new URL(mReportServer);
					conn = (HttpURLConnection) url.openConnection();  
				    conn.setConnectTimeout(3000);
				    conn.setReadTimeout(3000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("content-type", "application/json");
					conn.setRequestProperty("Content-Length", String.valueOf(result.length()));
					OutputStream outputStream = conn.getOutputStream();
					outputStream.write(result.toString().getBytes());
					outputStream.flush();
					
					int resCode=conn.getResponseCode();
			        String resMsg = conn.getResponseMessage();
					Log.d(LOGTAG, "ReportPlayStart ResponseCode="+resCode+" ResponseMessage="+resMsg);
			        
					if(resCode!=HttpURLConnection.HTTP_OK)
			        {			        
			            if(mReportServer.equals(mReportServer1)) {
				        	mReportServer=mReportServer2;
			            }
			            else {
			            	mReportServer=mReportServer1;
			            }
		        	}
					
					conn.disconnect();
					
				} catch (Exception e) {
					e.printStackTrace();
					
		            if(mReportServer.equals(mReportServer1)) {
			        	mReportServer=mReportServer2;
		            }
		            else {
		            	mReportServer=mReportServer1;
		            }
				}
				finally {
					if(conn!=null) {
						conn.disconnect();
					}
				}
	
			}
		}.start();
	}
	
	
	
	/**
	 * Builds the stall report sent by the repeating timer. It takes the stall counters and lists
	 * gathered since the previous report and clears them, so each stall is reported once.
	 */
	private void ReportPlayLock() {
		new Thread() {
			public void run() {
				
				long logindex;
				synchronized(X1Player.this) {
					mLogIndex++;
					logindex=mLogIndex;
				}
				
				StringBuffer result = new StringBuffer();
				result.append("<flash>\n");
				result.append("<version>1</version>\n");
				result.append("<type>2</type>\n");
				result.append("<flashMsg>");
				result.append("[playlock]");
				result.append("[");
				result.append("sub_type=c_s");
				result.append(" uid="+mUID);
				result.append(" OperationGUID="+mOperationGUID);
				if(JniFun.isLiving()) {
					result.append(" ctype=1");  //Live=1,Vod=3			
				}
				else {
					result.append(" ctype=3");  //Live=1,Vod=3
				}
				result.append(" url="+mSource);
				result.append(" cip="+mOuterIP);
				result.append(" sip=undefined");
				// Reading and clearing happen as one step under the lock, so a stall that ends on
				// the handler thread in between is kept for the next report, not lost.
				m_LockListLock.lock();
				result.append(" lock_count_inner="+mLockCountInner);
				mLockCountInner=0;
				// Bounding by both sizes keeps each time paired with its duration; the handler
				// appends to both lists together under the same lock.
				for (int i = 0; i < mLockTimeList.size() && i<mLockDurationList.size(); i++) {
					result.append(" start_time="+mLockTimeList.get(i));
					result.append(" lock_duration="+mLockDurationList.get(i));
				}
				mLockTimeList.clear();
				mLockDurationList.clear();
				m_LockListLock.unlock();
				result.append(" duration=0");
				result.append(" seek_count="+mSeekCount);
				result.append(" lock_count=");
				result.append(" avg_bitrate=0");
				result.append(" max_bitrate=0");
				result.append(" min_bitrate=0");
				result.append(" audioByteCount=");
				result.append(" audioBytesPerSecond=0");
				result.append(" audioRate=0");
				result.append(" audioLossRate=0");
				result.append(" byteCount=");
				result.append(" currentBytesPerSecond=0");
				result.append(" dataBufferLength=0");
				result.append(" droppedFrames=0");
				result.append(" maxBytesPerSecond=0");
				result.append(" playbackBytesPerSecond=0");
				result.append(" videoBufferByteLength=0");
				result.append(" videoRate=0");
				result.append(" videoByteCount=");
				result.append(" videoBytesPerSecond=0");
				result.append(" LogIndex="+logindex);
				result.append(" time="+getCurrentLogTime());

				result.append("]</flashMsg>\n</flash>");

				Log.d(LOGTAG, "ReportPlayLock data="+result.toString());
				
				HttpURLConnection conn = null;
				try {
					URL url = new URL(mReportServer);
					conn = (HttpURLConnection) url.openConnection();  
				    conn.setConnectTimeout(3000);
				    conn.setReadTimeout(3000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("content-type", "application/json");
					conn.setRequestProperty("Content-Length", String.valueOf(result.length()));
					OutputStream outputStream = conn.getOutputStream();
					outputStream.write(result.toString().getBytes());
					outputStream.flush();
					
					int resCode=conn.getResponseCode();
			        String resMsg = conn.getResponseMessage();
					Log.d(LOGTAG, "ReportPlayLock ResponseCode="+resCode+" ResponseMessage="+resMsg);
					
					if(resCode!=HttpURLConnection.HTTP_OK)
			        {			        
			            if(mReportServer.equals(mReportServer1)) {
				        	mReportServer=mReportServer2;
			            }
			            else {
			            	mReportServer=mReportServer1;
			            }
		        	}
					
					conn.disconnect();
					
				} catch (Exception e) {
					e.printStackTrace();
					
		            if(mReportServer.equals(mReportServer1)) {
			        	mReportServer=mReportServer2;
		            }
		            else {
		            	mReportServer=mReportServer1;
		            }
				}
				finally {
					if(conn!=null) {
						conn.disconnect();
					}
				}
	
			}
		}.start();
		
	}
	
	public void setDataSource(String source1,String source2) {
		mSource=source1;
		String host1="";
		String host2="";
		Log.i(LOGTAG,"source1="+source1+" source2="+source2);
		String protocol="http://";		
		// The scheme match ignores case, and a source with any other scheme yields no host, so it
		// is never set here.
		if(source1.length()>protocol.length()&&source1.substring(0, protocol.length()).equalsIgnoreCase(protocol)){
		    int pos=source1.indexOf(':', protocol.length());
		    if(pos<0){
		        pos=source1.indexOf('/', protocol.length());
		    }
		    if(pos>0){
		        host1=source1.substring(protocol.length(),pos);
		    }
		    else{
		        host1=source1.substring(protocol.length());
		    }
		}
		if(source2.length()>protocol.length()&&source2.substring(0, protocol.length()).equalsIgnoreCase(protocol)){
		    int pos=source2.indexOf(':', protocol.length());
		    if(pos<=0){
		        pos=source2.indexOf('/', protocol.length());
		    }
		    if(pos>0){
		        host2=source2.substring(protocol.length(),pos);
		    }
		    else{
		        host2=source2.substring(protocol.length());
		    }
		}
		
		Log.i(LOGTAG,"host1="+host1+" host2="+host2);
		// Each branch registers this player with PlayerReflection before any native setDataSource
		// call for the new source.
		if(host1.length()>0&&host2.length()>0){
            PlayerReflection.setActionInvokeListener(this);
		    m_MultiSourceFlag=true;
		    m_DataSource[0]=source1;
		    m_DataSource[1]=source2;
		    m_PingTime[0]=-1;
		    m_PingTime[1]=-1;
		    // Permits left over from an earlier pair of pings are discarded and both times reset
		    // to -1, so CheckSourceThread only sees this round's results.
		    m_semPing.drainPermits();
		    PingThread pingthread1=new PingThread();
		    PingThread pingthread2=new PingThread();
		    pingthread1.SetHost(host1);
		    pingthread2.SetHost(host2);
            pingthread1.SetSourceIndex(0);
            pingthread2.SetSourceIndex(1);
            pingthread1.start();
            pingthread2.start();
		}
		else if(host1.length()>0){
            PlayerReflection.setActionInvokeListener(this);
            m_MultiSourceFlag=false;
	        JniFun.setDataSource(source1);
		}
		else if(host2.length()>0){
            PlayerReflection.setActionInvokeListener(this);
            m_MultiSourceFlag=false;
		    JniFun.setDataSource(source2);
		}
	}
	
	/**
	 * Clears the multi-source flag so prepareAsync prepares natively at once. The selection
	 * timeout also calls this with mSource, which holds the first of two sources.
	 */
	public void setDataSource(String source) {  
		mSource=source;
		m_MultiSourceFlag=false;
		PlayerReflection.setActionInvokeListener(this);
		JniFun.setDataSource(source);
	}

	/**
	 * With two sources it starts CheckSourceThread, which sets the chosen source and prepares, and
	 * it schedules the fallback timer. With one source it prepares natively right away and turns
	 * failure codes into MSG_ERROR messages. Both paths clear mErrorFlag so later messages are
	 * delivered again.
	 */
	public void prepareAsync() {	 	
		if(m_MultiSourceFlag){
		    mRequestBegin=System.currentTimeMillis();
		    mErrorFlag = false;
		    CheckSourceThread checkthread=new CheckSourceThread();
            checkthread.start();
            
		    // Daemon timer, so it never keeps the process alive. The fallback goes through
		    // setDataSource(String), which also clears m_MultiSourceFlag.
		    mCheckTimer=new Timer(true);
		    mCheckTimer.schedule(new TimerTask(){
		       public void run() {
		          // The fallback runs only when the selection thread is still alive 3 seconds
		          // after prepareAsync. It then prepares the first source and interrupts the
		          // thread, which ends its wait on the semaphore.
		          if(checkthread.isAlive()) {
		              Log.i(LOGTAG,"CheckSourceThread timeout！！！！！！");
                    
		              setDataSource(mSource);
		              JniFun.prepareAsync();
		              Log.i(LOGTAG, "timeout set the url=" +mSource);
		              checkthread.interrupt();
		          }
		       }
            }, 3000); 
		}
		else {
			// Only the single-source path resets the report counter and play start time here.
			// The multi-source path prepares from CheckSourceThread or the timer instead.
			mReportTimerCount=0;
			mRequestBegin=System.currentTimeMillis();
			
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
			mPlayStartTime=sdf.format(new Date());
	            
			mErrorFlag = false;
			int ret = JniFun.prepareAsync();
	        
	        // -1: data source empty, -2: illegal state, other non-zero: general error
	        if(ret==-1) {
	            // Errors are posted, not delivered inline, so the error listener runs on the
	            // handler thread after prepareAsync has returned. msg.obj carries this player for
	            // the callback.
	            Message msg = handler.obtainMessage();
	            msg.what = MSG_ERROR;
	            msg.arg1 =ERROR_DATASOURCE_EMPTY;
	            msg.obj = this;
	            handler.sendMessage(msg);
	        }
            else if(ret==-2) {
	            Message msg = handler.obtainMessage();
	            msg.what = MSG_ERROR;
	            msg.arg1 =ERROR_ILLEGAL_STATE;
	            msg.obj = this;
	            handler.sendMessage(msg);
            }
            else if(ret !=0){
	            Message msg = handler.obtainMessage();
	            msg.what = MSG_ERROR;
	            msg.arg1 =ERROR_GENERAL;
	            msg.arg2 = ret;
	            msg.obj = this;
	            handler.sendMessage(msg);
            }
		}
    }
	
	// reports every 10s, then every 60s from the 6th report and every 300s from the 10th
	private void startReportTimer() {
        // Repeated calls are harmless: only one timer exists until closeReportTimer clears both
        // fields.
        if(mReportTimer==null && mReportTimerTask ==null){
            mReportTimer = new Timer();
            mReportTimerTask=new TimerTask(){
                 public void run() {
                    ReportPlayLock();
                    mReportTimerCount++;
                    // Intervals change by writing TimerTask's private fields through reflection.
                    // Traced: reports at 10 to 50 s, the 6th at 60 s moves the next to 120 s with
                    // a 60 s period, and the 10th at 300 s moves the next to 600 s with a 300 s
                    // period. If the fields do not exist, setDeclaredField returns false and the
                    // 10 second period stays.
                    if(mReportTimerCount==10) {
                        Log.i(LOGTAG,"start change report timer mReportTimerCount==10");
                        setDeclaredField(TimerTask.class, this, "nextExecutionTime", new Date().getTime()+300*1000);
                        setDeclaredField(TimerTask.class, this, "period", 300*1000);
                    }
                    else if(mReportTimerCount==6) {
                        Log.i(LOGTAG,"start change report timer mReportTimerCount==6");
                        setDeclaredField(TimerTask.class, this, "nextExecutionTime", new Date().getTime()+60*1000);
                        setDeclaredField(TimerTask.class, this, "period", 60*1000);
                    }
                 }
              };
            mReportTimer.schedule(mReportTimerTask, 10*1000, 10*1000);
        }
	}
	
    /**
     * Writes a possibly private field by reflection. Any failure, such as an unknown name, a value
     * of the wrong type or refused access, is printed and returned as false rather than thrown.
     */
    static boolean setDeclaredField(Class<?> clazz, Object obj, String name, Object value) {
        boolean result = true;
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        } 

        return result;
    }
	
    /**
     * The stall report timer starts before the native start call, whatever that call returns.
     */
    public int start() {
    	Log.i(LOGTAG, "start call startReportTimer mReportTimerCount="+mReportTimerCount);
    	startReportTimer();
    	
		int ret = JniFun.start();
        Log.d(LOGTAG, "JniFun.start() ret=" + ret);
        return ret;
    }
    
	public int pause() {
	    int ret=JniFun.pause();
        Log.d(LOGTAG, "JniFun.pause() ret=" + ret);
        return ret;
	}

	public boolean checkStopComplete(){
		return mStopCompleteFlag;
	}
	
	public int stop() {
		// Buffering messages are ignored again until the next read-data callback.
		mReadDataFlag=false;
		mStopCompleteFlag=false;
		
		int ret=JniFun.stop();		
		// A native result of 0 or -1 leaves stop pending until PS_STOPED arrives; any other result
		// counts as finished at once. The report timer is cancelled in every case.
		if(ret!=0 && ret!=-1) {
			mStopCompleteFlag=true;
		}
		
		Log.i(LOGTAG, "stop call closeReportTimer()");
		closeReportTimer();
		return ret;
	}

	public int resume() {
		return JniFun.resume();
	}

	public void setVolume(int value) {
		JniFun.setVolume(value);
	}
	public int mute( int flag) {
        return JniFun.mute(flag);
    }
	
	/**
	 * Returns the cached duration, which is 0 until the first end-of-loading callback.
	 */
	public int getDuration() {
		return mDuration;
	}

	/**
	 * Stops stall reporting, counts the seek for the next stall report, and restarts the
	 * first-picture clock. mSeekFlag makes the next full-buffer message count as seek completion.
	 */
	public int seekTo(long m_seekPos) {
		Log.i(LOGTAG, "seekTo call closeReportTimer()");
		closeReportTimer();
		
		mSeekCount++;
		mRequestBegin=System.currentTimeMillis();
		
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		mSeekStartTime=sdf.format(new Date());
		
		mErrorFlag = false;
		mSeekFlag = true;
		// With the read-data flag cleared and the queued buffering and read-data messages removed,
		// progress from before the seek is neither counted as a stall nor taken as seek
		// completion.
		mReadDataFlag = false;
		
		// drop pending buffering and read-data messages
    	handler.removeMessages(MSG_BUFFERING);
        handler.removeMessages(MSG_READDATA);
	    
		return JniFun.seekTo(m_seekPos);
	}

	/**
	 * Same resets as seekTo apart from the seek flag and counter: errors are delivered again, and
	 * buffering handling waits for fresh data.
	 */
	public int restart() {
		Log.i(LOGTAG, "restart call closeReportTimer()");
		closeReportTimer();
		
		mRequestBegin=System.currentTimeMillis();
		mErrorFlag=false;
		mReadDataFlag=false;
		return JniFun.restart();
	}
	
	public int getVideoWidth() {
		return JniFun.getVideoWidth();
	}
	
	public int getVideoHeight() {
		return JniFun.getVideoHeight();
	}

	public int getCurrentPosition() {

		return mCurrentPlayTime;
	}
	
	public int getState() {
		return JniFun.getState();
	}
	public boolean isLive(){
		/*VOD return false ; LIVE return true. 
		 */
		return JniFun.isLiving();
	}

	/**
	 * Passes the holder's current Surface to the native player but does not set mVideoView, so
	 * automatic resizing applies only to views given through setDisplay(SurfaceView).
	 */
	public void setDisplay(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
		Surface surface = mSurfaceHolder.getSurface();
		JniFun.setDisplay(surface);
	}
	
	public void setDisplay(SurfaceView videoview) {
		Log.i(LOGTAG, "X1Player setDisplay(SurfaceView)");
		// Listeners are added only when a different view arrives, so repeated calls with the same
		// view do not stack them.
		if(mVideoView==null || !mVideoView.equals(videoview)) {		
			mVideoView=videoview;
			mSurfaceHolder=videoview.getHolder();
			mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
			
			// Only logs the view's own bounds; resizing reacts to the parent's layout below.
			mVideoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
				@Override  
			    public void onLayoutChange(View v, int left, int top, int right,  
			            int bottom, int oldLeft, int oldTop, int oldRight,  
			            int oldBottom) {  
			      
			        Log.e(LOGTAG, "VideoView onLayoutChange left=" + left + " top=" + top + " right="  
			        		+ right + " bottom=" + bottom);  
			        Log.e(LOGTAG, "VideoView onLayoutChange oldleft=" + oldLeft + " oldtop=" + oldTop + " oldright="  
			        		+ oldRight + " oldbottom=" + oldBottom);  
			}});  
		
		
		    // A view not yet attached has no parent, and then no resize listener is installed.
		    View v=(View)mVideoView.getParent();
		    if(v!=null) {
		    	Log.i(LOGTAG, "X1Player setDisplay(SurfaceView) addOnLayoutChangeListener");
		    	
		    	v.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
				@Override  
				public void onLayoutChange(View v, int left, int top, int right,  
			            int bottom, int oldLeft, int oldTop, int oldRight,  
			            int oldBottom) { 
	
			      
			        Log.e(LOGTAG, "ParentView onLayoutChange left=" + left + " top=" + top + " right="  
			        		+ right + " bottom=" + bottom);  
			        Log.e(LOGTAG, "ParentView onLayoutChange oldleft=" + oldLeft + " oldtop=" + oldTop + " oldright="  
			        		+ oldRight + " oldbottom=" + oldBottom);  
			        
			        // Resizing is skipped on a first layout, where the old bounds are all 0, and
			        // when the bounds are unchanged. A rotation of the parent from 1080x1920 to
			        // 1920x1080 calls AdjustSurfaceRect.
			        if((oldLeft==0 && oldTop==0 && oldRight==0 && oldBottom==0) || 
			        		(oldLeft==left && oldTop==top && oldRight==right && oldBottom==bottom)) {
			        	// first layout or unchanged bounds: nothing to adjust
			        }
			        else {
			        	AdjustSurfaceRect();
			        }
				}});  
		    }
			
		}
		
		// Runs on every call, including repeated calls with the same view, and hands the holder's
		// current Surface to the native player.
		Surface surface = mSurfaceHolder.getSurface();
		
		JniFun.setDisplay(surface);
	}

	/**
	 * Builds an agent string from the key, the release and the brand and model, and passes it to
	 * the native player; e.g. key "demo", release "9", brand B and model M give
	 * ObvoLor/<version>(demo;Android 9;B M;).
	 */
	public void setAPPKey(String appKey) {
		String product=Build.BRAND;
		String phoneVersion=Build.VERSION.RELEASE;
		String model=Build.MODEL;
		
		// An empty key is replaced by the default name, so the string always has a non-empty key.
		if(appKey.equals("")) {
			appKey="X1Player";
		}
		String data = "ObvoLor/"+version+
				      "("+appKey+";"+"Android " +phoneVersion+";"+product+" "+model+";)";
		Log.i(LOGTAG, "setAPPKey data=" + data);
		JniFun.setAPPKey(data);
		
		// Quoted device text that the load report sends as DeviceType_Name.
		mDeviceInfo="\"Android "+phoneVersion+"\":\""+product+" "+model+"\"";
	
	}

	
	/**
	 * Remaps the stored regions to a new surface size from their original video coordinates. It
	 * reuses videoWidth and videoHeight captured during parsing and changes nothing until a type 2
	 * packet has filled ads.ads.
	 */
	public ADDatas undateADDates(int width , int height){
		if(ads != null && ads.ads != null ){
			surfaceWidth= width;
			surfaceHeight = height;	
			Log.d("undateADDates", "surfaceWidth = " + surfaceWidth +" surfaceHeight" +surfaceHeight+" videoWidth = " + 
				videoWidth +" videoHeight=  "+videoHeight  );
			calcuPlayViewSize();

			int count = ads.ads.length;
			for (int i = 0; i < count; i++) {

				int offsetTop = (surfaceHeight -  playHeight) / 2;		
				int offsetLest = (surfaceWidth - playWidth) / 2;

				// Same mapping as in onExtraDataInvoke: scale by the fitted size over the video
				// size, then shift by the letterbox offset.
				ads.ads[i].Top = (short) ( (ads.ads[i].originTop * playHeight)/videoHeight + offsetTop );
				ads.ads[i].Left = (short) ((ads.ads[i].originLeft * playWidth) / videoWidth + offsetLest );
				ads.ads[i].Width = (short) ((ads.ads[i].originWidth *  playWidth)/videoWidth);
				ads.ads[i].Height = (short) ((ads.ads[i].originHeight *  playHeight)/videoHeight );
				
			}
		}
	
		return ads;
	}


	/**
	 * Each setter replaces the single listener of its kind, and passing null turns that callback
	 * off.
	 */
	public void setOnLoadListener(OnLoadingListener load) {
		Log.d(LOGTAG, "setOnLoadListener");
		mLoadListener = load;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener buff) {
		Log.d(LOGTAG, "setOnBufferingUpdateListener");
		mBufferingListener = buff;
	}

	public void setOnPreparedListener(OnPreparedListener prepare) {
		Log.d(LOGTAG, "setOnPreparedListener");
		mPreparedListener = prepare;
	}

	public void setOnPlayingUpdateListener(OnPlayingUpdateListener playing) {
		Log.d(LOGTAG, "setOnPlayingUpdateListener");
		mPlayingListener = playing;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener seek) {
		Log.d(LOGTAG, "setOnSeekCompleteListener");
		mSeekListener = seek;
	}

	public void setOnCompletionListener(OnCompletionListener completion) {
		Log.d(LOGTAG, "setOnCompletionListener");
		mCompletionListener = completion;
	}

	public void setOnErrorListener(OnErrorListener error) {
		Log.d(LOGTAG, "setOnErrorListener");
		mErrorListener = error;
	}

	public void setOnStopCompleteListener(OnStopCompleteListener stopcomp) {
		Log.d(LOGTAG, "setOnStopCompleteListener");
		mStopListener = stopcomp;
	}

	public void setExtraDataListener(OnExtraDataListener extradata) {
		Log.d(LOGTAG, "setExtraDataListener");
		mExtraDataListener = extradata;
	}

	public void setPlayableDurationListener(
			OnPlayableDurationListener playableDuration) {
		Log.d(LOGTAG, "setPlayableDurationListener");
		mPlayableDurationListener = playableDuration;
	}
	
	public void  setOnMediaFormatListener(OnMediaFormatListener mediaformat) {
		  Log.d(LOGTAG,"setPlayableDurationListener");
		  mMediaFormatListener=mediaformat;
	    }

	// callback registered with PlayerReflection; turns player states into handler messages
	@Override
	public synchronized void onActionInvoke(int flag, int data) {
        // Both native callbacks are synchronized on the player, so they never overlap each other
        // or the mLogIndex update in the report threads.
        switch (flag) {
            case PS_LOADING: {
                // Data 1 marks the end of loading. The duration is cached then, and queued
                // buffering messages from the load are dropped so they are not counted as stalls.
                if (data == 1) {
                	mDuration=JniFun.getDuration();
                    Log.d(LOGTAG, "onActionInvoke:Load end,mDuration=" + mDuration);
                    handler.removeMessages(MSG_BUFFERING);                 
                }
                
                if (mLoadListener != null) {
                    mLoadListener.onLoading(data);
                }
                
            }
            break;
  
            case PS_PLAYING: {
            	mCurrentPlayTime=data;
            	

            	// The first position update of a play sends the reports. The first-picture time is
            	// stored before ReportPlayStart starts its thread, and that thread reads it there.
            	if(!mPlayStartFlag) {
                    Log.d(LOGTAG, "onActionInvoke:X1Player.PS_PLAYING start mCurrentPlayTime="+mCurrentPlayTime);
            		ReportPlayerLoad();
            		mFirstPicDuration=System.currentTimeMillis()-mRequestBegin;
            		ReportPlayStart();
            		mPlayStartFlag=true;
            	}

            	if (mPlayingListener != null) {
            		mPlayingListener.onPlayingUpdate(this, data);
          	    }
                
            	// On-demand completion needs the position to equal the cached duration exactly,
            	// e.g. duration 3600 and an update of 3600. Live streams never complete through
            	// this branch.
            	if(!JniFun.isLiving())
    			if (mCurrentPlayTime==mDuration)
    			{
    				Log.d(LOGTAG, "onActionInvoke:X1Player.PS_PLAYING mCurrentPlayTime==mDuration(" + mCurrentPlayTime +") send MSG_COMPLETION");
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_COMPLETION;
                    msg.obj = this;
                    handler.sendMessage(msg);
    			}
            		
            }
            break;
            case PS_BUFFERING: {
            	// Values of 0 and above are buffering percentages, where 0 starts a stall and 100
            	// ends it. They are posted for the handler to filter.
            	if(data>=0) {
            		Message msg = handler.obtainMessage();
            		msg.what = MSG_BUFFERING;
            		msg.arg1 = data;
            		msg.obj = this;
            		handler.sendMessage(msg);            		
            	}
            	else {
            		// a negative buffer value means the playback has ended
                    Log.d(LOGTAG, "onActionInvoke:play end,buffer=" + data);
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_COMPLETION;
                    msg.obj = this;
                    handler.sendMessage(msg);
            	}
	               	
                break;            	
            }
            case PS_STOPED: {
            	// Clearing the flag lets the next play send fresh load and play-start reports.
            	mPlayStartFlag=false;
                Log.d(LOGTAG, "onActionInvoke:play stop=" + data);
                Message msg = handler.obtainMessage();
                msg.what = MSG_STOPED;
                msg.arg1 = data;
                msg.obj = this;
                handler.sendMessage(msg);
                break;
            }
            case PS_SEEKTO: {
                Log.d(LOGTAG, "onActionInvoke X1Player.PS_SEEKTO");
                Message msg = handler.obtainMessage();
                msg.what = MSG_SEEKTO;
                msg.arg1 = data;
                msg.obj = this;
                handler.sendMessage(msg);
                break;
            }
            case PS_PREPARED: {            
                Log.d(LOGTAG, "onActionInvoke:X1Player.PS_PREPARED");		
            	Message msg = handler.obtainMessage();
                msg.what = MSG_PREPARED;
                msg.obj = this;
                handler.sendMessage(msg);
            }
            break;
            case PS_READDATA: {
                Log.d(LOGTAG, "onActionInvoke X1Player.PS_READDATA");
                Message msg = handler.obtainMessage();
                msg.what = MSG_READDATA;
                msg.arg1 = data;
                msg.obj = this;
                handler.sendMessage(msg);
            }
            break;
            case PS_CLEARMSG: {
                Log.d(LOGTAG, "onActionInvoke X1Player.PS_CLEARMSG");
                // drop pending buffering and read-data messages
                handler.removeMessages(MSG_BUFFERING);
                handler.removeMessages(MSG_READDATA);
            }   
            break;    
            case PS_MEDIAFORMAT: {
              Log.d(LOGTAG, "onActionInvoke X1Player.PS_MEDIAFORMAT data="+data);
              // width in the high 16 bits, height in the low 16 bits
              Message msg = handler.obtainMessage();
              msg.what = MSG_MEDIAFORMAT;
              // The unsigned shift keeps the width non-negative even if the top bit is set; e.g.
              // data 0x07800438 gives width 1920 and height 1080.
              msg.arg1 = (data>>>16);
              msg.arg2 = data&(0x0000FFFF);
              msg.obj = this;
              handler.sendMessage(msg);
             }   
           break;
            case PS_ERROR: {
                // The handler sets mErrorFlag only when this message is handled, so messages
                // queued ahead of it are still delivered.
                Log.d(LOGTAG, "onActionInvoke:error data="+data);
                Message msg = handler.obtainMessage();
                msg.what = MSG_ERROR;
                msg.arg1 = data;
                msg.obj = this;
                handler.sendMessage(msg); 
                break;            
            }
        }

	}
	
	// extra data header: type (2 bytes), timestamp (4 bytes), payload length (2 bytes), little endian
	@Override
	public synchronized void onExtraDataInvoke(byte[] data) {
		// Without a listener, packets are ignored entirely, duplicate tracking included. A null
		// packet re-delivers the last payload with what 0, with its regions for type 2, then
		// clears prevADData so the next packet counts as new.
		if (mExtraDataListener != null) {
			if (data == null) {
				if (prevADData != null) {
					if (prevType == 2) {
						mExtraDataListener.onExtraData2(this, 0, prevType, prevDatalen, prevTimestamp, preADS);
					} 
					else {
						mExtraDataListener.onExtraData(this, prevADData, 0, prevType, prevDatalen, prevTimestamp);
					}
					
					prevADData = null;
				}
				 return;
			   }
			
			Log.d(LOGTAG, "onExtraDataInvoke data.length=" + data.length);		
			// Eight bytes are only the header, so a packet needs at least one payload byte.
			if (data.length <= 8) {
				return;
			}

			// Little-endian fields: bytes 02 00 give type 2, and length bytes 10 00 give 16.
			short type = (short) ((data[0] & 0xff) | ((data[1] << 8) & 0xff00));
			int time_stamp = ((data[2] & 0xff)| ((data[3] << 8) & 0xff00) | ((data[4] << 16) & 0xff0000) | ((data[5] << 24) & 0xff000000));
			short data_length = (short) ((data[6] & 0xff) | ((data[7] << 8) & 0xff00));

			// The declared length must fit after the header. A length of 0x8000 or more is
			// negative as a short and is rejected too.
			if (data_length < 0 || data_length > data.length - 8) {
				return;
			}

			if (type == 2) {
				if (data.length < 10) {
					return;
				}

				// Type 2 parsing takes the current surface size from the holder given to
				// setDisplay.
				surfaceWidth =mSurfaceHolder.getSurfaceFrame().width();
				surfaceHeight =mSurfaceHolder.getSurfaceFrame().height();

				// Bytes 8 and 9 hold the region count; a negative count drops the packet.
				short regionCount = (short) ((data[8] & 0xff) | ((data[9] << 8) & 0xff00));
				if (regionCount < 0) {
					return;
				}
				// flag always points at the last byte consumed and each read increments it first,
				// so starting at 9 puts the first region at byte 10.
				int flag = 9;
				ADData[] regions = new ADData[regionCount];
				for (short i = 0; i < regionCount; i++) 
				{
					// each region carries 20 header bytes before its ad IDs
					if (data.length - 1 - flag < 20) {
						return;
					}
					// Region layout: top, left, width and height as 4-byte little-endian values
					// truncated to short, then a 2-byte layer, a 2-byte ID count and that many
					// 4-byte IDs; e.g. a region with 2 IDs takes 20 + 8 = 28 bytes.
					ADData ad = new ADData();
					flag++;
					// Java evaluates the operands left to right, so data[flag] is read before each
					// ++flag, and the four bytes come in order.
					ad.originTop = (short) ((data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00) | ((data[++flag] << 16) & 0xff0000) | ((data[++flag] << 24) & 0xff000000));
					flag++;
				    ad.originLeft = (short) ((data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00) | ((data[++flag] << 16) & 0xff0000) | ((data[++flag] << 24) & 0xff000000));
					flag++;
					ad.originWidth = (short) ((data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00) | ((data[++flag] << 16) & 0xff0000) | ((data[++flag] << 24) & 0xff000000));
					flag++;
					ad.originHeight = (short) ((data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00) | ((data[++flag] << 16) & 0xff0000) | ((data[++flag] << 24) & 0xff000000));					
					
					flag++;
					ad.Layer = (short) ((data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00));
					
			
					// The video size is fetched from the native player only while both cached
					// values are 0, then reused for later packets and by undateADDates.
					if(videoWidth == 0  &&  videoHeight == 0){
					   videoWidth = getVideoWidth();
					   videoHeight = getVideoHeight();
					 }

					 calcuPlayViewSize();

					 // E.g. a 1280x720 video on a 1920x1200 landscape surface fits as 1920x1080
					 // with a 60 pixel top offset, so originTop 100 maps to 100*1080/720+60 = 210.
					 int offsetTop = (surfaceHeight -  playHeight) / 2;
					 int offsetLest = (surfaceWidth - playWidth) / 2;		

					 ad.Top = (short) ( (ad.originTop * playHeight)/videoHeight + offsetTop );
					 ad.Left = (short) ((ad.originLeft * playWidth) / videoWidth + offsetLest );
					 ad.Width = (short) ((ad.originWidth *  playWidth)/videoWidth);
					 ad.Height = (short) ((ad.originHeight *  playHeight)/videoHeight );
					
					
					
					flag++;
					ad.adCount = (data[flag] & 0xff) | ((data[++flag] << 8) & 0xff00);					
					// Rejects a count whose IDs would not fit in the remaining bytes. A rejected
					// region drops the whole packet and leaves ads as it was.
					if (ad.adCount > (data.length - 1 - flag) / 4) {
						return;
					}
					ad.IDs = new int[ad.adCount];
					for (int j = 0; j < ad.adCount; j++) {
						flag++;
						ad.IDs[j] =( (data[flag] & 0xff) | ((data[++flag] & 0xff) << 8) | ((data[++flag] & 0xff) << 16) | ((data[++flag] & 0xff) << 24) );
					}
					regions[i] = ad;					
				}
				// Only a fully parsed packet replaces the stored regions.
				ads.regionCount = regionCount;
				ads.ads = regions;
				
			}

			// Payloads are compared as raw bytes after the header. state 1 marks a payload that
			// differs from the previous one.
			int ilen=8;
			byte[] addata = new byte[data_length];
			System.arraycopy(data, ilen, addata, 0, data_length);
			int state = 0;
			if (prevADData == null) {
				state = 1;
				prevADData = new byte[data_length];
				System.arraycopy(data, ilen, prevADData, 0, data_length);
				// Stores a reference to the current regions for replay when a null packet arrives.
				preADS = ads;
			} 
			else {
				// An identical payload only refreshes the stored header values and returns without
				// notifying the listener.
				if (Arrays.equals(prevADData, addata)) {
					prevType = type;
					prevDatalen = data_length;
					prevTimestamp = time_stamp;
					return;
				}
				else {
					prevADData = null;
					state = 1;
					prevADData = new byte[data_length];
					System.arraycopy(data, ilen, prevADData, 0, data_length);
					preADS = ads;
				}
			}
			
			if (type == 2) {
				mExtraDataListener.onExtraData2(this, state, type, data_length, time_stamp, ads);
			}
			else {
				mExtraDataListener.onExtraData(this, addata, state, type, data_length, time_stamp);
			}
			
			

			prevType = type;
			prevDatalen = data_length;
			prevTimestamp = time_stamp;
			
			
		}
			
			
		}

	
	
	/**
	 * Handler() binds to the looper of the thread that constructs the player, so every listener
	 * callback runs on that thread, in posting order.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			// After an error only the stop message gets through; prepareAsync, seekTo and restart
			// clear the flag.
			if (mErrorFlag && msg.what!=MSG_STOPED) {
			  Log.d(LOGTAG, "handleMessage mErrorFlag=true msg.what="+msg.what);
			  return;
			}
			
            switch (msg.what) {
	            case MSG_STOPED: {
	            	Log.d(LOGTAG, "handleMessage MSG_STOPED");
	            	mStopCompleteFlag=true;
	            	
	                if (mStopListener != null) {
	                	mStopListener.onStopCompleteListener((X1Player) msg.obj);
	                }
	            	break;
	            }
	            
	
	            case MSG_COMPLETION: {
	            	Log.d(LOGTAG, "handleMessage MSG_COMPLETION");
	                if (mCompletionListener != null) {
	                    mCompletionListener.onCompletion((X1Player) msg.obj);
	                }
                }
            	break;
            	  
	            case MSG_BUFFERING: {
	            	
	            	// Buffering before the first read-data message, such as during the initial
	            	// load or just after a seek, is logged but neither counted nor passed on.
	            	if(!mReadDataFlag) {
	          	      Log.d(LOGTAG, "handleMessage MSG_BUFFERING mReadDataFlag=false mSeekFlag="+mSeekFlag+" msg.arg1="+msg.arg1);            	
	            	}
	            	else {
		            	// E.g. a 0 at 5000 ms and a 100 at 6200 ms record one stall of 1200 ms.
		            	if(msg.arg1==0) { 
		            		mLockCount++;
		            		m_LockListLock.lock();
		            		mLockCountInner++;
		            		m_LockListLock.unlock();
		            		mBufferBegin=System.currentTimeMillis();
		            	}
		            	else if(msg.arg1==100){
		            		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		            		String StartTime=sdf.format(new Date());
                            m_LockListLock.lock();
		            		mLockTimeList.add(StartTime);
		            		mLockDurationList.add((int)(System.currentTimeMillis()-mBufferBegin));
		            		m_LockListLock.unlock();		
		            	}
	            	
		                if (mBufferingListener != null) {
		                	mBufferingListener.onBufferingUpdate((X1Player) msg.obj, msg.arg1);
		                }
		                
		                // A full buffer after a seek counts as seek completion and updates the
		                // first-picture time. Every full buffer also calls the prepared listener,
		                // so that listener can fire several times in one play.
		                if(msg.arg1==100) {
		                	if(mSeekFlag) {
			            		mFirstPicDuration=System.currentTimeMillis() - mRequestBegin;
			    			    if (mSeekListener != null) {
			        			    mSeekListener.onSeekComplete((X1Player) msg.obj);
			    			    }
			    				mSeekFlag = false;
		                	}
		                	
		                	if (mPreparedListener != null) {
		                		mPreparedListener.onPrepared((X1Player) msg.obj);
	                		}
		                }
	            	}
	            }
	            	break;     
	            	
	            case MSG_PREPARED:{
	          	  Log.d(LOGTAG, "handleMessage MSG_PREPARED");
	              if (mPreparedListener != null) {
	            	  mPreparedListener.onPrepared((X1Player) msg.obj);
	              }
         	}     	          	
	            	break;

	            case MSG_ERROR: {
	            	Log.d(LOGTAG, "handleMessage MSG_ERROR mErrorFlag="+mErrorFlag+" msg.arg1="+msg.arg1 + " msg.arg2=" + msg.arg2);
	                // Setting the flag before anything else blocks all later messages except stop.
	                // Stall reporting ends here, and the listener's return value is not used.
	                mErrorFlag = true;
	                
	            	Log.i(LOGTAG, "onError call closeReportTimer()");
	                closeReportTimer();
	                
	                if (mErrorListener != null) {
	                	mErrorListener.onError((X1Player) msg.obj, msg.arg1, msg.arg2);          
	                }
	            }
	            	break;
	
	            case MSG_SEEKTO:
	            	Log.d(LOGTAG, "handleMessage MSG_SEEKTO");
		                if (mSeekListener != null) {
		                	mSeekListener.onSeekComplete((X1Player) msg.obj);
		                }
	            	break;
	            	
	            case MSG_READDATA:
	            	Log.d(LOGTAG, "handleMessage MSG_READDATA mReadDataFlag=" + mReadDataFlag);
	            	// Enables buffering handling for the current play or seek.
	            	mReadDataFlag=true;
	            	break;
	            	
             case MSG_MEDIAFORMAT: {
              Log.d(LOGTAG, "handleMessage MSG_MEDIAFORMAT msg.arg1="+msg.arg1+" msg.arg2="+msg.arg2);
              // The view is resized before the media format listener is told about the new size.
              mVideoWidth=msg.arg1;
              mVideoHeight=msg.arg2;
              
              AdjustSurfaceRect();
              
               if (mMediaFormatListener != null) {
                 mMediaFormatListener.onMediaFormat(msg.arg1, msg.arg2);
               }
            }           
                break; 
            }

            super.handleMessage(msg);
        }
    };
    
    /**
     * Applies to lookups started afterwards; the response must hold the IP inside the last bracket
     * pair.
     */
    public void setOuterIPServer(String OuterIPServer){
        mOuterIPServer=OuterIPServer;
    }
    
    /**
     * The first server becomes active at once, and failed reports alternate between the two.
     */
    public void setReportServer(String ReportServer1,String ReportServer2){
        mReportServer=ReportServer1;
        mReportServer1=ReportServer1;
        mReportServer2=ReportServer2;
    }
    
    /**
     * Checks only two fixed su paths: true if either exists, false otherwise or if the check
     * throws.
     */
    public boolean isRoot() {
        
        boolean bool = false;

        try{
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())){
                bool = false;
            } else {
                bool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }
	
    /**
     * Cancelling both timer and task stops further reports. Nulling the fields lets
     * startReportTimer build a new timer, and the reset count brings the 10 second interval back.
     */
    private void closeReportTimer() {
    	Log.i(LOGTAG, "closeReportTimer mReportTimerCount="+mReportTimerCount);
        
        if(mReportTimer!=null){
        	Log.i(LOGTAG, "call mReportTimer.cancel()");
        	
            mReportTimer.cancel();
            mReportTimer=null;
        }
		
        if(mReportTimerTask!=null){
        	Log.i(LOGTAG, "call mReportTimerTask.cancel()");
            mReportTimerTask.cancel();
            mReportTimerTask=null;
        }
        
        mReportTimerCount=0;
    }

	// pings one source host and stores the round trip time
	class PingThread extends Thread{
	   private String m_Host="";
	   private int m_SourceIndex=0;
	   public void SetSourceIndex(int index){
	     m_SourceIndex=index;
	   }
	   public void SetHost(String host){
	     m_Host=host;
	   }
       /**
        * Runs one ping with a 1 second wait and parses the text after "time=" up to the next
        * space; e.g. "time=23.4 ms" gives 23.4.
        */
       public void run() {	  
     	Log.i(LOGTAG, "PingThread.run begin host="+m_Host);
		try {
			String s="ping -c 1 -W 1 ";
			s=s.concat(m_Host);
			Log.i(LOGTAG, "ping start cmd="+s);
	        Process p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-W", "1", m_Host});
	        InputStream input = p.getInputStream();
	        BufferedReader in = new BufferedReader(new InputStreamReader(input));
	        String line;
	        while ((line = in.readLine()) != null) {
	        	Log.i(LOGTAG, "ping output:" + line);
	        	int pos=line.indexOf("time=");
	        	if(pos>=0) {
	        		String pingtime=line.substring(pos+5);
	        		int pos2=pingtime.indexOf(' ');
	        		if(pos2>=0) {
	        			pingtime=pingtime.substring(0,pos2);
	        		}
	        		
	        		// Each thread writes only its own index, so the two pings do not overwrite
	        		// each other's result.
	        		m_PingTime[m_SourceIndex]=Float.valueOf(pingtime);
	        		Log.i(LOGTAG, "ping string=" + pingtime+",time="+m_PingTime[m_SourceIndex]+"ms");
	        	}
	        }
	        
	        int ret=p.waitFor();
        	Log.i(LOGTAG, "ping ret=" + ret);
	        
	         // The permit is released once the process exits, whether or not a time was found, so
	         // a silent host counts as finished with time -1.
	         m_semPing.release();

		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	Log.i(LOGTAG, "PingThread.run end");
       }
	}
	
	// waits for the pings and picks the faster source
	class CheckSourceThread extends Thread{
	   public void run() {
	    Log.i(LOGTAG, "CheckSourceThread.run begin");
		try {
			// Blocks until the first ping finishes, then waits at most 200 ms for the second. The
			// fallback timer ends the first wait by interrupting this thread.
			m_semPing.acquire();
			boolean bret=m_semPing.tryAcquire(200, TimeUnit.MILLISECONDS);
            Log.i(LOGTAG, "CheckSourceThread m_semPing.tryAcquire ret=" + bret+" pingtime0="+m_PingTime[0]+",pingtime1="+m_PingTime[1]);
            
			if(bret) {
				// Both pings finished, so the lower time wins and a source without a time loses.
				// Equal times choose source index 1.
				if(m_PingTime[0]>=0 && (m_PingTime[1]<0 || m_PingTime[0]<m_PingTime[1])) {
				    JniFun.setDataSource(m_DataSource[0]);
				    Log.i(LOGTAG, "player url = " + m_DataSource[0]);
				}
				else {
				    JniFun.setDataSource(m_DataSource[1]);
                    Log.i(LOGTAG, "player url = " + m_DataSource[1]);
				}
			}
			else {
		         // Only one ping finished in time: source 0 is used if it has a time, otherwise
		         // source 1; e.g. times 15 and -1 pick source 0, and -1 and -1 pick source 1.
		         if(m_PingTime[0]<0){
                   JniFun.setDataSource(m_DataSource[1]);	
		         }
		         else{
                   JniFun.setDataSource(m_DataSource[0]);	
		         }
			}
			
			JniFun.prepareAsync();
		} catch (InterruptedException e) {
			// An interrupt comes from the timeout, which has already prepared the first source, so
			// nothing is prepared here.
			Log.i(LOGTAG, "catch the InterruptedException!");
			e.printStackTrace();
		}
        Log.i(LOGTAG, "CheckSourceThread.run end");
	    }
	}
	
	// fits the video view into its parent keeping the video aspect ratio
	private void AdjustSurfaceRect() {
		// Needs a known video size and a view given through setDisplay(SurfaceView).
		if(mVideoWidth!=0 && mVideoHeight!=0 && mVideoView!=null) {
			
		View v=(View)mVideoView.getParent();
		int w=v.getWidth();
		int h=v.getHeight();
		
	    Log.e(LOGTAG, "ParentView width=" + v.getWidth() + " height=" + v.getHeight());  
	    Log.e(LOGTAG, "ParentView Measuredwidth=" + v.getMeasuredWidth() + " Measuredheight=" + v.getMeasuredHeight());
	    
		// layout moves the view at once, and the updated params keep that size on later layout
		// passes.
		ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
		int w1=0,h1=0,l=0,t=0; 
        // Portrait parent: fill the width if the scaled height fits. E.g. a 1080x1920 parent with
        // 1920x1080 video gives h1 = 1080*1080/1920 = 607 and t = 656, so the view is laid out
        // from 0,656 to 1080,1263.
        if(w<h){
        	h1=w*mVideoHeight/mVideoWidth;
        	if(h1<h){
        		t=(h-h1)/2;
        		mVideoView.layout(0, t, w, t+h1);
        		
        		params.width=w;
        		params.height=h1;
        	}
        	else{
        		w1=h*mVideoWidth/mVideoHeight;
        		l=(w-w1)/2;
        		mVideoView.layout(l, 0, l+w1, h);
        		
        		params.width=w1;
        		params.height=h;
        	}
        }
        else{
        	// Landscape or square parent: fill the height if the scaled width fits. E.g. a
        	// 1920x1080 parent with 640x480 video gives w1 = 1440 and l = 240.
        	w1=h*mVideoWidth/mVideoHeight;
        	if(w1<w){
        		l=(w-w1)/2;
        		mVideoView.layout(l, 0, l+w1, h);
        		
        		params.width=w1;
        		params.height=h;
        	}
        	else{
        		h1=w*mVideoHeight/mVideoWidth;
        		t=(h-h1)/2;
        		mVideoView.layout(0, t, w, t+h1);
        		
        		params.width=w;
        		params.height=h1;
        	}

        }
        
		Log.i(LOGTAG, "AdjustSurfaceRect width=" + mVideoWidth +
				" height=" + mVideoHeight +
				" w=" + w +  " h=" + h +
				" w1=" + w1 +  " h1=" + h1 +
				" l=" + l +  " t=" + t);
        
		}
	}

	// computes the size of the video shown inside the surface
	private void calcuPlayViewSize(){
		 // Video-to-surface ratios. In landscape the larger ratio decides which side fills the
		 // surface; e.g. 1280x720 on 1920x1200 gives 0.667 against 0.6, so the width fills.
		 double width = videoWidth* 1.0/ surfaceWidth;
		 double height = videoHeight* 1.0/ surfaceHeight;
			
		 if (surfaceWidth > surfaceHeight) {// if landscape screen mode
			 if (width > height) { //play view size width is equal to surface view width
				   playWidth = surfaceWidth;
				   playHeight = (int) (1/width*videoHeight);
			}
			else { //play view size height is equal to surface view height
				playWidth = (int) (1/height*videoWidth);
				playHeight = surfaceHeight;
			 }
		 }
		 else {//if portrait screen mode
			  // Portrait always fills the width; e.g. 1280x720 on 1080x1920 gives playHeight
			  // (int)(720/1.185) = 607.
			  playWidth = surfaceWidth;
			  playHeight = (int) (1/width*videoHeight);
		  }
			
		} 

}
