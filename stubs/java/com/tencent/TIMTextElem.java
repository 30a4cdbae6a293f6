// Stand-in for the Tencent IM SDK 2.x (not served by any registry): a text element.
package com.tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }

    @Override
    public TIMElemType getType() { return TIMElemType.Text; }

    @Override
    JSONObject toJson() throws JSONException { return new JSONObject().put("type", "Text").put("text", text); }
}
