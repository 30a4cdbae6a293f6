// Stand-in for the Tencent IM SDK 2.x (not served by any registry): the sizes an image element offers.
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
