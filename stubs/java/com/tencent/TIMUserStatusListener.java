/* Stand-in for the Tencent IM SDK 2.x user-status listener (com.tencent.TIMUserStatusListener). */
package com.tencent;

public interface TIMUserStatusListener {

    /** The same user logged in on another device. */
    void onForceOffline();

    /** The user signature is no longer valid. */
    void onUserSigExpired();
}
