// Stand-in for the Xiaomi push SDK (not served by any registry). The stand-in receives no pushes and so shows no
// push notifications: there are none to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void clearNotification(Context context) {
    }
}
