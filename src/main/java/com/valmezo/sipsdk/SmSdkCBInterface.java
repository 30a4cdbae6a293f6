/*
 * Callback type taking an int event type and a String payload.
 */
package com.valmezo.sipsdk;

public interface SmSdkCBInterface {
public void SMSDK_CallBack(int type, String data);
}
