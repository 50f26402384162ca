/*
 * Adds a header and a footer row to a ListView and drives them from its own touch handling.
 * Pulling down at the top grows the header's content height, and releasing past headerHeight calls
 * onRefresh and holds the header open until stopRefresh. Pulling up with the footer in view
 * accumulates footerPull; releasing past PULL_LOAD_MORE_DELTA, or tapping the footer, calls
 * onLoadMore, which runs until stopLoadMore. pullRefreshing and pullLoading block repeat calls
 * while the caller works.
 */
package com.evnotra.nurse.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (header) and pull-up / tap load-more (footer).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this for resistance: a 90 px drag changes the header or the
     * footer pull by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Threshold in raw pixels, not scaled by density.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    /**
     * -1 marks that no position has been recorded since the last gesture ended.
     */
    private float lastY = -1;

    private LinearLayout header, headerContent;
    private TextView headerHint, headerTime;
    private ProgressBar headerProgress;
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;

    private LinearLayout footer;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded;
    private int footerPull;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Registers through super, so the override below, which only stores the caller's listener,
        // cannot replace this one; the list forwards both scroll callbacks to that caller
        // listener.
        super.setOnScrollListener(this);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        headerHeight = pad * 6;
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        texts.addView(headerHint);
        texts.addView(headerTime);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        headerContent.addView(texts);
        // The list measures a header height of 0 as unspecified, so the visible height is the content's,
        // which the header wraps.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0));
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerHint = new TextView(context);
        footerHint.setText("查看更多");
        footer.addView(footerProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        footer.addView(footerHint);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it always is the last row.
        if (!footerAdded) {
            // The flag makes later setAdapter calls reuse the one footer.
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public boolean getPullRefreshEnable() {
        return enablePullRefresh;
    }

    public boolean getPullLoadEnable() {
        return enablePullLoad;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Turning refresh off also collapses any open header.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            pullLoading = false;
            footer.setVisibility(View.GONE);
            footer.setPadding(0, 0, 0, 0);
            // Child 0 is footerProgress, the first view added to the footer; zero padding and
            // hidden children leave the row with no content.
            footer.getChildAt(0).setVisibility(View.GONE);
            footerHint.setVisibility(View.GONE);
        } else {
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            footer.setVisibility(View.VISIBLE);
            footer.setPadding(pad, pad, pad, pad);
            footerHint.setVisibility(View.VISIBLE);
            setFooterState(false);
        }
    }

    public void stopRefresh() {
        // Resets the header whether or not a refresh was running, so calling it twice is harmless.
        if (pullRefreshing) {
            pullRefreshing = false;
        }
        headerProgress.setVisibility(View.GONE);
        headerHint.setText("下拉刷新");
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        // The footer text is touched only while loading is enabled, keeping a hidden footer as it
        // is.
        if (enablePullLoad) {
            setFooterState(false);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public boolean isRefreshing() {
        return pullRefreshing;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Never negative: an upward drag while the header is half open shrinks it only to 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void setFooterState(boolean loading) {
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // While idle, the hint switches once the pull passes the threshold: footerPull 55 gives
        // the release text, and 50 gives the default.
        footerHint.setText(loading ? "加载中..." : footerPull > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
    }

    private void startRefresh() {
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText("正在加载...");
        // Holds the header open at exactly headerHeight while the caller refreshes.
        setHeaderVisibleHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled, while already loading, or during a refresh, so the footer tap
        // and the release path cannot start overlapping loads.
        if (!enablePullLoad || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerPull = 0;
        setFooterState(true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            // Seeds the position if an event arrives while none is recorded, so the first delta is
            // 0 instead of being measured from -1.
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header pull applies only at the top of the list and while no refresh is running;
                // once the header is partly open, drags both ways resize it.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderVisibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at its first row so the growing header pushes the rows
                    // down rather than scrolling them.
                    setSelection(0);
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // getCount includes header and footer, so a visible last position means the
                    // footer is on screen. An upward drag gives a negative delta, which raises
                    // footerPull; a downward drag lowers it, never below 0.
                    footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
                    setFooterState(false);
                }
                break;
            default:
                // Up, cancel and every other action end the pull: the header either starts a
                // refresh, when pulled past headerHeight, or collapses.
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && enablePullRefresh && !pullRefreshing) {
                    if (getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                // footerPull is reset after this check so the next gesture starts from zero.
                if (footerPull > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                footerPull = 0;
                if (enablePullLoad && !pullLoading) {
                    setFooterState(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Callbacks for pull-down refresh and load-more. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
