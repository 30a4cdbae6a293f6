/*
 * Title bar that inflates its layout by resource name and wires three parts: a title text, a back
 * button and a "more" button with a text label. By default the back button finishes the hosting
 * Activity, and setBackListener replaces that default. The more button is shown only once
 * setMoreTextContext gives it a label, and setMoreTextAction supplies its click handler.
 */
package com.tencent.qcloud.timchat.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qcloud.timchat.utils.YTXResource;

/**
 * 标题栏：左侧返回（默认关闭所在界面），中间标题，右侧“更多”文字按钮
 */
public class TemplateTitle extends RelativeLayout {

    private final TextView tvTitle;
    private final TextView tvMore;
    private final View btnBack;
    private final View btnMore;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The four lookups below expect the inflated layout to hold views with these resource
        // names.
        LayoutInflater.from(context).inflate(YTXResource.getIdByName(context, "layout", "title"), this);
        tvTitle = (TextView) findViewById(YTXResource.getIdByName(context, "id", "title"));
        tvMore = (TextView) findViewById(YTXResource.getIdByName(context, "id", "txt_more"));
        btnBack = findViewById(YTXResource.getIdByName(context, "id", "title_back"));
        btnMore = findViewById(YTXResource.getIdByName(context, "id", "btn_more"));
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be finished, so in any other context, such as a wrapped
                // one, the default back tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setBackListener(OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }

    /** 右侧按钮的文字，设置后显示 */
    public void setMoreTextContext(String text) {
        tvMore.setText(text);
        // Setting a label is what shows the more button; nothing in this class hides it again.
        btnMore.setVisibility(View.VISIBLE);
    }

    public void setMoreTextAction(OnClickListener listener) {
        btnMore.setOnClickListener(listener);
    }
}
