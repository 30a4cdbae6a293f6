// Stand-in for the Tencent IM SDK 2.x (not served by any registry): an unsent draft. The stand-in keeps no drafts,
// so nothing hands one out; the type exists because the chat views' interfaces name it.
package com.tencent;

public class TIMMessageDraft {
}
