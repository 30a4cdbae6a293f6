/*
 * Eagerly created singleton holding the current account ID and signature, which the rest of the
 * app sets and reads through getInstance.
 */
package com.tencent.qcloud.timchat.model;

/**
 * 当前用户的云通信帐号与签名
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    private String id;
    private String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
