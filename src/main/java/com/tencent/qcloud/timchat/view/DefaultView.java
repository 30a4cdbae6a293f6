/*
 * Placeholder shown in place of a list for loading, empty and error states. setStatus swaps
 * visibility between this view and the registered other view, and sets the progress bar, icon and
 * tip for the state. A tap reaches the listener only in the empty and error states, which is how
 * callers retry.
 */
package com.tencent.qcloud.timchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.timchat.utils.YTXResource;

/**
 * 列表的缺省页：加载中、无数据、出错时代替列表显示（列表隐藏），无数据或出错时点击重试；有数据时自己隐藏
 */
public class DefaultView extends FrameLayout implements View.OnClickListener {

    public enum Status {
        showData, loading, nodata, error
    }

    public interface OnTapListener {
        void onTapAction();
    }

    private final View progress;
    private final ImageView ivDefault;
    private final TextView tvTips;
    private View otherView;
    private OnTapListener listener;
    /**
     * Starts as showData, so taps do nothing until another state is set.
     */
    private Status status = Status.showData;

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(YTXResource.getIdByName(context, "layout", "view_default"), this);
        progress = findViewById(YTXResource.getIdByName(context, "id", "progressBar"));
        ivDefault = (ImageView) findViewById(YTXResource.getIdByName(context, "id", "iv_default"));
        tvTips = (TextView) findViewById(YTXResource.getIdByName(context, "id", "tv_tips"));
        setOnClickListener(this);
    }

    /** 有数据以外的状态都由本视图代替此视图显示 */
    public void setHidenOtherView(View view) {
        otherView = view;
    }

    public void setListener(OnTapListener listener) {
        this.listener = listener;
    }

    public void setStatus(Status status) {
        this.status = status;
        // showData hides this view and shows the other view, leaving the inner widgets as they
        // were.
        if (status == Status.showData) {
            setVisibility(View.GONE);
            if (otherView != null) {
                otherView.setVisibility(View.VISIBLE);
            }
            return;
        }
        setVisibility(View.VISIBLE);
        if (otherView != null) {
            otherView.setVisibility(View.GONE);
        }
        // Loading shows only the progress bar. The other two states show an icon instead:
        // icon_empty_view for nodata and ic_error for error.
        boolean loading = status == Status.loading;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        ivDefault.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (!loading) {
            ivDefault.setImageResource(YTXResource.getIdByName(getContext(), "drawable",
                    status == Status.nodata ? "icon_empty_view" : "ic_error"));
        }
        // Each status resets the tip, so text set through setTips lasts only until the next
        // setStatus.
        tvTips.setText(loading ? "正在加载..." : status == Status.nodata ? "暂无数据" : "加载失败，点击重试");
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    /** 界面销毁时放开所持的视图和监听 */
    public void cleanData() {
        // After this, setStatus no longer toggles any other view and taps reach no listener.
        otherView = null;
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if ((status == Status.nodata || status == Status.error) && listener != null) {
            listener.onTapAction();
        }
    }
}
