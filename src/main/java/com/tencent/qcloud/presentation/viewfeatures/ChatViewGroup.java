package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 群组聊天
 */
public interface ChatViewGroup extends MvpView {
  
    /**
     * 显示消息
     *
     * @param messageList 消息
     */
    void showMessage(List<TIMMessage> messageList);
    /**
     * 发送文字
     */
    void sendText();
    /**
     * 发送消息成功
     */
    void onSendMessageSuccess(final TIMMessage message);

    /**
     * 发送消息失败
     *
     * @param code    返回码
     * @param desc    返回描述
     * @param message 消息
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * 显示消息
     *
     * @param message 消息
     */
    void showMessage(TIMMessage message);

    /**
     * 显示消息草稿
     *
     * @param timMessageDraft 消息草稿
     */
    void showDraft(TIMMessageDraft timMessageDraft);

    /**
     * 清除所有消息
     */
    void clearAllMessage();
    
    /**
     * sending
     */
    void sending();

}
