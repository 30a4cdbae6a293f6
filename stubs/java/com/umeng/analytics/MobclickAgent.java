/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent); its served jar needs a common jar
 * that no registry serves. Only the member the app calls: onEvent, which counts each event id per process and logs it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = counts.get(eventId);
        counts.put(eventId, n == null ? 1 : n + 1);
        Log.i("MobclickAgent", "event " + eventId + " #" + counts.get(eventId));
    }
}
