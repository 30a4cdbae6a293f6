/*
 * Queues meeting prompts and shows them one at a time in a single MessageReminderView. Callers
 * hand MessageInfo objects to sendMessage, which appends them to a list and, if nothing is on
 * screen, posts a message to the handler. The handler removes the head of the list and, by its
 * type, builds a Reminder subclass with its own sound and icon resources. When that reminder hides
 * itself (onAutoHide) or fails to start, it posts to the handler again, so the next prompt is
 * shown. When the list is empty the showing flag is cleared, and the next sendMessage restarts the
 * cycle. init must run before sendMessage. release stops the current prompt and drops the queue.
 */
package cn.obvolor.messagereminder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.obvolor.log.CustomLog;
import cn.obvolor.util.MResource;

import java.util.ArrayList;

/**
 * 负责管理消息提示功能，会议界面会议消息的提示窗口管理。主要的责任为：1、对会议消息的提示消息进行顺序整理
 * 2、判断此消息是否需要TTS语音播报或者铃声。
 */
public class MessageReminderManage
{
    
    /**
     * 用户进入会议消息提示
     */
    public static int JOIN_MEETING = 1;
    
    /**
     * 用户退出会议消息提示
     */
    public static int EXIT_MEETING = 2;
    
    /**
     * 会议邀请消息提示
     */
    public static int MEETING_INVITE = 3;
    
    /**
     * 某用户发言
     */
    public static int BEGIN_SPEAK = 4;
    
    /**
     * 申请发言
     */
    public static int REQUEST_SPEAK = 5;
    
    /**
     * 会议锁定/解锁
     */
    public static int LOCK_MEETING_OR_NOT = 6;
    
    /**
     * Shared by every reminder, so only one prompt can be visible at a time.
     */
    private MessageReminderView mMessageReminderView;// 提示消息窗口
    private String tag = MessageReminderManage.class.getName(); // Log tag
    private Context context;
    
    private boolean openSound = true; // 是否打开消息提示铃声
    /**
     * Both switch defaults are overwritten by init, which sets sound off and TTS on.
     */
    private boolean openTTS = false; // 是否打开TTS语音播报
    
    /**
     * FIFO of pending prompts; null before init and after release, which sendMessage uses to
     * detect the uninitialised state.
     */
    private ArrayList<MessageInfo> meetingMessageList; // 提示消息信息列表
    private int MESSAGE_REMINDER_TAG = 1;
    /**
     * True while a prompt is showing or a handler message is pending; it is the gate that keeps
     * only one handler chain running.
     */
    private Boolean isShowReminder = false; // 是否正在显示提示消息窗口
    
    /**
     * Kept so release can stop whatever is on screen; each reminder's onAutoHide clears it.
     */
    private Reminder currentReminder;// 当前提示对象
    
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates the manager; the list, the flag and the UI are therefore touched from that one
     * thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The isShowReminder check makes messages still queued after release do nothing,
            // because release clears the flag.
            if (MESSAGE_REMINDER_TAG == msg.what && isShowReminder)
            {
                if (meetingMessageList.size() > 0)
                {
                    // Removing from index 0 gives first-in, first-out order. Example: if join then
                    // exit are sent, join is shown first and exit only after join's 10-second
                    // window ends.
                    MessageInfo info = meetingMessageList.remove(0);
                    if (JOIN_MEETING == info.type)
                    {
                        joinReminder(info.msg);
                    }
                    else if (EXIT_MEETING == info.type)
                    {
                        exitReminder(info.msg);
                    }
                    else if (MEETING_INVITE == info.type)
                    {
                        inviteReminder(info.msg);
                    }
                    else if (BEGIN_SPEAK == info.type)
                    {
                        speakingNowReminder(info.msg);
                    }
                    else if (REQUEST_SPEAK == info.type)
                    {
                        requestSpeakReminder(info.msg);
                    }
                    else if (LOCK_MEETING_OR_NOT == info.type)
                    {
                        lockMeetingOrNotReminder(info.msg);
                    }
                    else
                    {
                        // An unknown type is dropped without posting again, so the queue stays
                        // stuck until isShowReminder is cleared, for example by release.
                        CustomLog.w(tag, "invalidate message type");
                    }
                }
                else
                {
                    CustomLog.w(tag, "meeting reminder message list empty");
                    // Clearing the flag here lets the next sendMessage post a fresh handler
                    // message.
                    isShowReminder = false;
                }
            }
        }
    };
    
    /**
     * 锁定/解锁会议提示
     * @param msg 提示信息
     */
    private void lockMeetingOrNotReminder(String msg)
    {
        CustomLog.i(tag, "show lockMeetingOrNotReminder message");
        // A plain anonymous Reminder, because the lock prompt needs no subtype.
        currentReminder = new Reminder()
        {
            
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show lockMeetingOrNotReminder message finish");
                currentReminder = null;
                // Posting rather than calling the handler directly lets this hide finish before
                // the next prompt is built.
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        
        currentReminder.setMessage(msg);
        currentReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_join")));
        currentReminder.setMessageIcon(MResource.getIdByName(
                context, "drawable", "jmeetingsdk_message_reminder_join"));
        //锁定/解锁会议，不播放铃声
        currentReminder.setOpenSound(false);
        
        // Any nonzero result (-1 missing text or alarm, -2 already showing, -3 alarm failure)
        // skips to the next queued prompt.
        if (0 != currentReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 用户加入会议提示
     * @param msg 提示信息
     */
    private void joinReminder(String msg)
    {
        CustomLog.i(tag, "show joinReminder message");
        currentReminder = new JoinReminder()
        {
            
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show joinReminder message finish");
                currentReminder = null;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        
        currentReminder.setMessage(msg);
        currentReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_join")));
        currentReminder.setMessageIcon(MResource.getIdByName(
                context, "drawable", "jmeetingsdk_message_reminder_join"));
        // Join and invite prompts follow the manager's sound switch; exit and lock prompts force
        // the sound off.
        currentReminder.setOpenSound(openSound);
        
        if (0 != currentReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 用户退出会议提示
     * @param msg 提示信息
     */
    private void exitReminder(String msg)
    {
        CustomLog.i(tag, "show exitReminder message");
        currentReminder = new ExitReminder()
        {
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show exitReminder message finish");
                currentReminder = null;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        currentReminder.setMessage(msg);
        currentReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_exit")));
        currentReminder.setMessageIcon(MResource.getIdByName(
                context, "drawable", "jmeetingsdk_message_reminder_exit"));
        //用户退出会议，不播放铃声
        currentReminder.setOpenSound(false);
        
        if (0 != currentReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 会议邀请提示
     * @param msg 提示信息
     */
    private void inviteReminder(String msg)
    {
        CustomLog.i(tag, "show inviteReminder message");
        currentReminder = new InviteReminder()
        {
            
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show inviteReminder message finish");
                currentReminder = null;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        currentReminder.setMessage(msg);
        currentReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_invite")));
        currentReminder.setMessageIcon(MResource.getIdByName(
                context, "drawable", "jmeetingsdk_message_reminder_invite"));
        currentReminder.setOpenSound(openSound);
        
        if (0 != currentReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 用户发言提示
     * @param msg 提示信息
     */
    private void speakingNowReminder(String msg)
    {
        CustomLog.i(tag, "show speakingNowReminder message");
        // Held in a local of the subtype so setTTS and setOpenTTS can be called. currentReminder
        // is only set once startShow succeeds.
        SpeakingNowReminder speakingReminder = new SpeakingNowReminder()
        {
            
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show speakingNowReminder message finish");
                currentReminder = null;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        
        speakingReminder.setMessage(msg);
        speakingReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_begin_speak")));
        speakingReminder.setMessageIcon(MResource.getIdByName(
                context, "drawable", "jmeetingsdk_message_reminder_begin_speak"));
        // The spoken text is the same string shown in the window.
        speakingReminder.setTTS(msg);
        speakingReminder.setOpenSound(openSound);
        speakingReminder.setOpenTTS(openTTS);
        
        if (0 == speakingReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = speakingReminder;
        }
        else
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 用户申请发言提示
     * @param msg 提示信息
     */
    private void requestSpeakReminder(String msg)
    {
        CustomLog.i(tag, "show requestSpeakReminder message");
        // No icon is set, so messageIconID stays 0, and Reminder.initUI's setBackgroundResource(0)
        // removes the icon's background.
        RequestSpeakReminder requestReminder = new RequestSpeakReminder()
        {
            
            @Override
            protected void onAutoHide()
            {
                CustomLog.i(tag, "show requestSpeakReminder message finish");
                currentReminder = null;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        };
        
        requestReminder.setMessage(msg);
        requestReminder.setAlarm(Integer.toString(MResource.getIdByName(
                context, "raw", "jmeetingsdk_request_speak")));
        requestReminder.setTTS(msg);
        requestReminder.setOpenTTS(openTTS);
        requestReminder.setOpenSound(openSound);
        
        // SpeakingNowReminder.startShow can also return -1 for empty TTS text, which likewise
        // moves on to the next prompt.
        if (0 == requestReminder.startShow(context, mMessageReminderView))
        {
            currentReminder = requestReminder;
        }
        else
        {
            currentReminder = null;
            handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
        }
    }
    
    /**
     * 初始化
     */
    public int init(Context ctx, MessageReminderView view)
    {
        CustomLog.i(tag, "init MessageReminderManage");
        // Both context and view are reused by every later reminder; sendMessage must not be called
        // before this.
        context = ctx;
        mMessageReminderView = view;
        // Overrides the field default: after init, join and invite prompts play no sound, and
        // speak and request prompts are spoken through TTS.
        openSound = false;
        
        CustomLog.e("DEBUG", "openSound="+openSound);
        
        openTTS = true;
        
        CustomLog.i(tag, "消息铃声开关：" + openSound + " | TTS 语音播报开关：" + openTTS);
        
        // A fresh list each time, so calling init again drops any queued prompts.
        meetingMessageList = new ArrayList<MessageInfo>();
        isShowReminder = false;
        return 0;
    }
    
    /**
     * 释放
     */
    public void release()
    {
        CustomLog.i(tag, "release MessageReminderManage");
        
        // stopShow hides without calling onAutoHide, so no further handler message is posted from
        // this reminder.
        if (currentReminder != null)
        {
            currentReminder.stopShow();
            currentReminder = null;
        }
        isShowReminder = false;
        
        // Setting the list to null makes later sendMessage calls log an error until init is called
        // again.
        if (meetingMessageList != null)
        {
            meetingMessageList.clear();
            meetingMessageList = null;
        }
    }
    
    /**
     * 发送消息
     * @param mInfo 提示消息信息
     */
    public void sendMessage(MessageInfo mInfo)
    {
        // mInfo is dereferenced here, so a null argument throws before the init check.
        CustomLog.i(tag, "send message, type:" + mInfo.type);
        if (meetingMessageList == null)
        {
            CustomLog.e(tag, "message reminder manage don't init");
        }
        else
        {
            meetingMessageList.add(mInfo);
            
            // Only the first message into an idle queue posts to the handler; later ones just wait
            // in the list.
            if (!isShowReminder)
            {
                isShowReminder = true;
                handler.sendEmptyMessage(MESSAGE_REMINDER_TAG);
            }
        }
    }
    
}
