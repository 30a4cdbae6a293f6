/*
 * Maps SDK messages to chat Message types by their first element, and appends them to a display
 * list, setting each one's time flag from the item before it.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * 按消息的第一个元素取对应的消息类型
 */
public class MessageFactory {

    /** 文字或表情、图片、文件；其他类型（及空消息）为null */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        // Only element 0 decides the type; for example, a text message that starts with a face is
        // still built as a TextMessage.
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case File:
                return new FileMessage(message);
            default:
                return null;
        }
    }

    /** 加入消息列表，接在上一条之后显示时间；已在列表中的（重发的）消息不再加入 */
    public static void addTo(List<Message> messageList, TIMMessage message) {
        // Duplicates are matched by object identity, so a resent message object that is already
        // listed is not added a second time.
        for (Message m : messageList) {
            if (m.getMessage() == message) {
                return;
            }
        }
        Message msg = getMessage(message);
        // Unsupported types are dropped without notice.
        if (msg != null) {
            // The last list item is the previous message; an empty list passes null, so the first
            // message always shows its time.
            msg.setHasTime(messageList.isEmpty() ? null : messageList.get(messageList.size() - 1).getMessage());
            messageList.add(msg);
        }
    }
}
