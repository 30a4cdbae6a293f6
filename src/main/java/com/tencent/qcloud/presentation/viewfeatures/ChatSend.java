package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.qcloud.timchat.model.Message;

/**
 * 聊天时发送消息接口
 */
public interface ChatSend {
    /**
     * 设置重发消息
     */
     void setReSendMessage(Message msg);
    /**
     * 设置录音时间已到
     */
    void setVoiceTimeOut();
    
}
