/*
 * Drives one chat screen for one conversation, either a single chat or a group chat. start joins
 * the group if needed, registers for incoming messages, loads recent history into the view and
 * then marks the conversation read. stop unregisters and quits the group, so each start should be
 * paired with a stop. sendMessage shows the outgoing message at once and reports the SDK result to
 * the view later. Every view call casts to ChatViewSingle or ChatViewGroup, so the view passed in
 * must implement one of them.
 */
package com.tencent.qcloud.presentation.presenter;

import android.util.Log;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.ChatViewGroup;
import com.tencent.qcloud.presentation.viewfeatures.ChatViewSingle;
import com.tencent.qcloud.presentation.viewfeatures.MvpView;

import java.util.List;

/**
 * 聊天：一个会话（单聊ChatViewSingle，或会议的群聊ChatViewGroup，进入时加入群、离开时退出）的消息载入、收发与已读
 */
public class ChatPresenter implements TIMMessageListener {

    private static final String TAG = "ChatPresenter";
    /** 进入时显示的历史消息条数 */
    private static final int MAX_SHOW = 20;

    private final MvpView view;
    private final TIMConversation conversation;

    public ChatPresenter(MvpView view, String identify, TIMConversationType type) {
        this.view = view;
        // The conversation is fetched once here and reused by every other method.
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        if (conversation.getType() == TIMConversationType.Group) {
            // Joins with an empty reason and no callback, so a failed join is not reported here
            // and history loading goes on regardless.
            TIMGroupManager.getInstance().applyJoinGroup(conversation.getPeer(), "", null);
        }
        // Registering before the history request means messages that arrive while it is pending
        // still reach onNewMessages.
        TIMManager.getInstance().addMessageListener(this);
        // Requests up to MAX_SHOW messages and hands the whole list to the view in one call.
        conversation.getMessage(MAX_SHOW, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "get message error " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                if (view instanceof ChatViewSingle) {
                    ((ChatViewSingle) view).showMessage(list);
                } else {
                    ((ChatViewGroup) view).showMessage(list);
                }
                // Read state is set only after the history is shown; on error it is not set.
                readMessages();
            }
        });
    }

    public void stop() {
        // Listening stops before the group is quit, the reverse of the order in start.
        TIMManager.getInstance().removeMessageListener(this);
        if (conversation.getType() == TIMConversationType.Group) {
            TIMGroupManager.getInstance().quitGroup(conversation.getPeer(), null);
        }
    }

    /** 发送（或重发）：先显示为发送中，结果再刷新 */
    public void sendMessage(final TIMMessage message) {
        // On failure the original message object is passed back, so the view can mark that list
        // item for resending.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (view instanceof ChatViewSingle) {
                    ((ChatViewSingle) view).onSendMessageFail(code, desc, message);
                } else {
                    ((ChatViewGroup) view).onSendMessageFail(code, desc, message);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                if (view instanceof ChatViewSingle) {
                    ((ChatViewSingle) view).onSendMessageSuccess(msg);
                } else {
                    ((ChatViewGroup) view).onSendMessageSuccess(msg);
                }
            }
        });
        // show is called as soon as sendMessage returns, so the item appears without waiting for
        // the result.
        show(message);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            // Only messages whose conversation is this presenter's conversation object are shown;
            // all others are ignored here.
            if (msg.getConversation() == conversation) {
                show(msg);
            }
        }
        // Marks the conversation read after every batch, even a batch that held no message for it.
        readMessages();
        return false;
    }

    /** 正在看的会话消息都算已读 */
    public void readMessages() {
        // Called after history loads and after each incoming batch.
        conversation.setReadMessage();
    }

    /**
     * Picks the view interface by type; any view that is not a ChatViewSingle is cast to
     * ChatViewGroup.
     */
    private void show(TIMMessage message) {
        if (view instanceof ChatViewSingle) {
            ((ChatViewSingle) view).showMessage(message);
        } else {
            ((ChatViewGroup) view).showMessage(message);
        }
    }
}
