// Stand-in for the Tencent IM SDK 2.x (not served by any registry): SDK log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
