// Stand-in for the Tencent IM SDK 2.x (not served by any registry): an emoticon element (its index in the app's set).
package com.tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMFaceElem extends TIMElem {
    private int index;

    public void setIndex(int index) { this.index = index; }

    public int getIndex() { return index; }

    @Override
    public TIMElemType getType() { return TIMElemType.Face; }

    @Override
    JSONObject toJson() throws JSONException { return new JSONObject().put("type", "Face").put("index", index); }
}
