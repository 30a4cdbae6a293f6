// Stand-in for the Tencent IM SDK 2.x (not served by any registry): the send state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
