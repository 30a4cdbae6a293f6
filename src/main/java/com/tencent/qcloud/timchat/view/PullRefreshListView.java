/*
 * ListView with a pull-to-refresh header and an optional load-more footer. The header is hidden by
 * a negative top padding equal to its measured height. onTouchEvent tracks a downward drag from
 * the top of the list, and showHead moves the header through PULL, RELEASE and REFRESHING, calling
 * onRefresh when it is released far enough. The caller ends a refresh with onRefreshComplete and a
 * load with onLoadMoreComplete; until then, touch or tap does not start another.
 */
package com.tencent.qcloud.timchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.timchat.utils.YTXResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表：第一行是刷新头（所以数据行的position从1起），在顶部下拉超过刷新头高度后松开即刷新；
 * 可加载更多时底部有“加载更多”一行，点击加载。刷新或加载完由调用方通知。
 */
public class PullRefreshListView extends ListView {

    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 手指移动距离与刷新头下移距离之比 */
    private static final int RATIO = 2;

    /**
     * DONE means hidden, and PULL means dragged but short of the header height. RELEASE is far
     * enough that lifting the finger refreshes, and REFRESHING waits for onRefreshComplete.
     */
    private enum State {
        DONE, PULL, RELEASE, REFRESHING
    }

    private final View head;
    private final View headProgress;
    private final View headArrow;
    private final TextView headTips;
    private final TextView headUpdated;
    private final View loadMore;
    private final TextView loadMoreText;
    private final View loadMoreProgress;
    /**
     * Measured once with unspecified specs, so the header's natural height sets the pull
     * threshold.
     */
    private final int headHeight;

    private PullRefreshListener listener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean loadingMore;
    private State state = State.DONE;
    /**
     * -1 means no drag start is recorded. A drag counts only from a point where the list was at
     * its top.
     */
    private float startY = -1;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        head = inflater.inflate(YTXResource.getIdByName(context, "layout", "pull_refresh_head"), null);
        headProgress = head.findViewById(YTXResource.getIdByName(context, "id", "head_progressBar"));
        headArrow = head.findViewById(YTXResource.getIdByName(context, "id", "head_arrowImageView"));
        headTips = (TextView) head.findViewById(YTXResource.getIdByName(context, "id", "head_tipsTextView"));
        headUpdated = (TextView) head.findViewById(YTXResource.getIdByName(context, "id", "head_lastUpdatedTextView"));
        head.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = head.getMeasuredHeight();
        // Called before the header is added, so it starts fully hidden.
        showHead(State.DONE, 0);
        // Added as not selectable. Because it is a header, data rows start at position 1.
        addHeaderView(head, null, false);

        loadMore = inflater.inflate(YTXResource.getIdByName(context, "layout", "pull_refresh_load_more"), null);
        loadMoreText = (TextView) loadMore.findViewById(YTXResource.getIdByName(context, "id", "loading_txt"));
        loadMoreProgress = loadMore.findViewById(YTXResource.getIdByName(context, "id", "loading_progressbar"));
        loadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadingMore blocks repeated taps until onLoadMoreComplete clears it.
                if (!loadingMore && listener != null) {
                    loadingMore = true;
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setPullRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // The footer is added or removed only when the value changes, so repeated true calls do
        // not add it twice.
        if (canLoadMore && !this.canLoadMore) {
            addFooterView(loadMore);
        } else if (!canLoadMore && this.canLoadMore) {
            removeFooterView(loadMore);
        }
        this.canLoadMore = canLoadMore;
    }

    /**
     * 代码发起刷新
     *
     * @param showLoading 是否把刷新头显示为“正在刷新”
     */
    public void triggerRefresh(boolean showLoading) {
        if (listener == null) {
            return;
        }
        // Without showLoading, the refresh runs with the header left as it is.
        if (showLoading) {
            // Scrolls to the top so the header is on screen while refreshing.
            setSelection(0);
            showHead(State.REFRESHING, headHeight);
        }
        listener.onRefresh();
    }

    public void onRefreshComplete(Date date) {
        headUpdated.setText("最近更新: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));
        showHead(State.DONE, 0);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && state != State.REFRESHING) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts as a drag start only when the header row is the first visible
                // one.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Lets a drag that began lower in the list start counting once the list reaches
                // the top.
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                // The cast applies to the difference before the division. With a header 120 px
                // high, a 300 px drag gives 150, which is at least 120, so RELEASE with 30 px of
                // padding. A 100 px drag gives 50, so PULL with the header 70 px still hidden.
                int pulled = startY < 0 ? 0 : (int) (ev.getY() - startY) / RATIO;
                if (pulled > 0) {
                    showHead(pulled >= headHeight ? State.RELEASE : State.PULL, pulled);
                    setSelection(0);
                    // Consumed so the list does not also scroll, keeping it pinned at the top.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == State.RELEASE) {
                    // Released past the threshold: the header stays fully shown while the listener
                    // refreshes.
                    showHead(State.REFRESHING, headHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (state == State.PULL) {
                    // Released short of the threshold: the header returns to hidden with no
                    // refresh.
                    showHead(State.DONE, 0);
                }
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** 刷新头露出shown像素，并显示状态对应的提示 */
    private void showHead(State s, int shown) {
        state = s;
        // Top padding is shown minus headHeight. A value of 0 hides the header, headHeight shows
        // it whole, and anything larger adds space above it.
        head.setPadding(0, shown - headHeight, 0, 0);
        headProgress.setVisibility(s == State.REFRESHING ? View.VISIBLE : View.GONE);
        headArrow.setVisibility(s == State.REFRESHING ? View.GONE : View.VISIBLE);
        headTips.setText(s == State.REFRESHING ? "正在刷新..." : s == State.RELEASE ? "松开刷新" : "下拉刷新");
    }
}
