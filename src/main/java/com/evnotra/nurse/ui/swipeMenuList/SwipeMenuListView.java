/*
 * Lets each row slide left to reveal its menu buttons. MenuAdapter wraps the caller's adapter so
 * every row view becomes a Row: the caller's view at full width with the menu laid out past its
 * right edge. The touch methods track one gesture at a time. A DOWN picks the row under the finger
 * and closes any other open row. A horizontal move past the slop takes the gesture and scrolls
 * that Row. On release the row snaps open or shut, and openRow remembers the single open row.
 */
package com.evnotra.nurse.ui.swipeMenuList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to show a menu built by the SwipeMenuCreator; a tap on a menu
 * item reports (position, menu, item index) and closes the row.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    /**
     * Where the current gesture started, used for both the direction test and the slide offset.
     */
    private float downX, downY;
    private boolean swiping;
    /**
     * touchRow is under the current gesture and null when it started outside a row. openRow is the
     * single row left open, or null.
     */
    private Row touchRow, openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the MenuAdapter, and the caller's
        // adapter is reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both this path and onTouchEvent call handleDown. The second call finds the same row
            // and changes nothing, so the state is set whichever sees the DOWN.
            handleDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Taking the gesture here makes views inside the row stop getting it, and the rest of
            // the moves go to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || isHorizontalSwipe(ev)) {
                    swiping = true;
                    // Dragging an open row starts from its open offset. E.g. with a 200px menu,
                    // moving right 50px gives -50 + 200 = 150, so the row closes as it follows the
                    // finger.
                    int base = touchRow == openRow ? touchRow.menuWidth() : 0;
                    touchRow.slide((int) (downX - ev.getX()) + base);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps to whichever end is nearer; e.g. with a 200px menu, scrollX 120 > 100
                    // opens it fully and 80 closes it.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.slide(open ? touchRow.menuWidth() : 0);
                    openRow = open ? touchRow : null;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The list gets a cancel instead of the up, so the swipe is never taken as a
                    // tap or long press on the row.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        // pointToPosition gives INVALID_POSITION off the rows. getChildAt then gets an
        // out-of-range index and touchRow ends up null, so no swipe can start.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof Row ? (Row) child : null;
        // Touching any other place closes the open row, so at most one row is open at a time.
        if (openRow != null && openRow != touchRow) {
            openRow.slide(0);
            openRow = null;
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A swipe needs a row with a non-empty menu, a horizontal travel past the slop and more
        // horizontal than vertical travel.
        return touchRow != null && touchRow.menuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** Row = the adapter's view (full width) followed by the menu items. */
    private class Row extends LinearLayout {
        /**
         * Updated on every bind, so menu clicks report the row's current adapter position.
         */
        int position;
        final SwipeMenu menu;
        final LinearLayout menuView;

        Row(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                tv.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(item.getTitleSize());
                }
                tv.setBackground(item.getBackground());
                // index is captured per button, while position and the menu are read from the Row
                // when the tap happens.
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, Row.this.menu, index);
                        }
                        // A tapped button always closes its row and clears openRow.
                        slide(0);
                        openRow = null;
                    }
                });
                menuView.addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            setContent(content);
        }

        void setContent(View content) {
            // Binding replaces both children, so the content is always child 0 and the menu child
            // 1.
            removeAllViews();
            addView(content);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Summed on every call from the menu's item widths; slide and measuring rely on it.
         */
        int menuWidth() {
            int w = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                w += item.getWidth();
            }
            return w;
        }

        void slide(int x) {
            // Clamped to 0..menuWidth(), so the row never scrolls past its menu or to the right of
            // its rest position.
            scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content takes the whole row width; the menu lies beyond the right edge.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Assumes the content at child 0 already has layout params; addView in setContent
            // gives it defaults if it had none.
            View content = getChildAt(0);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            if (lp.width != width) {
                lp.width = width;
                content.setLayoutParams(lp);
            }
            // Measured at the full width plus the menu so that LinearLayout lays the menu beyond
            // the visible edge, then reported at the visible width only.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width + menuWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                // A reused Row is closed first so it never shows up open on another position. Its
                // menu from the first build is kept.
                row.slide(0);
                // The old content is offered to the wrapped adapter as its convertView.
                row.setContent(adapter.getView(position, row.getChildAt(0), parent));
            } else {
                // New rows get their own SwipeMenu, which menuCreator fills; without a creator the
                // menu is empty and the row cannot be swiped.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new Row(adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** Tap on a menu item: list position, the row's menu and the item's index in it. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
