/*
 * Forwards every onScrollChanged callback to one optional listener after the ScrollView has
 * handled it. Setting a new listener replaces the old one, and null turns reporting off.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView that reports every scroll change to its listener. */
public class ObservableScrollView extends ScrollView {
    private OnScollChangedListener listener;

    public interface OnScollChangedListener {
        /**
         * x and y are the new scroll offsets in pixels, and oldx and oldy are the previous ones.
         * The view is passed in so one listener can serve several scroll views.
         */
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScollChangedListener(OnScollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
