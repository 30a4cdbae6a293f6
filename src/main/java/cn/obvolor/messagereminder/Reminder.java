/*
 * Base for a single prompt: it fills the shared MessageReminderView with an icon and text,
 * optionally plays an alarm sound, and hides itself after a fixed time. Callers set the message,
 * alarm and icon, then call startShow, which returns 0 on success or a negative code. A
 * java.util.Timer fires after messageWindowShowTime and posts to a Handler, so the hide runs on
 * the Handler's thread rather than the timer thread. That hide stops the sound, calls the
 * stopInternal hook, hides the view and then calls the abstract onAutoHide. stopShow does the same
 * teardown without calling onAutoHide. Subclasses hook in through playAlarmFinished (after the
 * sound ends, fails or is skipped) and stopInternal.
 */
package cn.obvolor.messagereminder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvolor.log.CustomLog;
import cn.obvolor.util.MResource;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于会议中消息提示的基础类。
 */
public abstract class Reminder
{
    
    // 显示时长到期后隐藏消息窗口
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Same teardown order as stopShow, plus onAutoHide. Stopping the player and the
            // subclass hook before hiding the view means nothing keeps playing once the prompt
            // disappears.
            if (HIDE_MESSAGE_WINDOW == msg.what)
            {
                CustomLog.i(tag, "handle HIDE_MESSAGE_WINDOW message");
                // Guards against a timer message arriving after stopShow has already hidden the
                // prompt.
                if (State.HIDE == state)
                {
                    CustomLog.e(tag, "message windows has hide");
                }
                else
                {
                    state = State.HIDE;
                    hideMessageTimer.cancel();
                    hideMessageTimer = null;
                    stopPlayAlarm();
                    stopInternal();
                    releaseUI();
                    // Called last, so the manager sees a fully torn-down reminder before it starts
                    // the next one.
                    onAutoHide();
                }
            }
        }
    };
    
    /**
     * 子类必须重写此方法，用于在自动隐藏消息窗口时做一些释放操作
     */
    protected abstract void onAutoHide();
    
    /**
     * Set only by startShow; playAlarm and subclasses read it, so they must not run before
     * startShow.
     */
    protected Context context;
    private MediaPlayer mp; // 播放铃声
    private String alarmPath; // 铃声路径
    private String message; // 消息内容
    private int messageIconID; // 消息图标ID
    private MessageReminderView mMessageReminderView;
    
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private Timer hideMessageTimer;
    private LinearLayout msgLinearLayout;
    
    private String tag = Reminder.class.getName();
    
    /**
     * When false, startShow skips playAlarm and calls playAlarmFinished at once.
     */
    protected boolean openSound = true; // 是否打开消息提示铃声
    
    private int HIDE_MESSAGE_WINDOW = 1;
    /**
     * In milliseconds: each prompt stays up for 10 seconds, however long the sound lasts.
     */
    private int messageWindowShowTime = 10000; // 消息窗口显示时长
    private int messageWindowWidth = 1280; // 消息窗口宽度
    private int messageWindowHeight = 68; // 消息窗口高度
    
    enum State
    {
        /** 显示消息提示窗口 */
        SHOW,
        /** 隐藏消息提示窗口 */
        HIDE
    };
    
    /**
     * Starts HIDE. It moves to SHOW at the end of a successful startShow and back to HIDE on any
     * teardown; the guards in stopShow, the handler and the player listeners all read it.
     */
    State state = State.HIDE;
    
    public void setAlarm(String path)
    {
        alarmPath = path;
    }
    
    public void setMessage(String msg)
    {
        message = msg;
    }
    
    public void setMessageIcon(int iconID)
    {
        messageIconID = iconID;
    }
    
    public void setOpenSound(boolean openSound)
    {
        this.openSound = openSound;
    }
    
    /**
     * 显示消息窗口
     * 
     * @param context
     * @return
     */
    public int startShow(Context context, MessageReminderView mMessageReminderView)
    {
        int ret = 0;
        
        CustomLog.i(tag, "show message reminder");
        
        // Both the alarm path and the message are required even when sound is off, because this
        // check runs before openSound is looked at.
        if (alarmPath == null || message == null ||
                alarmPath.isEmpty() || message.isEmpty())
        {
            CustomLog.e(tag, "need set init parameter");
            ret = -1;
        }
        else
        {
            // A second startShow on the same instance while it is visible is refused with -2.
            if (State.SHOW == state)
            {
                CustomLog.e(tag, "message windows is show now");
                ret = -2;
            }
            else
            {
                // Context must be stored before initUI, which uses it to resolve view ids.
                this.context = context;
                initUI(mMessageReminderView);
                
                // A new Timer per show; cancel() in teardown ends its thread, so each show creates
                // one and each hide cancels one.
                hideMessageTimer = new Timer();
                hideMessageTimer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        CustomLog.i(tag, "deadtime, hide message window");
                        handler.sendEmptyMessage(HIDE_MESSAGE_WINDOW);
                    }
                    
                }, messageWindowShowTime);
                
                // The alarm's result, 0 or -3, becomes startShow's return value. The window and
                // timer are already running at this point either way.
                if (openSound)
                {
                    ret = playAlarm();
                }
                else
                {
                    // Lets subclasses start their follow-up, such as TTS, without waiting for a
                    // sound.
                    playAlarmFinished();
                }
                
                // Set last, so the completion and error listeners treat the prompt as showing only
                // once startShow has finished.
                state = State.SHOW;
            }
        }
        
        return ret;
    }
    
    /**
     * 停止显示消息窗口
     */
    public void stopShow()
    {
        CustomLog.i(tag, "hide message reminder");
        
        // Calling stopShow twice, or before any show, only logs.
        if (State.HIDE == state)
        {
            CustomLog.e(tag, "message windows has hide");
        }
        else
        {
            state = State.HIDE;
            hideMessageTimer.cancel();
            hideMessageTimer = null;
            stopPlayAlarm();
            stopInternal();
            releaseUI();
        }
    }
    
    /**
     * 初始化ui
     * 
     * @param mMessageReminderView
     *            提示消息窗口
     */
    private void initUI(MessageReminderView mMessageReminderView)
    {
        CustomLog.i(tag, "show ui");
        
        this.mMessageReminderView = mMessageReminderView;
        
        msgLinearLayout = (LinearLayout) mMessageReminderView
                .findViewById(MResource.getIdByName(context, "id", "msgLinearLayout"));
        
        msgLinearLayout.setVisibility(View.VISIBLE);
        
        ImageView msgIcon = (ImageView) mMessageReminderView
                .findViewById(MResource.getIdByName(context, "id", "msgIcon"));
        // Sets the icon as the ImageView's background rather than its image; an id of 0 clears it.
        msgIcon.setBackgroundResource(messageIconID);
        
        TextView msgTextView = (TextView) mMessageReminderView
                .findViewById(MResource.getIdByName(context, "id", "msgTextView"));
        msgTextView.setText(message);
        
        // The same view is shared by all reminders, so this overwrites whatever the previous
        // prompt left in it.
        mMessageReminderView.setVisibility(View.VISIBLE);
    }
    
    private void releaseUI()
    {
        CustomLog.i(tag, "hide ui");
        // Only the outer view is hidden; msgLinearLayout stays VISIBLE for the next show.
        mMessageReminderView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 播放铃声
     * 
     * @return 出错时返回负值
     */
    protected int playAlarm()
    {
        // Starts as the failure code and becomes 0 only if prepare and start both succeed.
        int ret = -3;
        
        CustomLog.i(tag, "begin play alarm:" + alarmPath);
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // A sound that ends after the prompt was hidden must not start the follow-up, such
                // as TTS, for a prompt that is gone.
                if (State.HIDE == state)
                {
                    CustomLog.w(tag, "message windows has hide");
                }
                else
                {
                    // Releases the player but does not null the mp field, so stopPlayAlarm later
                    // still finds it; that is why its stop() call is wrapped in a catch.
                    if (mp != null)
                    {
                        mp.release();
                    }
                    CustomLog.i(tag, "play alarm finish");
                    playAlarmFinished();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                if (State.HIDE == state)
                {
                    CustomLog.w(tag, "message windows has hide");
                }
                else
                {
                    if (mp != null)
                    {
                        mp.release();
                    }
                    CustomLog.i(tag, "play alarm failed");
                    playAlarmFinished();
                }
                // Returning false lets MediaPlayer also invoke the completion listener, where the
                // state check runs again.
                return false;
            }
        });
        try
        {
            // alarmPath holds a resource id as text, so the URI points at a raw resource in this
            // app's own package.
            mp.setDataSource(
                    context,
                    Uri.parse("android.resource://"
                            + context.getPackageName() + "/"
                            + alarmPath));
            // prepare is synchronous, so any failure surfaces here as an exception, and the
            // listeners fire only after start.
            mp.prepare();
            mp.start();
            ret = 0;
        }
        catch (IllegalArgumentException e)
        {
            CustomLog.e(tag, "play alarm error:" + e.getMessage());
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            CustomLog.e(tag, "play alarm error:" + e.getMessage());
            e.printStackTrace();
        }
        catch (IOException e)
        {
            CustomLog.e(tag, "play alarm error:" + e.getMessage());
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Empty by default; it runs once the alarm completes or fails, or straight away when sound is
     * off.
     */
    protected void playAlarmFinished()
    {
    }
    
    /**
     * 停止播放铃声
     */
    protected void stopPlayAlarm()
    {
        CustomLog.i(tag, "release mediaplayer");
        if (mp != null)
        {
            try
            {
                // stop() throws IllegalStateException if the player is in a state that does not
                // allow it; the catch lets release still run.
                mp.stop();
            }
            catch (IllegalStateException e)
            {
                CustomLog.e(tag, "stop mediaplayer error:" + e.getMessage());
            }
            mp.release();
            mp = null;
        }
    }
    
    /**
     * 停止显示消息提示
     */
    protected void stopInternal()
    {
    }
    
}
