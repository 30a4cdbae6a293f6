// Stand-in for the Tencent IM SDK 2.x (not served by any registry): one element of a message.
package com.tencent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TIMElem {
    public abstract TIMElemType getType();

    /** The element as the stand-in server carries it. */
    abstract JSONObject toJson() throws JSONException;

    static TIMElem fromJson(JSONObject o) {
        switch (o.optString("type")) {
            case "Text": { TIMTextElem e = new TIMTextElem(); e.setText(o.optString("text")); return e; }
            case "Face": { TIMFaceElem e = new TIMFaceElem(); e.setIndex(o.optInt("index")); return e; }
            case "File": return new TIMFileElem(o.optString("uuid"), o.optString("fileName"), o.optLong("fileSize"));
            case "Image": return new TIMImageElem(o.optString("uuid"));
            default: return null;
        }
    }
}
