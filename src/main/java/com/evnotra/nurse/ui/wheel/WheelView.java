/*
 * Shows a window of adapter rows as children, and buildItems rebuilds all of them around
 * currentItem whenever the adapter, current item or window size changes. Touch input turns
 * vertical drag distance into whole-row moves through setCurrentItem, which clamps the index and
 * tells change listeners. Scroll listeners see the first move and the release of each drag, and a
 * release with no move counts as a tap.
 */
package com.evnotra.nurse.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's rows around the current item (visibleItems rows, the
 * current one in the middle); a vertical drag moves the current item by one row per row height.
 */
public class WheelView extends LinearLayout {
    private Adapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    private float lastY;
    private float dragged;
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Every row is 36 dp tall, and the drag and tap math depends on this same height.
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(Adapter adapter) {
        this.adapter = adapter;
        buildItems();
    }

    public Adapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range requests stick to the ends: with 10 rows, 12 becomes 9 and -3 becomes 0.
        // Listeners hear only real changes.
        index = Math.max(0, Math.min(adapter.getCount() - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            buildItems();
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void buildItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Rows currentItem-half through currentItem+half are shown, with blank Views filling
        // positions before the first row or after the last so the current one stays in the middle.
        // With 5 visible and item 0, rows -2 and -1 are blanks. An even count such as 4 still
        // shows 5 rows.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i >= 0 && i < adapter.getCount()) {
                item = adapter.getView(i, null, this);
            } else {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Dragging up makes dragged positive and moves to later rows. Whole rows are
                // applied and the remainder kept: with a 72 px row, a 100 px drag moves one row
                // and keeps 28 px.
                dragged += lastY - event.getY();
                lastY = event.getY();
                int steps = (int) (dragged / itemHeight);
                if (steps != 0) {
                    dragged -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a drag only notifies listeners; otherwise the tap branch maps y to a row.
                // With 5 rows of 72 px, y 10 is row 0 and moves back 2, and y 150 is row 2 and
                // stays put.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
                    // A tap on a row above or below the middle moves to that row.
                    setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
