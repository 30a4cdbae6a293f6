/*
 * Base class for messages in the chat list, each wrapping one TIMMessage. A subclass draws its
 * content in showMessage by calling clearView first, then adding its view to the bubble returned
 * by getBubbleView, then calling showStatus. setHasTime must run before drawing so the time line
 * is shown or hidden correctly; MessageFactory.addTo calls it with the previous item in the list.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.TIMMessage;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.TimeUtil;
import com.tencent.qcloud.timchat.view.CircleImageView;

/**
 * 聊天消息：一条TIMMessage在聊天列表中的显示
 */
public abstract class Message {

    /** 与上一条消息相隔超过此秒数时显示时间 */
    private static final long TIME_GAP = 300;

    /**
     * Set by each subclass constructor and read by every method here.
     */
    protected TIMMessage message;

    /**
     * Set only by setHasTime; it stays false until then, which hides the time line.
     */
    private boolean hasTime;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 在聊天列表中显示
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /** 会话列表中显示的摘要 */
    public abstract String getSummary();

    /** 保存消息中的文件 */
    public abstract void save();

    /** 与上一条消息（没有时为null）相隔较久时，这条消息上方显示时间 */
    public void setHasTime(TIMMessage previous) {
        // Times are in seconds. Messages at 1000 and 1301 differ by 301, which is more than 300,
        // so the later one shows its time; at 1300 the gap of 300 is not greater, so it does not.
        // A message with no previous one always shows its time.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        // Never returns null, so callers can use it as a map key and as display text without
        // checking.
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 显示时间、头像和发送者，返回放消息内容的气泡：自己的在右，别人的在左
     */
    public ViewGroup getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, so a reused row always holds its own
        // message's time.
        viewHolder.systemMessage.setText(TimeUtil.getTimeStr(message.timestamp()));
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            // The user's own avatar comes from the logged-in face URL, with a fixed default image.
            showHead(viewHolder.rightAvatar, Constant.getFaceUrlLogin(), Constant.ID_DRAW_HEADIMG_PERSON);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        String sender = getSender();
        // Group member info is checked first, then conversation info; each entry holds the display
        // name at index 0 and the face URL at index 1.
        String[] info = Constant.USERINFO_CHATGROUP.get(sender);
        if (info == null) {
            info = Constant.USERINFO_CONVERSATION.get(sender);
        }
        if (viewHolder.sender != null) {
            // The sender name is shown only in group rows.
            viewHolder.sender.setVisibility(viewHolder.group ? View.VISIBLE : View.GONE);
            // Falls back to the raw sender ID when no name is known or the name is empty.
            viewHolder.sender.setText(info == null || TextUtils.isEmpty(info[0]) ? sender : info[0]);
        }
        // Without info, the avatar uses a default image chosen from the sender ID.
        showHead(viewHolder.leftAvatar, info == null ? null : info[1], ImageLoadUtils.getDefaultIconByLine(sender));
        return viewHolder.leftMessage;
    }

    private void showHead(CircleImageView avatar, String faceUrl, int defaultHead) {
        // Layouts that have no avatar view are skipped.
        if (avatar == null) {
            return;
        }
        if (TextUtils.isEmpty(faceUrl)) {
            avatar.setImageResource(defaultHead);
        } else {
            ImageLoadUtils.loadImage(faceUrl, avatar, ImageLoadUtils.getOptionByImgId(defaultHead));
        }
    }

    /** 发送中显示进度，发送失败显示可点击重发的错误图标 */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // Any other status leaves both icons as they were.
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
        }
    }

    /** 清空两侧气泡（列表项会被复用） */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // Both sides are cleared because the reused row may have shown a message from the other
        // side.
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
        viewHolder.leftMessage.setOnClickListener(null);
        viewHolder.rightMessage.setOnClickListener(null);
    }
}
