/*
 * Single process-wide holder of the TLS login state, read from the private "tls" preferences.
 * init, reached through TlsBusiness.init, must run first. Until then every lookup returns null and
 * needLogin returns true.
 */
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * TLS登录态：最后登录的用户和各用户的签名，保存在SharedPreferences "tls"中（由TLS登录写入；
 * 本应用用服务端下发的签名登录云通信，没有TLS登录界面，所以通常为空）
 */
public class TLSService {

    private static final TLSService instance = new TLSService();

    private SharedPreferences prefs;

    public static TLSService getInstance() {
        return instance;
    }

    void init(Context context) {
        prefs = context.getSharedPreferences("tls", Context.MODE_PRIVATE);
    }

    /** 最后登录的用户，没有时为null */
    public String getLastUserIdentifier() {
        return prefs == null ? null : prefs.getString("lastUser", null);
    }

    public String getUserSig(String identifier) {
        // Each user's signature is stored under "sig_" plus the identifier. A null identifier
        // yields null.
        return prefs == null || identifier == null ? null : prefs.getString("sig_" + identifier, null);
    }

    /** 没有该用户的签名时需要重新登录 */
    public boolean needLogin(String identifier) {
        return TextUtils.isEmpty(getUserSig(identifier));
    }
}
