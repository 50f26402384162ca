// Replacement for Android-PullToRefresh's PullToRefreshGridView doing the real work: a GridView
// (built from the same XML attributes, e.g. numColumns) inside PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Extends PullToRefreshBase directly, so only setAdapter is forwarded to the grid. The library's
 * class comes through PullToRefreshAdapterViewBase, which also offers setOnItemClickListener and
 * setEmptyView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView g = getRefreshableView();
        View first = g.getChildAt(0);
        return first == null || (g.getFirstVisiblePosition() == 0 && first.getTop() >= g.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView g = getRefreshableView();
        int n = g.getChildCount();
        if (n == 0) return true;
        return g.getLastVisiblePosition() == g.getCount() - 1
                && g.getChildAt(n - 1).getBottom() <= g.getHeight() - g.getPaddingBottom();
    }
}
