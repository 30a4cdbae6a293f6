// Stand-in for the Tencent IM SDK 2.x (not served by any registry): an image element. An image to send is named by
// its path and uploaded when the message goes out; the receiver gets the image list (one stored picture, offered in
// the three sizes) with URLs on the stand-in server.
package com.tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private String uuid = "";

    public TIMImageElem() {
    }

    TIMImageElem(String uuid) {
        this.uuid = uuid;
    }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<TIMImage>();
        if (!uuid.isEmpty()) {
            for (TIMImageType t : TIMImageType.values()) list.add(new TIMImage(t, uuid));
        }
        return list;
    }

    @Override
    public TIMElemType getType() { return TIMElemType.Image; }

    @Override
    JSONObject toJson() throws JSONException {
        if (uuid.isEmpty() && path != null) uuid = ImServer.upload(ImServer.readFile(path));
        return new JSONObject().put("type", "Image").put("uuid", uuid);
    }
}
