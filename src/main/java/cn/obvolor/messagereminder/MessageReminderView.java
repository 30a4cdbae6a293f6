/*
 * A FrameLayout that inflates the meeting_room_msg layout into itself and starts invisible.
 * Reminder.initUI looks up msgLinearLayout, msgIcon and msgTextView inside it and shows the view;
 * releaseUI and release hide it again. Both shorter constructors chain to the three-argument one.
 */
package cn.obvolor.messagereminder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.obvolor.util.MResource;

/**
 * 消息提示UI页面
 */
public class MessageReminderView extends FrameLayout
{
    private Context mContext;
    private final String TAG = this.getClass().getName();

    /**
     * 会议消息提示窗口构造函数
     * 
     * @param context
     *            Context。一般是当前Activity
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            defStyle
     */
    public MessageReminderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        Log.d(TAG, "MessageReminderView构造");
        mContext = context;
        // The third argument, true, attaches the inflated layout as children of this view, which
        // is what lets Reminder find its child ids through findViewById.
        LayoutInflater
                .from(context)
                .inflate(
                        MResource
                                .getIdByName(context, "layout", "meeting_room_msg"),
                        this, true);
        // Hidden until a Reminder shows a prompt.
        this.setVisibility(INVISIBLE);
    }

    /**
     * 会议消息提示窗口构造函数
     * 
     * @param context
     *            Context
     */
    public MessageReminderView(Context context)
    {
        // Passes null attrs, then defStyle 0 through the two-argument constructor.
        this(context, null);
    }

    /**
     * 会议消息提示窗口构造函数
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     */
    public MessageReminderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 释放
     */
    public void release()
    {
        // Only hides the view; it keeps the inflated children, so later reminders can reuse it.
        this.setVisibility(INVISIBLE);
    }
}
