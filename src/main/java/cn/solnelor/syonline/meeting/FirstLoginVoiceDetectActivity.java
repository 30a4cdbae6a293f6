/*
 * Runs the first-login voice check: it shows a spinning animation, starts AudioDetectHelper, and
 * waits for a detection callback or a 20-second timeout. Timer tasks run on their own threads and
 * the detector callbacks only post messages, so every view change happens in mHandler. The handler
 * switches among three panels (rl1 while checking, rl2 on a pass, rl3 on a failure), cancels
 * timers and stores the outcome in the "VDS" preferences. A pass schedules a 2-second timer that
 * opens MainActivity; the user can also retry, skip, or press Back once checking has stopped. The
 * flags isFinish, isVoiceDetecting and resultReached gate these paths.
 */
package cn.solnelor.syonline.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.voicedetection.AudioDetectHelper;
import cn.solnelor.syonline.voicedetection.SoundCheckManager;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomToast;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.Timer;
import java.util.TimerTask;

public class FirstLoginVoiceDetectActivity extends BaseActivity {
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private Button restart_voice_detect;
	private Button ignore_voice_detect;
	private ImageView iv;
	
	/**
	 * Once MSG_VOICE_DETECT_FINISH sets this, every handler case does nothing, so late timer or
	 * detector messages touch no views.
	 */
	private boolean isFinish = false;		//整个弹框是否销毁
	/**
	 * True from start_voice_detect until a success, failure or timeout message; while it is true,
	 * Back only shows a toast.
	 */
	private boolean isVoiceDetecting = false;	//是否处于声音检测过程中
	
	/**
	 * Set when the 20-second timeout fires. The next detector callback is then only logged, and it
	 * clears the flag, so exactly one late result is dropped.
	 */
	private boolean resultReached = false;	//标记是否已经20秒超时
	/**
	 * Stored under key vds and sent to MainActivity as the VOICE_RES extra on Back.
	 */
	private String voiceDetectStatus = "";			//voiceDetectStatus有两个值：空（成功） 或 未通过（失败）；未检测/ 空 可视作默认为未检测
	
    /**
     * what codes posted to mHandler by the detector callbacks, the timers and onStop; each selects
     * one case of the handler's switch.
     */
    public static final int MSG_VOICE_DETECT_FAILURE = 20;
    public static final int MSG_VOICE_DETECT_SUCCESS = 21;	
    public static final int MSG_VOICE_DETECT_ING = 22;	
    public static final int MSG_VOICE_DETECT_SUCC_TWO_SECONDS = 23;	
    public static final int MSG_VOICE_DETECT_TIMEOUT = 24;	
    
    /*页面停止时发送的结束消息*/
    public static final int MSG_VOICE_DETECT_FINISH = 32;	
    
	/*20秒超时定时器*/
    TimerTask timertask1 = null;
	/**
	 * timer1 and timertask1 are set to null whenever they are cancelled or have fired, so a
	 * non-null value means the timeout is still pending.
	 */
	Timer timer1 = null;
	
	/*检测成功后2秒跳转的定时器 */
	TimerTask timertask = null;
	/**
	 * Only set after a success; clearTimer cancels it from Back, onStop, or the 2-second message
	 * itself.
	 */
	Timer timer = null;
	
    /**
     * Built during construction on the thread that creates the activity, so handleMessage runs
     * there and may change views.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VOICE_DETECT_FINISH:
	                if(!isFinish){
	                	CustomLog.d(TAG, "声音检测页面Finish消息 ");
	                	isFinish = true;
	                }
                	break;
                    
                // A failure first cancels the pending timeout so it cannot fire later and
                // overwrite this result, then shows rl3.
                case MSG_VOICE_DETECT_FAILURE:
                	if(!isFinish){
                		/*检测结果到达后取消20秒超时定时器*/
    					if(timertask1 != null){
    						System.out.println("20秒超时timertask1取消");
    						timertask1.cancel();
    						timertask1 = null;
    					}
    					if(timer1 != null){
    						System.out.println("20秒超时timer1取消");
    						timer1.cancel();
    						timer1 = null;
    					}
                		System.out.println("声音检测失败消息");
                		isVoiceDetecting = false;
                		voiceDetectStatus = "未通过";
                		 rl1.setVisibility(RelativeLayout.INVISIBLE);
         		        rl2.setVisibility(RelativeLayout.INVISIBLE);
         		        rl3.setVisibility(RelativeLayout.VISIBLE);
                		
                		//持久化存储声音检测结果到sharedPreference,操作key=vds
                		SharedPreferences  mySharedPreferences= FirstLoginVoiceDetectActivity.this.getSharedPreferences("VDS", Activity.MODE_PRIVATE);
               		   	// Both outcomes write vds and hasVoiceDetect=1 with commit, which writes
               		   	// synchronously, so the stored result exists before the activity moves on.
               		   	SharedPreferences.Editor editor = mySharedPreferences.edit();
               		   	editor.putString("vds", voiceDetectStatus);
               		   	editor.putInt("hasVoiceDetect", 1);
	               	   	editor.commit();
                	}
               		break;
                    
                case MSG_VOICE_DETECT_SUCCESS:
                	if(!isFinish){
                		// msg.arg1 carries the level from onDetectSuccess; it is saved through
                		// SoundCheckManager before the timeout is cancelled.
                		SoundCheckManager.getInstance().saveDetectedResultToFile(msg.arg1);

                		/*检测结果到达后取消20秒超时定时器*/
                		if(timertask1 != null){
    						System.out.println("20秒超时timertask1取消");
    						timertask1.cancel();
    						timertask1 = null;
    					}
    					if(timer1 != null){
    						System.out.println("20秒超时timer1取消");
    						timer1.cancel();
    						timer1 = null;
    					}
                		System.out.println("声音检测成功消息");

                		isVoiceDetecting = false;
                		voiceDetectStatus = "";
                		 rl1.setVisibility(RelativeLayout.INVISIBLE);
         		        rl2.setVisibility(RelativeLayout.VISIBLE);
         		        rl3.setVisibility(RelativeLayout.INVISIBLE);
                		
                		    //持久化存储声音检测结果到sharedPreference,操作key=vds
                		    SharedPreferences  mySharedPreferences= FirstLoginVoiceDetectActivity.this.getSharedPreferences("VDS", Activity.MODE_PRIVATE);
               		   		SharedPreferences.Editor editor = mySharedPreferences.edit();
               		   		editor.putString("vds", voiceDetectStatus);
               		   		editor.putInt("hasVoiceDetect", 1);
	               	   		editor.commit();
                	}
                	break;
                	
                case MSG_VOICE_DETECT_ING:
                	if(!isFinish){
                		System.out.println("正在进行声音检测消息 ");
                	}
                	break;
                
                case MSG_VOICE_DETECT_SUCC_TWO_SECONDS:
                	if(!isFinish){
                		System.out.println("声音检测成功2秒钟消息 ");
                		// clearTimer cancels the 2-second timer that sent this message and any
                		// leftover timeout before MainActivity opens.
                		clearTimer();
                		//跳转主页面并关闭本页面
                		Intent in = new Intent();
                		in.setClass(FirstLoginVoiceDetectActivity.this, MainActivity.class);
                		startActivity(in);
                		
                		finish();
                	}
                	break;
                case MSG_VOICE_DETECT_TIMEOUT:
                	if(!isFinish){
                		System.out.println("声音检测20秒超时消息 ");
                		// The timeout task has already run, so only its Timer is cancelled to end
                		// that timer thread. resultReached then makes the next detector callback
                		// be ignored.
                		timertask1 = null;
                		if(timer1 != null){
                			timer1.cancel();
                			timer1 = null;
                		}
                		resultReached = true;
                		isVoiceDetecting = false;
                		voiceDetectStatus = "未通过";
                		 rl1.setVisibility(RelativeLayout.INVISIBLE);
         		        rl2.setVisibility(RelativeLayout.INVISIBLE);
         		        rl3.setVisibility(RelativeLayout.VISIBLE);
                		
                		SharedPreferences  mySharedPreferences= FirstLoginVoiceDetectActivity.this.getSharedPreferences("VDS", Activity.MODE_PRIVATE);
               		   SharedPreferences.Editor editor = mySharedPreferences.edit();
               		   editor.putString("vds", voiceDetectStatus);
               		   editor.putInt("hasVoiceDetect", 1);
	               	   editor.commit();
                		
                	}
                	break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_voice_detect);
        System.out.println("初始化");
        init_widget();
    }
    
    private void init_widget() {
    	 rl1 = (RelativeLayout) findViewById(R.id.login_voice_detect_rl_1);
    	 rl2 = (RelativeLayout) findViewById(R.id.login_voice_detect_rl_2);
    	 rl3 = (RelativeLayout) findViewById(R.id.login_voice_detect_rl_3);
    	 // Only rl1 is set here; start_voice_detect then sets all three panels.
    	 rl1.setVisibility(RelativeLayout.VISIBLE);
        iv = (ImageView) findViewById(R.id.rotate_iv);
        
        restart_voice_detect = (Button) findViewById(R.id.restart_voice_detect);
        restart_voice_detect.setOnClickListener(mbtnHandleEventListener);
        
        ignore_voice_detect = (Button) findViewById(R.id.ignore_voice_detect);
        ignore_voice_detect.setOnClickListener(mbtnHandleEventListener);
        	
        // Detection starts as soon as the views are bound, with no user action.
        start_voice_detect(); //开始声音检测
    }
    
    /**
     * Skip opens MainActivity without a VOICE_RES extra and closes this screen. Retry reruns the
     * whole detection, including a fresh 20-second timer.
     */
    @Override
    public void todoClick(int id)  {
    	super.todoClick(id);
    	switch (id) {
          case R.id.ignore_voice_detect:  //取消检测
        	    System.out.println("下次再说");
        	    Intent in = new Intent();
        		in.setClass(this, MainActivity.class);
        		startActivity(in);
        	    finish();
              break;
          case R.id.restart_voice_detect: //重新检测
        	    System.out.println("重新检测");
   			    start_voice_detect();
              break;
          default:
        	  break;
       }
    }
    
    /**
     * 开始声音检测
     */
    private void start_voice_detect(){
        /*显示动画*/
    	this.isVoiceDetecting = true;
    	// Clearing resultReached here means a retry after a timeout does not drop its own first
    	// result.
    	resultReached = false;
    	rl1.setVisibility(RelativeLayout.VISIBLE);
     	rl3.setVisibility(RelativeLayout.INVISIBLE);
 		rl2.setVisibility(RelativeLayout.INVISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.voice_detect_anim);
        //线性插值，使动画匀速不停顿
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
        iv.startAnimation(operatingAnim);
        
         //开启声音检测
        AudioDetectHelper.getInstance(this).setAudioDetectCallBack(new AudioDetectHelper.AudioDetectCallBack(){
			@Override
			public void onDetectSuccess(int level) {
				// A result that arrives after the timeout is logged through KeyEventWrite with its
				// level and then discarded; clearing the flag lets any later result through.
				if(resultReached){
                	CustomLog.e(TAG," 声音检测 已经20秒超时，成功结果不保存: " + level);
                	//增加线上日志
                    KeyEventWrite.write("100017_fail_"+AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber + "_声音检测20秒超时,返回的检测结果为"+level);
                    
                    resultReached = false;
                }else{
				CustomLog.e(TAG," 声音检测成功: " + level);
				// 上线日志
				KeyEventWrite.write("100017"
						+ "_ok_"
						+ AccountManager.getInstance(getApplicationContext())
								.getAccountInfo().nubeNumber);

				// A new Message carries the level in arg1, so the success case can store it.
				Message msg = new Message();
				msg.arg1 = level;
				msg.what = MSG_VOICE_DETECT_SUCCESS;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

				/* 2秒后跳转到主页面 */
				timertask = new TimerTask() {
					@Override
					public void run() {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(MSG_VOICE_DETECT_SUCC_TWO_SECONDS);
						}
					}
				};
				// The jump to MainActivity comes from a Timer thread, so it is posted through
				// mHandler; meanwhile the success message sent just before keeps rl2 visible.
				timer = new Timer();
				timer.schedule(timertask, 2000);
				}
			}
			@Override
			public void onDetectFail(int reason) {
				// Same late-result rule as success: the reason is logged, and nothing reaches the
				// handler.
				if(resultReached){
					CustomLog.e(TAG, " 声音检测 已经20秒超时，失败结果不保存");
					//增加线上日志
	                    KeyEventWrite.write("100017_fail_"+AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber + "_声音检测20秒超时,返回的检测结果为"+reason);
	                    
	                    resultReached = false;
				}else{
		     			 
				CustomLog.e(TAG,"声音检测失败: " + reason);
				//增加线上日志
                    KeyEventWrite.write("100017_fail_"+AccountManager.getInstance(getApplicationContext()).getAccountInfo().nubeNumber + "_" + reason);
				                	
				// Unlike a pass, a failure schedules no jump; the user stays on rl3 to retry or
				// skip.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_VOICE_DETECT_FAILURE);
				}
				}
			}
        });
        
        // startDetect runs only after the callback above is registered, so the callback is already
        // in place when detection begins.
        AudioDetectHelper.getInstance(this).startDetect();//开始检测
        
        /*开启20秒倒计时，应对20秒无结果回传的情况*/
        timertask1 = new TimerTask() {  
            @Override  
            public void run() {
            	if(mHandler != null){
                	mHandler.sendEmptyMessage(MSG_VOICE_DETECT_TIMEOUT);
                }
            }
        };
        // The timeout is armed after startDetect. For example, if detection starts at t=0 and no
        // callback arrives, then at t=20000 ms the timeout message shows rl3 and stores vds as the
        // failure text.
        timer1 = new Timer();  
        timer1.schedule(timertask1, 20000);
    }
    

	/**
	 * Leaving the screen releases the detector and cancels both timers. It then posts FINISH, so
	 * messages that arrive after it are ignored, though messages queued before it still run. The
	 * activity then finishes, so coming back means starting it again.
	 */
	@Override
	protected void onStop() {
		AudioDetectHelper.getInstance(this).release();
		clearTimer();
		if(mHandler != null){
        	mHandler.sendEmptyMessage(MSG_VOICE_DETECT_FINISH);
        }
    	CustomLog.e(TAG,"onStop");
    	finish();
		super.onStop();
	}
	 /**
     * 按系统返回键时
     */
    @Override
    public void onBackPressed() {
    	 // Back is refused with a toast while checking. Otherwise it opens MainActivity with
    	 // voiceDetectStatus as VOICE_RES: empty after a pass, the failure text after a failure or
    	 // timeout.
    	 System.out.println("系统返回键");
    	 if(isVoiceDetecting == false){
    		/*清空定时器，返回主页面*/
        	clearTimer();
        	
        	Intent in = new Intent();
        	in.putExtra("VOICE_RES", voiceDetectStatus);
        	in.setClass(this, MainActivity.class);
        	startActivity(in);
        	
         	finish();
         }else{
        	 CustomToast.show(this, "检测中，请稍后…", Toast.LENGTH_SHORT);
         }
    }
    
    /**
     * 销毁倒计时定时器
     */
    private void clearTimer(){
    	 // Cancels and clears both the 2-second and the 20-second timers. Each step is
    	 // null-checked, so calling it twice, or before any timer exists, does nothing.
    	 if(timertask != null){
				System.out.println("2秒自动返回timertask取消");
				timertask.cancel();
				timertask = null;
			}
			if(timer != null){
				System.out.println("2秒自动返回timer取消");
				timer.cancel();
				timer = null;
		}
			
			if(timertask1 != null){
				System.out.println("2秒自动返回timertask取消");
				timertask1.cancel();
				timertask1 = null;
			}
			if(timer1 != null){
				System.out.println("2秒自动返回timer取消");
				timer1.cancel();
				timer1 = null;
		}
    }
}
