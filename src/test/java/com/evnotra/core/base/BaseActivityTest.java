/*
 * Robolectric tests of BaseActivity, the base every screen builds on, run through a minimal
 * subclass whose setUpUI sets one text view as content plus a title. They check that the content
 * sits in contentLayout below a title bar whose height is its top margin and loses that margin
 * when the bar is hidden. They also check that the loading, top loading and error overlays show
 * and clear, and that the static APP_IS_ACTIVE flag drops only when the screen stops while the
 * process is no longer foreground.
 */
package com.evnotra.core.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotra.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The title bar and loading states every screen sits in. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can create it like any declared activity.
     */
    public static class Screen extends BaseActivity {
        @Override
        public void setUpUI(Bundle savedInstanceState) {
            TextView text = new TextView(this);
            text.setText("内容");
            setContentView(text);
            setTitle("病区");
        }
    }

    private static int visibility(BaseActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void titleBarHoldsTheScreenBelowIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals("病区", screen.getTitleTV().getText().toString());
        assertEquals("内容", ((TextView) screen.contentLayout.getChildAt(0)).getText().toString());
        int bar = screen.getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
        assertTrue(bar > 0);
        // The content's top margin equals the title bar height, so nothing lies under the bar.
        assertEquals(bar, ((FrameLayout.LayoutParams) screen.contentLayout.getLayoutParams()).topMargin);

        screen.setTitleVisibility(View.GONE);
        assertEquals(View.GONE, screen.getTitleView().getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) screen.contentLayout.getLayoutParams()).topMargin);

        screen.setRightText("保存");
        // Hides only the right image; the right text set just before stays visible.
        screen.setRightViewGone();
        assertEquals(View.VISIBLE, screen.getRightTextView().getVisibility());
        assertEquals(View.GONE, screen.getRightImageView().getVisibility());
        assertEquals("保存", screen.getRightText());
    }

    @Test
    public void loadingStatesShowAndClearTheOverlays() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The plain loading overlay shows without the top one.
        screen.showLoading("");
        assertEquals(View.VISIBLE, visibility(screen, R.id.data_loading));
        assertEquals(View.GONE, visibility(screen, R.id.data_loadingTop));

        screen.showLoading("", "top");
        assertEquals(View.VISIBLE, visibility(screen, R.id.data_loadingTop));

        screen.dismissProgressDialog();
        assertEquals(View.GONE, visibility(screen, R.id.data_loading));

        screen.showErrorLoading();
        assertEquals(View.VISIBLE, visibility(screen, R.id.ero_button));
        assertEquals(View.VISIBLE, visibility(screen, R.id.data_loading));
        // A tap on the error overlay hides its retry button.
        screen.errordata_click(null);
        assertEquals(View.GONE, visibility(screen, R.id.ero_button));
    }

    /**
     * Makes the activity manager report this app's process at the given importance, which is the
     * state the stop check sees.
     */
    private static void processImportance(int importance) {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(info));
    }

    /** The home key: the screen pauses while the process is still foreground, and stops once it no longer is. */
    @Test
    public void goingHomeIsRecordedAsLeavingTheApp() {
        org.robolectric.android.controller.ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        assertTrue(BaseActivity.APP_IS_ACTIVE);
        // another screen of the app comes over this one: the app stays active
        screen.pause().stop();
        assertTrue(BaseActivity.APP_IS_ACTIVE);
        screen.restart().start().resume();
        screen.pause();
        // The process drops out of the foreground between pause and stop, so this stop counts as
        // leaving the app.
        processImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        screen.stop();
        assertFalse(BaseActivity.APP_IS_ACTIVE);
        processImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Coming back to the foreground and resuming sets the flag again.
        screen.restart().start().resume();
        assertTrue(BaseActivity.APP_IS_ACTIVE);
    }
}
