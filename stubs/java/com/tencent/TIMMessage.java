// Stand-in for the Tencent IM SDK 2.x (not served by any registry): a message, made of elements.
package com.tencent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    String sender;
    boolean self = true;
    long time = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return elems.get(i); }

    public long getElementCount() { return elems.size(); }

    public boolean isSelf() { return self; }

    public String getSender() { return sender; }

    /** Seconds since the epoch: when it was made (own) or sent (received). */
    public long timestamp() { return time; }

    public TIMMessageStatus status() { return status; }

    public TIMConversation getConversation() { return conversation; }

    JSONArray elemsJson() throws JSONException {
        JSONArray a = new JSONArray();
        for (TIMElem e : elems) a.put(e.toJson());
        return a;
    }

    static TIMMessage received(JSONObject o) {
        TIMMessage m = new TIMMessage();
        m.self = false;
        m.sender = o.optString("sender");
        m.time = o.optLong("time", m.time);
        m.status = TIMMessageStatus.SendSucc;
        JSONArray a = o.optJSONArray("elems");
        for (int i = 0; a != null && i < a.length(); i++) {
            TIMElem e = TIMElem.fromJson(a.optJSONObject(i));
            if (e != null) m.addElement(e);
        }
        return m;
    }
}
