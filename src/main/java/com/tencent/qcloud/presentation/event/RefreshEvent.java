/*
 * Lazily created singleton. It registers itself as the SDK refresh listener when it is first
 * obtained, and tells its observers each time the SDK reports a refresh, passing no data.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

/**
 * 会话数据刷新事件（登录后SDK载入会话时），通知观察者（会话列表）
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static RefreshEvent instance;

    private RefreshEvent() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    /**
     * synchronized, so two first calls made at the same time still create and register only one
     * instance.
     */
    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        // Without setChanged, notifyObservers would not reach the observers.
        setChanged();
        notifyObservers();
    }
}
