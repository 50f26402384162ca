/*
 * Lets the layout's first child act as a header that scrolls away: this layout scrolls itself by
 * up to the header's height before the content below receives drags. dispatchTouchEvent watches
 * every gesture. Once a vertical drag passes the touch slop, it scrolls the layout while the
 * header can still move. When that happens it sends the children one ACTION_CANCEL. When scrolling
 * stops being possible, it sends them a new ACTION_DOWN so they start their own gesture from that
 * point. onMeasure and onLayout stack the children so that the scroll range is exactly the header
 * height.
 */
package com.evnotra.nurse.ui.ScrollableFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child (the header) scrolls away before the inner scrollable view of
 * the current container (see getHelper) takes over; pulling down brings the header back once the
 * inner view is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    /**
     * Consulted only through isTop(); callers reach the same instance through getHelper.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    /**
     * System distance in pixels a touch may wander before it counts as a drag.
     */
    private final int touchSlop;
    /**
     * lastY gives the step of each move, while downY is used only for the slop test on the
     * distance travelled since the finger went down.
     */
    private float lastY, downY;
    private boolean dragging;
    /**
     * True while the children hold a CANCEL from this gesture, so that only one cancel is sent per
     * takeover and a fresh DOWN is sent when control goes back to them.
     */
    private boolean childCancelled;

    public ScrollableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /** Pull-to-refresh may start only with the header fully shown and the inner view at its top. */
    public boolean canPtr() {
        return getScrollY() == 0 && helper.isTop();
    }

    /**
     * The scroll range is the header's measured height, and 0 when there are no children, which
     * stops all header scrolling.
     */
    private int maxY() {
        View head = getChildAt(0);
        return head == null ? 0 : head.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content below the header gets the whole height, so that once the header is scrolled
        // off it fills the layout.
        if (getChildCount() > 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            View content = getChildAt(getChildCount() - 1);
            measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The layout reports only the spec height, so the stacked children are taller than it
            // by the header height, and that overflow is what scrollY 0..maxY() reveals.
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked top to bottom at their measured sizes, ignoring LinearLayout
        // gravity and margins, so the content starts right under the header.
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = y;
                dragging = false;
                childCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the layout up and hides the
                // header.
                float dy = lastY - y;
                lastY = y;
                // Once the total travel exceeds the slop, dragging stays on until the next
                // ACTION_DOWN.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int scrollY = getScrollY();
                    boolean up = dy > 0;
                    // The layout takes the move when going up with header still partly shown, or
                    // going down with header partly hidden and the inner view reporting its top.
                    if ((up && scrollY < maxY()) || (!up && scrollY > 0 && helper.isTop())) {
                        if (!childCancelled) {
                            // The children get a cancel so they drop pressed states or their own
                            // scroll before the layout moves.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            childCancelled = true;
                        }
                        // Clamped to 0..maxY(); e.g. maxY 300, scrollY 290, dy 25 gives min(300,
                        // 315) = 300, so the header stops fully hidden.
                        scrollTo(0, Math.max(0, Math.min(maxY(), scrollY + (int) dy)));
                        return true;
                    }
                    // The layout just stopped taking moves, so the children get a synthetic DOWN
                    // at this point and the event then goes on to them normally.
                    if (childCancelled) {
                        childCancelled = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
