package com.iflytek.cloud;

/** Stand-in for the iFlytek MSC speech SDK (not served by any registry): the engine-ready callback. */
public interface InitListener {
    void onInit(int code);
}
