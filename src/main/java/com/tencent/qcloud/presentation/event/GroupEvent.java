/*
 * Eagerly created singleton. Once init registers it as an SDK message listener, it passes each
 * incoming group-conversation message to its observers, one message per notification.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 群消息事件：收到群消息时通知观察者
 */
public class GroupEvent extends Observable implements TIMMessageListener {

    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    /** 开始接收群消息 */
    public void init() {
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Messages from any other conversation type are skipped.
            if (msg.getConversation().getType() == TIMConversationType.Group) {
                // Without setChanged, Observable.notifyObservers does not call the observers.
                setChanged();
                notifyObservers(msg);
            }
        }
        return false;
    }
}
