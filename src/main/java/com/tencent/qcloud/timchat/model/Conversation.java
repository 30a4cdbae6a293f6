/*
 * Wraps an SDK conversation for the list and adds a last message that is set from outside.
 * Identity is the peer plus the conversation type, so equals and hashCode match two wrappers of
 * the same chat.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

/**
 * 会话列表中的一项：会话对象、最后一条消息与未读数
 */
public class Conversation {

    private final TIMConversation conversation;
    private Message lastMessage;

    public Conversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getIdentify() {
        return conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageSummary() {
        // Empty string until setLastMessage is called with a message.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    /** 最后一条消息的时间（秒），没有消息时为0 */
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public boolean equals(Object o) {
        // The same peer and the same type make the same entry; the last message does not count.
        return o instanceof Conversation && ((Conversation) o).getIdentify().equals(getIdentify())
                && ((Conversation) o).getType() == getType();
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries always have equal hash codes.
        return getIdentify().hashCode() * 31 + getType().hashCode();
    }
}
