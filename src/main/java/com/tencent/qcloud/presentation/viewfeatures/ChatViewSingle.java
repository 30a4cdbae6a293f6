package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面
 */
public interface ChatViewSingle extends MvpView {

    /**
     * 显示消息
     *
     * @param messageList 消息
     */
    void showMessage(List<TIMMessage> messageList);

    /**
     * 发送拍照
     */
    void sendPhoto();

    /**
     * 发送图片
     */
    void sendImage();

    /**
     * 发送视频
     */
    void sendVideo(String videoPath);

    /**
     * 发送文件
     */
    void sendFile();
    /**
     * 发送文字
     */
    void sendText();
    
    /**
     * 开始发送录音
     */
    void startSendVoice();
    
    /**
     * 结束发送录音
     */
    void endSendVoice();
    /**
     * 取消发送录音
     */
    void cancelSendVoice();
    /**
     * 发送消息成功
     *
     * @param message 消息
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
     * 显示不显示消息取消MSG 
     * @param isShow
     */
    void isShowCancel(boolean isShow);
    /**
     * sending
     */
    void sending();
}
