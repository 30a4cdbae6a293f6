// Stand-in for the Tencent IM SDK 2.x (not served by any registry): one size of a received image.
package com.tencent;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;

    TIMImage(TIMImageType type, String uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    public TIMImageType getType() { return type; }

    public String getUuid() { return uuid; }

    public String getUrl() { return ImServer.fileUrl(uuid); }

    /** Fetches the picture's bytes; the callback runs on the main thread. */
    public void getImage(TIMValueCallBack<byte[]> cb) {
        ImServer.download(uuid, cb);
    }
}
