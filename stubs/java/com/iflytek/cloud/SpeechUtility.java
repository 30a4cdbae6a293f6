/*
 * Stand-in for iFlytek's speech SDK entry point (com.iflytek.cloud.SpeechUtility), which is not served by any
 * registry. Only the member the app calls: createUtility, which checks the "appid=..." parameter and keeps one
 * instance for the process.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String appId;

    private SpeechUtility(String appId) {
        this.appId = appId;
    }

    /** Returns the process-wide instance, or null when the parameters name no appid. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        String id = null;
        if (params != null) {
            for (String pair : params.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals("appid") && !kv[1].trim().isEmpty()) {
                    id = kv[1].trim();
                }
            }
        }
        if (id == null) {
            return null;
        }
        if (utility == null || !utility.appId.equals(id)) {
            utility = new SpeechUtility(id);
        }
        return utility;
    }
}
