/*
 * Text message made of text elements and face elements. From an input Editable, the text is split
 * around ImageSpans: each span covers a face index written as digits and becomes a face element,
 * and the text between spans becomes text elements, in order. For display, the elements are joined
 * back into one spannable string, with each face index again written as digits and covered by a
 * scaled asset image. getSummary writes faces by their names from Constant.EMOTICONDATA instead.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.sdk.Constant;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.IMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文本消息：文字与表情（表情为TIMFaceElem，序号对应assets/emoticon/序号.png）
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 由输入框内容生成：表情是盖在其序号数字上的ImageSpan（见ChatInputGroup），变为表情元素，其余为文字元素
     */
    public TextMessage(Editable s) {
        message = new TIMMessage();
        // Sorted by start position so the text is walked from left to right.
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return s.getSpanStart(a) - s.getSpanStart(b);
            }
        });
        // current marks where the next text that has not yet been used begins.
        int current = 0;
        // Example: "hi", then a span over "12", then "!" gives a text element "hi", face 12, and a
        // text element "!".
        for (ImageSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // Adjacent spans produce no empty text element between them.
            if (current < start) {
                addText(s.subSequence(current, start).toString());
            }
            TIMFaceElem face = new TIMFaceElem();
            // The covered text must be a decimal number, or parseInt throws NumberFormatException.
            face.setIndex(Integer.parseInt(s.subSequence(start, end).toString()));
            message.addElement(face);
            current = end;
        }
        // Text after the last span becomes the final element; an empty Editable gives a message
        // with no elements.
        if (current < s.length()) {
            addText(s.subSequence(current, s.length()).toString());
        }
    }

    private void addText(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int color = isSelf() ? Constant.ID_COLOR_TEXT_TEXTMESSAGE_WHITE : Constant.ID_COLOR_TEXT_TEXTMESSAGE_BLACK;
        // Group rows use one color for every sender; otherwise the user's own messages and others'
        // messages get different colors.
        tv.setTextColor(viewHolder.group ? Constant.ID_COLOR_TEXT_TEXTMESSAGE_GROUP : color);
        SpannableStringBuilder text = new SpannableStringBuilder();
        int faceSize = IMUtils.dp2px(context, 24);
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem e = message.getElement(i);
            if (e instanceof TIMFaceElem) {
                int index = ((TIMFaceElem) e).getIndex();
                int start = text.length();
                // The index digits stay in the text so the span has characters to cover; if no
                // image loads, the digits show instead.
                text.append(String.valueOf(index));
                Bitmap face = loadFace(context, index, faceSize);
                if (face != null) {
                    // EXCLUSIVE_EXCLUSIVE keeps text appended later from joining this span.
                    text.setSpan(new ImageSpan(context, face), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (e instanceof TIMTextElem) {
                text.append(((TIMTextElem) e).getText());
            }
        }
        tv.setText(text);
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    private static Bitmap loadFace(Context context, int index, int size) {
        // The asset is named by the index, so face 5 loads emoticon/5.png; try-with-resources
        // closes the stream.
        try (InputStream is = context.getAssets().open(String.format("emoticon/%d.png", index))) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // Scaled to a square of size by size pixels; returns null when the asset cannot be
            // decoded.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, size, size, true);
        } catch (IOException e) {
            // A missing asset returns null, and the digits stay as plain text.
            return null;
        }
    }

    /** 文字，表情写作其名称（如“[微笑]”） */
    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem e = message.getElement(i);
            if (e instanceof TIMFaceElem) {
                int index = ((TIMFaceElem) e).getIndex();
                // Indices outside the name table are left out of the summary.
                if (index >= 0 && index < Constant.EMOTICONDATA.length) {
                    sb.append(Constant.EMOTICONDATA[index]);
                }
            } else if (e instanceof TIMTextElem) {
                sb.append(((TIMTextElem) e).getText());
            }
        }
        return sb.toString();
    }

    /** 文本消息没有文件可保存 */
    @Override
    public void save() {
    }
}
