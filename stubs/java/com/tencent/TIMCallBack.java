/* Stand-in for the Tencent IM SDK 2.x callback (com.tencent.TIMCallBack): the members the app implements. */
package com.tencent;

public interface TIMCallBack {

    void onSuccess();

    void onError(int code, String desc);
}
