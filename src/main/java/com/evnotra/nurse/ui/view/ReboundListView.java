/*
 * Keeps ListView's own overscroll handling, but always allows it and uses a vertical limit of
 * 60dp, converted to pixels in init.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView that can be pulled past its ends by up to 60dp and springs back. */
public class ReboundListView extends ListView {
    private int maxOverScroll;

    public ReboundListView(Context context) {
        super(context);
        init();
    }

    public ReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxOverScroll = (int) (60 * getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is swapped and the horizontal limit passes through, so at density 3
        // the list may move 180 px past either end.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
