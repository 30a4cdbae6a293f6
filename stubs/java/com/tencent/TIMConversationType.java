// Stand-in for the Tencent IM SDK 2.x (not served by any registry): the kind of a conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
