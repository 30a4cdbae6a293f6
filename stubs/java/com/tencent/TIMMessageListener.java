// Stand-in for the Tencent IM SDK 2.x (not served by any registry): told of messages that arrive.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true to stop the message from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
