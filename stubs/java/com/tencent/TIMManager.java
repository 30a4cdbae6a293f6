/*
 * Stand-in for the Tencent IM SDK 2.x manager (com.tencent.TIMManager), which no registry serves. Only the members
 * the app calls (through IMUtils and AccountManager): init, login, logout, getLoginUser and setUserStatusListener.
 * It keeps the session in the process: login needs init and a non-empty identifier and signature, a login of
 * another identifier forces the first one offline, logout ends the session.
 */
package com.tencent;

import android.content.Context;

public class TIMManager {

    /** Error codes of the SDK used here. */
    public static final int ERR_NOT_INIT = 6013;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager instance = new TIMManager();

    private Context context;
    private String loginUser;
    private String userSig;
    private TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        TIMUserStatusListener kicked = null;
        int error = 0;
        synchronized (this) {
            if (context == null) {
                error = ERR_NOT_INIT;
            } else if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                error = ERR_INVALID_PARAMETERS;
            } else {
                if (loginUser != null && !loginUser.equals(identifier)) {
                    kicked = userStatusListener;
                }
                loginUser = identifier;
                this.userSig = userSig;
            }
        }
        if (kicked != null) {
            kicked.onForceOffline();
        }
        if (error != 0) {
            callBack.onError(error, error == ERR_NOT_INIT ? "sdk not initialized" : "invalid identifier or user sig");
        } else {
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        boolean wasIn;
        synchronized (this) {
            wasIn = loginUser != null;
            loginUser = null;
            userSig = null;
        }
        if (callBack == null) {
            return;
        }
        if (wasIn) {
            callBack.onSuccess();
        } else {
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
        }
    }

    /** The identifier logged in, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }
}
