// Stand-in for the Tencent IM SDK 2.x (not served by any registry): joining and leaving a group, whose messages the
// stand-in server then carries to its members.
package com.tencent;

import org.json.JSONObject;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return instance; }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        ImServer.request("/im/join", ImServer.body("groupId", groupId), answer(cb));
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        ImServer.request("/im/quit", ImServer.body("groupId", groupId), answer(cb));
    }

    private static ImServer.Answer answer(final TIMCallBack cb) {
        return new ImServer.Answer() {
            public void onAnswer(JSONObject r) { if (cb != null) cb.onSuccess(); }

            public void onError(int code, String desc) { if (cb != null) cb.onError(code, desc); }
        };
    }
}
