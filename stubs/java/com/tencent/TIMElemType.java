// Stand-in for the Tencent IM SDK 2.x (not served by any registry): the element kinds that the stand-in carries.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, File, Face
}
