/*
 * All three showAsDropDown forms run fitBelow before showing. fitBelow acts only on API 24 and
 * later, and only while the height is MATCH_PARENT (-1); it then sets the height to the screen
 * height minus the anchor's bottom edge.
 */
package com.evnotra.nurse.ui.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown works on Android 7.0 and later: a full-height popup there would
 * cover the anchor, so its height is cut to the space below the anchor first.
 */
public class PopupWindowNougat extends PopupWindow {

    public PopupWindowNougat(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void fitBelow(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == -1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // With a 1920 px screen and an anchor ending at 400, the popup gets 1520 px; if the
            // anchor reaches the bottom, the height is left as it is. The new height stays set, so
            // later shows skip this step.
            if (h > 0) {
                setHeight(h);
            }
        }
    }
}
