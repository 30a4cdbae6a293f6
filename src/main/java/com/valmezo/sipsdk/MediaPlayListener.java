/*
 * Receives int status codes from SipSdkJni's registered-listener dispatch.
 */
package com.valmezo.sipsdk;

public interface MediaPlayListener {
    void onMediaPlayStatusChanged(int code);

}
