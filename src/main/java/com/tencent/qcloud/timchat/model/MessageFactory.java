package com.tencent.qcloud.timchat.model;

import com.tencent.TIMMessage;

/**
 * 按消息的第一个元素取对应的消息类型
 */
public class MessageFactory {

    /** 文字或表情、图片、文件；其他类型（及空消息）为null */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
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
}
