// Stand-in for the Tencent IM SDK 2.x (not served by any registry): told when the conversation data has been
// (re)loaded after a login.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
