/*
 * Activity base that finishes the screen on a rightward swipe starting at the left edge, and
 * reports how each screen was left to a logging service. Every touch passes through
 * dispatchTouchEvent, which tracks the down position and the vertical velocity, finishes once a
 * move meets all the distance, speed and start-position limits, and then always hands the event on
 * to normal dispatch. When a subclass declares a ViewPager field together with a pager adapter
 * field, includeViewPager finds it by reflection, and the swipe then counts only on the pager's
 * first page. An ActionLog annotation on the subclass, read in onCreate, supplies the page id that
 * onDestroy sends.
 */
package com.evnotra.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.nurse.utils.AliyunLogUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSlideBackActivity extends FragmentActivity {
    /**
     * Chooses the log type sent in onDestroy; it is set back to false after a backMove report.
     */
    private boolean isSlideBackFinish = false;//判断是否侧滑finish
    /**
     * Master switch for swipe handling; disableSlideBack turns it off for the rest of the
     * activity's life.
     */
    private boolean switcher = true;

    private float xDown, xMove;
    private float yDown, yMove;
    /**
     * Distance and start limits are in raw pixels, and the speed limit is in pixels per second.
     */
    private static final int X_DISTANCE_MIN = 400;
    private static final int Y_DISTANCE_MIN = 100;
    private static final int X_START_POSITION_MIN = 80;
    private static final int Y_SPEED_MIN = 1000;

    private VelocityTracker mVelocityTracker;

    /**
     * Read from the concrete subclass, so each screen declares its own page id; it stays null when
     * the annotation is absent, and then no log is sent.
     */
    private ActionLog actionLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actionLog == null) {
            try {
                actionLog = this.getClass().getAnnotation(ActionLog.class);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Builds a map with the page id and the given type and passes it to AliyunLogUtil; any
     * exception is only logged, so teardown continues.
     */
    private void sendActionLog(String type) {
        try {
            if (actionLog != null) {
                Map<String, String> params = new HashMap<>();
                params.put("browse_in_page_id", actionLog.currentId());
                params.put("browse_in_page_type", type);
                AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action",
                        "bz_317hu_prod_app_browse_action", params);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (switcher) {
            if (hasViewPager) {
                // Pager path: the same gesture rules plus a first-page check, using the pager's
                // current page at the time of this event.
                dispatchInViewPager(ev, mBaseSlideViewPager.getCurrentItem());
            } else {
                // Every event is added to the tracker, so the velocity covers the gesture since
                // the tracker was last recycled.
                createVelocityTracker(ev);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates, so the 80 px start limit is measured from the
                        // screen's left edge, not from the view's.
                        xDown = ev.getRawX();
                        yDown = ev.getRawY();
                        break;
                    // Example: a down at x=50, y=300 and a move to x=470, y=340 at 200 px/s
                    // vertically give distanceX 420 > 400, distanceY 40 within ±100, a speed under
                    // 1000 and a start of 50 < 80, so the screen finishes; a down at x=90 would
                    // not.
                    case MotionEvent.ACTION_MOVE:
                        xMove = ev.getRawX();
                        yMove = ev.getRawY();
                        //滑动的距离
                        int distanceX = (int) (xMove - xDown);
                        int distanceY = (int) (yMove - yDown);

                        //获取顺时速度
                        int ySpeed = getScrollVelocity();

                        //关闭Activity需满足以下条件:
                        //	距离大于限制，上下滑动距离的限制，滑动速度小于限制，xDown<80
                        if (distanceX > X_DISTANCE_MIN
                                && distanceY < Y_DISTANCE_MIN && distanceY > -Y_DISTANCE_MIN
                                && ySpeed < Y_SPEED_MIN && xDown < X_START_POSITION_MIN) {
                            LogUtils.e("xDown: " + xDown);

                            finish();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Released on up and obtained again by the next event.
                        recycleVelocityTracker();
                        break;

                    default:
                        break;
                }
            }
        }
        // Always forwards the event, so child views still receive every touch, including the one
        // that finishes the screen.
        return super.dispatchTouchEvent(ev);
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker。
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second; the absolute value makes upward and downward
        // movement count the same.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    /**
     * 包含ViewPager时的侧滑返回处理，仅在第一页时生效
     */
    public void dispatchInViewPager(MotionEvent ev, int currIndex) {
        createVelocityTrackerInViewPager(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);

                //获取顺时速度
                int ySpeed = getScrollVelocityInViewPager();

                //关闭Activity需满足以下条件:
                //  距离大于限制，上下滑动距离的限制，滑动速度小于限制，xDown<80
                if (distanceX > X_DISTANCE_MIN
                        && distanceY < Y_DISTANCE_MIN && distanceY > -Y_DISTANCE_MIN
                        && ySpeed < Y_SPEED_MIN && currIndex == 0
                        && xDown < X_START_POSITION_MIN) {
                    LogUtils.e("xDown: " + xDown);

                    finish();
                }

                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTrackerInViewPager();
                break;

            default:
                break;
        }

    }

    private void createVelocityTrackerInViewPager(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker。
     */
    private void recycleVelocityTrackerInViewPager() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private int getScrollVelocityInViewPager() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    private ViewPager mBaseSlideViewPager;
    protected boolean hasViewPager = false;

    /**
     * 检测当前对象中是否有一个ViewPager对象，并将它赋值给成员变量mBaseSlideViewPager
     */
    protected void includeViewPager() {
        Field target = null;
        boolean foundViewPager = false;
        boolean foundBaseAdapter = false;
        boolean foundPagerAdapter = false;
        Class[] clazzArray1 = new Class[]{ViewPager.class};
        Class[] clazzArray2 = new Class[]{FragmentPagerBaseAdapter.class};
        Class[] clazzArray3 = new Class[]{FragmentPagerAdapter.class};
        List clazzList1;
        List clazzList2;
        List clazzList3;
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            clazzList1 = Arrays.asList(clazzArray1);
            clazzList2 = Arrays.asList(clazzArray2);
            clazzList3 = Arrays.asList(clazzArray3);
            Class clazz = field.getType();
            Class superClazz = clazz.getSuperclass();

            // When several fields match, the last one returned by getDeclaredFields wins.
            if (clazzList1.contains(clazz) || clazzList1.contains(superClazz)) {
                foundViewPager = true;
                target = field;
            }
            if (clazzList2.contains(clazz) || clazzList2.contains(superClazz)) {
                foundBaseAdapter = true;
            }
            if (clazzList3.contains(clazz) || clazzList3.contains(superClazz)) {
                foundPagerAdapter = true;
            }
        }
        // A ViewPager field alone is not enough, because one of the two adapter types must also be
        // declared; the value is read now, so the field must already be assigned.
        if (target != null && ((foundViewPager && foundBaseAdapter) || (foundViewPager && foundPagerAdapter))) {
            try {
                // Lets a private field be read.
                target.setAccessible(true);
                mBaseSlideViewPager = (ViewPager) target.get(this);
                hasViewPager = true;
            } catch (IllegalAccessException e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns off swipe handling; touches are still dispatched normally.
     */
    protected void disableSlideBack() {
        switcher = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports backMove when the flag is set and backPhysical otherwise, and resets the flag
        // after use.
        if (isSlideBackFinish) {
            sendActionLog("backMove");
            isSlideBackFinish = !isSlideBackFinish;

        } else {
            sendActionLog("backPhysical");
        }
    }
}
