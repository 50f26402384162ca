/*
 * Lets an outer layout decide whether it may take a scroll gesture, by checking whether the
 * current container's inner view sits at its top. Lists and scroll views each get their own test.
 */
package com.evnotra.nurse.ui.ScrollableFragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells ScrollableLayout whether the inner scrollable view of the current container is at its top.
 */
public class ScrollableHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no inner view, or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            // A list counts as at its top only when item 0 is the first visible item and its top
            // reaches the top padding. With padding 16, a child top of 16 gives true; after
            // scrolling 5 pixels the top is 11, which gives false.
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        // Direction -1 asks whether the view can still scroll up.
        return !view.canScrollVertically(-1);
    }
}
