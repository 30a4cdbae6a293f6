package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 获取未读消息
 */
public interface HomeUnReadView extends MvpView {

    /**
     * 刷新会话
     */
    void refresh();

    /**
     * 更新会话
     *
     * @param message 消息
     */
    void updateMessage(TIMMessage message);

    /**
     * 初始化界面
     *
     * @param conversationList 会话
     */
    void initView(List<TIMConversation> conversationList);
}
