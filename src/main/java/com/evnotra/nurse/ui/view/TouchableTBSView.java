/*
 * Extends the X5 WebView so that a touch-down asks the parent not to intercept, leaving the whole
 * gesture, vertical drags included, to the web page.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/** X5 WebView inside a scrolling parent that keeps the touches it gets (the parent does not steal them). */
public class TouchableTBSView extends WebView {

    public TouchableTBSView(Context context) {
        super(context);
    }

    public TouchableTBSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The null check covers a view not yet attached to a parent.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
