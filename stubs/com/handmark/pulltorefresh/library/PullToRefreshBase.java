// Replacement for Android-PullToRefresh's PullToRefreshBase doing the real work: a vertical drag
// past a threshold while the inner view is at its top (or bottom) calls onPullDownToRefresh
// (or onPullUpToRefresh) once; onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private int pulling; // 0 none, 1 down (from the top), -1 up (from the bottom)

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 48 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        // Only the inner view is added, with no header or footer loading layout as in the library,
        // so a pull just slides the view by half the drag.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        refreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Both directions are always live, as there is no Mode setting like the library's,
                // so a pull at either edge fires whenever the inner view reports it is ready.
                if (dy > touchSlop && isReadyForPullStart()) pulling = 1;
                else if (dy < -touchSlop && isReadyForPullEnd()) pulling = -1;
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || pulling == 0) return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(pulling > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pulling;
                pulling = 0;
                refreshableView.setTranslationY(0);
                if (Math.abs(dy) >= threshold && Math.signum(dy) == direction) {
                    refreshing = true;
                    if (listener != null) {
                        if (direction > 0) listener.onPullDownToRefresh(this);
                        else listener.onPullUpToRefresh(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                refreshableView.setTranslationY(0);
                return true;
        }
        return true;
    }
}
