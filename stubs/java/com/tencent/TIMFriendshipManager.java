// Stand-in for the Tencent IM SDK 2.x (not served by any registry): user profiles, asked of the stand-in server.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return instance; }

    public void getUsersProfile(final List<String> ids, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        ImServer.request("/im/profile", ImServer.body("ids", new JSONArray(ids)), new ImServer.Answer() {
            public void onAnswer(JSONObject r) {
                List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();
                JSONArray a = r.optJSONArray("profiles");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject p = a.optJSONObject(i);
                    list.add(new TIMUserProfile(p.optString("identifier"), p.optString("nickName"), p.optString("faceUrl")));
                }
                cb.onSuccess(list);
            }

            public void onError(int code, String desc) { cb.onError(code, desc); }
        });
    }
}
