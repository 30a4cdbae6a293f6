// Stand-in for the Tencent IM SDK 2.x (not served by any registry): a conversation with one account (C2C) or a
// group, keeping its messages of this login and the count of unread ones.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<TIMMessage>(); // oldest first
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    /** Sends through the stand-in server; the callback runs on the main thread with the message's new status set. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.sender = ImServer.identifier;
        msg.status = TIMMessageStatus.Sending;
        if (!messages.contains(msg)) messages.add(msg);
        ImServer.send(this, msg, cb);
    }

    /** Up to count messages older than last (all if last is null), newest first, as the SDK hands them. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? messages.size() : Math.max(messages.indexOf(last), 0);
        final List<TIMMessage> out = new ArrayList<TIMMessage>();
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(messages.get(i));
        ImServer.onMain(new Runnable() {
            public void run() { cb.onSuccess(out); }
        });
    }

    public long getUnreadMessageNum() { return unread; }

    public void setReadMessage() { unread = 0; }
}
