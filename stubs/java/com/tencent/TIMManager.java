// Stand-in for the Tencent IM SDK 2.x (not served by any registry): login against the IM relay of the stand-in
// server, the conversations of this login (kept in memory until logout) and the listeners told of new messages. The relay's address is the
// setting IM_URL in the prefs "shareHttpRequestConfig" (read at init), which the start command and tests write.
package com.tencent;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    /** Error codes of the SDK used here. */
    public static final int ERR_NOT_INIT = 6013;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;

    public static TIMManager getInstance() { return instance; }

    /** Reads the relay's address; without one, login answers ERR_NOT_INIT. */
    public void init(Context context) {
        ImServer.base = context.getSharedPreferences("shareHttpRequestConfig", Context.MODE_PRIVATE).getString("IM_URL", null);
    }

    public void setLogLevel(TIMLogLevel level) { logLevel = level; }

    /** The SDK's environment: 0 is the formal one, the only one the stand-in has. */
    public int getEnv() { return 0; }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (ImServer.base == null || identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            final int error = ImServer.base == null ? ERR_NOT_INIT : ERR_INVALID_PARAMETERS;
            ImServer.onMain(new Runnable() {
                public void run() { cb.onError(error, error == ERR_NOT_INIT ? "sdk not initialized" : "invalid identifier or user sig"); }
            });
            return;
        }
        final JSONObject body = ImServer.body("identifier", identifier, "userSig", userSig);
        ImServer.loggingIn.incrementAndGet();
        ImServer.request("/im/login", body, new ImServer.Answer() {
            public void onAnswer(JSONObject r) {
                if (!identifier.equals(ImServer.identifier)) conversations.clear();
                ImServer.identifier = identifier;
                ImServer.session = r.optString("session");
                ImServer.loggingIn.decrementAndGet();
                ImServer.startPolling(ImServer.session);
                cb.onSuccess();
                if (refreshListener != null) refreshListener.onRefresh();
            }

            public void onError(int code, String desc) {
                ImServer.loggingIn.decrementAndGet();
                cb.onError(code, desc);
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        JSONObject body = ImServer.body();
        ImServer.session = null;
        conversations.clear();
        ImServer.request("/im/logout", body, new ImServer.Answer() {
            public void onAnswer(JSONObject r) { if (cb != null) cb.onSuccess(); }

            public void onError(int code, String desc) { if (cb != null) cb.onError(code, desc); }
        });
    }

    /** The identifier logged in, or null. */
    public String getLoginUser() { return ImServer.session == null ? null : ImServer.identifier; }

    public void setUserStatusListener(TIMUserStatusListener listener) { userStatusListener = listener; }

    public void setRefreshListener(TIMRefreshListener listener) { refreshListener = listener; }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) { messageListeners.remove(listener); }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    public long getConversationCount() { return conversations.size(); }

    public TIMConversation getConversationByIndex(long index) {
        return new ArrayList<TIMConversation>(conversations.values()).get((int) index);
    }

    /** Messages from the relay (main thread): filed into their conversations as unread, then the listeners told. */
    void deliver(JSONArray msgs) {
        List<TIMMessage> list = new ArrayList<TIMMessage>();
        for (int i = 0; i < msgs.length(); i++) {
            JSONObject o = msgs.optJSONObject(i);
            TIMConversationType type = TIMConversationType.valueOf(o.optString("type"));
            TIMMessage m = TIMMessage.received(o);
            TIMConversation c = getConversation(type, type == TIMConversationType.C2C ? m.sender : o.optString("peer"));
            m.conversation = c;
            c.messages.add(m);
            c.unread++;
            list.add(m);
            if (logLevel == TIMLogLevel.DEBUG) Log.d("TIMManager", "new message from " + m.sender + " in " + c.getPeer());
        }
        for (TIMMessageListener l : new ArrayList<TIMMessageListener>(messageListeners)) {
            if (l.onNewMessages(list)) break;
        }
    }

    void forceOffline() {
        if (userStatusListener != null) userStatusListener.onForceOffline();
    }
}
