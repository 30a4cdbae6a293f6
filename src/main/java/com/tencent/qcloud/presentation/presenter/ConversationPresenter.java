/*
 * Keeps a home screen's conversation list and last messages up to date. The constructor registers
 * for incoming messages and for RefreshEvent notices, and stop must be called to undo both
 * registrations. Each refresh rebuilds the list through getConversation, which hands the view all
 * conversations and then asks each one for its latest message. Incoming messages go straight to
 * the view one at a time.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.HomeUnReadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话与未读：会话列表、每个会话的最后一条消息，收到新消息和会话刷新时通知界面
 */
public class ConversationPresenter implements TIMMessageListener, Observer {

    private final HomeUnReadView view;

    public ConversationPresenter(HomeUnReadView view) {
        this.view = view;
        TIMManager.getInstance().addMessageListener(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    /** 载入全部会话，再逐个取最后一条消息 */
    public void getConversation() {
        List<TIMConversation> list = new ArrayList<TIMConversation>();
        // Reads the count on every pass and fetches conversations by index from 0 to count minus
        // 1.
        for (long i = 0; i < TIMManager.getInstance().getConversationCount(); i++) {
            list.add(TIMManager.getInstance().getConversationByIndex(i));
        }
        // The view gets the full list before any last message is requested.
        view.initView(list);
        for (TIMConversation conversation : list) {
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    // A conversation with no messages produces no update; errors are ignored.
                    if (!messages.isEmpty()) {
                        view.updateMessage(messages.get(0));
                    }
                }
            });
        }
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage message : list) {
            view.updateMessage(message);
        }
        return false;
    }

    /** 会话刷新（登录后） */
    @Override
    public void update(Observable observable, Object data) {
        // Any notice from an observed Observable reloads every conversation.
        getConversation();
    }
}
