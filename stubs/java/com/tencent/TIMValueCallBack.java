// Stand-in for the Tencent IM SDK 2.x (not served by any registry): a callback with a value.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
