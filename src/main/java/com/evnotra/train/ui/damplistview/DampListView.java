/*
 * Gives a ListView a rubber-band overscroll: a finger drag at the top or bottom edge shifts the
 * whole content by half the drag and reveals a hidden header or footer. onTouchEvent and run share
 * mLastDownY, mDistance, mStep and mPositive. Down records the anchor Y, move computes the signed
 * offset, and up posts this Runnable, which eases the offset back to zero one frame at a time. A
 * release past 200 px of halved offset fires the matching DampScrollCallback method. Separately,
 * onInterceptTouchEvent lets mostly-horizontal gestures pass to the children.
 */
package com.evnotra.train.ui.damplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.train.R;

public class DampListView extends ListView implements Runnable {
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Anchor Y of the current drag; 0 means no drag is active, and run resets it to 0 only once
     * the spring-back has finished.
     */
    private float mLastDownY = 0;
    private RelativeLayout rlHeader;
    private RelativeLayout rlFooter;
    private TextView tvHeaderShow;
    private TextView tvFooterShow;
    /**
     * Signed offset: anchor Y minus current Y, so positive means the finger moved up (footer side)
     * and negative means it was pulled down (header side).
     */
    private int mDistance = 0;
    /**
     * Spring-back step in pixels; it starts at 1 and grows by 1 on each frame of run.
     */
    private int mStep = 0;
    /**
     * Sign of mDistance at release, kept so run can tell when the offset has crossed zero.
     */
    private boolean mPositive = false;
    private DampHeaderView headerView;
    private DampFooterView footerView;
    private String Tag = "DampListView";
    private int headerViewHeight;
    /**
     * True when the first and last positions are both on screen at touch-down, meaning the rows do
     * not fill the view.
     */
    private boolean notFull = false;
    private DampScrollCallback callback;
    /**
     * Total horizontal and vertical travel since the last intercepted down, used to decide whether
     * this list should take the gesture.
     */
    private float xDistance, yDistance, xLast, yLast;


    public DampListView(Context context) {
        super(context);
        init(context);
    }

    public DampListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DampListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = new DampHeaderView(context);
        footerView = new DampFooterView(context);
        // Adding the header and footer in the constructor puts them in place before any adapter is
        // set, which older ListView versions require.
        addHeaderView(headerView, null, true);
        setHeaderDividersEnabled(false);
        addFooterView(footerView, null, true);
        setFooterDividersEnabled(false);

        rlHeader = headerView.findViewById(R.id.rl_header);
        rlFooter = footerView.findViewById(R.id.rl_footer);
        tvHeaderShow = headerView.findViewById(R.id.tv_header_show);
        tvFooterShow = footerView.findViewById(R.id.tv_footer_show);

        // Both start hidden and become visible only during an edge drag.
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                System.out.println("@@@@@@: scrollState " + mScrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN :{
                Log.d(Tag,"ActionDown");
                // A new anchor is taken only when no drag or spring-back is pending, so a touch
                // during the spring-back keeps the old anchor.
                if (mLastDownY == 0 && mDistance == 0) {
                    mLastDownY = event.getY();
                    Log.d(Tag, "mLastDownY赋值" + mLastDownY);
                }
                // getCount includes the header and footer, e.g. 3 rows give a count of 5, so
                // notFull means positions 0 to 4 are all visible.
                if (!(getFirstVisiblePosition() == 0 && getLastVisiblePosition() == getCount() - 1)) {
                    notFull = false;
                }else {
                    notFull = true;
                }
                break;
            }


            case MotionEvent.ACTION_MOVE :{
                Log.d(Tag,"ActionMove");
                if (mLastDownY != 0) {
                    // Recomputed from the fixed anchor on every move, e.g. anchor 500 and current
                    // 300 give 200, so the halving below never compounds.
                    mDistance = (int) (mLastDownY - event.getY());

                    Log.d(Tag, "mLastDownY不为0，view跟随滑动mDistance" + mDistance);
                    Log.d(Tag, "mDistance="+ mDistance + ", getFirstVisiblePosition=" + getFirstVisiblePosition() + ", getChildAt(0).getTop()="+ getChildAt(0).getTop() + ", getLastVisiblePosition()=" + getLastVisiblePosition() + ", getCount() - 1 = " + (getCount() - 1));
                    // When the rows do not fill the view, any upward drag shows the footer at the
                    // raw distance, capped by skipping updates above 200.
                    if (notFull) {
                        if (mDistance > 0) {
                            footerView.setVisibility(VISIBLE);
                            if(mDistance <= 200) {
                                footerView.setVisibleHeight(Math.abs(mDistance));
                            }

                        }
                    }
                    // Because && binds tighter than ||, this reads as a downward pull with the
                    // first row flush at the top, or an upward push while the last position is
                    // visible.
                    if ((mDistance < 0) && (getFirstVisiblePosition() == 0) && (getChildAt(0).getTop() == 0) || ((mDistance > 0) && (getLastVisiblePosition() == getCount() - 1))) {
                        // Halving adds resistance: a raw drag of -300 shows the header at 150 and
                        // scrolls the content by -150.
                        mDistance /= 2;
                        if (mDistance < 0 && getFirstVisiblePosition() == 0) {
                            headerView.setVisibleHeight(Math.abs(mDistance));
                            headerView.setVisibility(VISIBLE);
                        }
                        else if (getLastVisiblePosition() == getCount() - 1) {
                            footerView.setVisibility(VISIBLE);
                            footerView.setVisibleHeight(Math.abs(mDistance));
                        }

                        // Returning true consumes the move, so the ListView does not also scroll
                        // its rows.
                        scrollTo(0, mDistance);
                        return true;
                    }

                }
                // Moves away from an edge clear the offset, so a later up is treated as a plain
                // touch.
                mDistance = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(Tag,"ActionUP");
                // A zero offset means no edge drag happened, so only the anchor is cleared and the
                // event goes on to the ListView.
                if (mDistance == 0) {
                    mLastDownY = 0;
                    mDistance = 0;
                }
                else {
                    System.out.println("---post");
                    mStep = 1;
                    // The Runnable runs on a later frame, so mDistance still holds the release
                    // offset for the threshold checks below.
                    mPositive = (mDistance >= 0);
                    post(this);

                    //只有下拉距离超过一定值才会刷新
                    if (mDistance < -200 && callback != null) {
                        if (getAdapter().getCount() > 0) {
                            setSelection(0);
                        }
                        callback.upCallback();
                    }else if (mDistance > 200 && callback != null) {
                        if (getAdapter().getCount() > 0) {
                            setSelection(0);
                        }
                        callback.downCallback();
                    }
                    // 动作合起
                    headerView.setVisibleHeight(0);
                    footerView.setVisibleHeight(0);
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each frame moves the offset toward zero by a growing step, e.g. 10 goes to 9, 7, 4, and then
     * 0, where the crossing test stops it and clears the drag state.
     */
    public void run() {
        Log.d(Tag,"ActionUP调用post");
        mDistance += mDistance > 0 ? -mStep : mStep;
        scrollTo(0, mDistance);
        // Stops once the offset reaches or passes zero from the side it started on, then forces an
        // exact scroll of 0.
        if (mPositive && mDistance <= 0 || !mPositive && mDistance >= 0) {
            scrollTo(0, 0);
            mDistance = 0;
            mLastDownY = 0;
            Log.d(Tag, "post中置0");
        }
        else {
            mStep += 1;
            post(this);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Horizontal and vertical travel add up across moves; once the horizontal total exceeds
        // the vertical one, returning false leaves the gesture with the child views.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if(xDistance > yDistance){
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(DampScrollCallback callback)
    {
        this.callback = callback;
    }

    public interface DampScrollCallback
    {
        void downCallback();
        void upCallback();
    }

    /**
     * 测量所有条目的总高度，并据此设置 ListView 的高度。
     */
    public static int getTotalHeightOfListView(ListView listView) {
        // Measures every adapter row with no size limit and sums the heights; a null adapter
        // returns 0 without touching the layout.
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter==null) {

            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No recycled view is passed in, so the adapter builds or returns a view for each
            // measurement.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.d("数据"+i,String.valueOf(totalHeight));
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The layout height adds one divider between each pair of rows, but the return value
        // leaves them out: 3 rows of 100 with a 2 px divider set a height of 304 and return 300.
        params.height=totalHeight+(listView.getDividerHeight()*(mAdapter.getCount()-1));
        Log.d("数据","listview总高度="+params.height);
        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;
    }

}
