/*
 * A button outlined in its own text colour: updateFrame builds a rounded stroke-only
 * GradientDrawable from the current text colour and sets it as the background. The int
 * setTextColor overload rebuilds it so the frame keeps matching the text.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/** Button drawn as a thin rounded frame in its text colour, with no fill. */
public class UIWireFrameBtn extends Button {

    public UIWireFrameBtn(Context context) {
        super(context);
        init();
    }

    public UIWireFrameBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float d = getResources().getDisplayMetrics().density;
        setPadding((int) (10 * d), (int) (4 * d), (int) (10 * d), (int) (4 * d));
        // Minimum sizes are zeroed so the button wraps its text plus the 10dp by 4dp padding.
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
        updateFrame();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        updateFrame();
    }

    private void updateFrame() {
        GradientDrawable frame = new GradientDrawable();
        float d = getResources().getDisplayMetrics().density;
        frame.setCornerRadius(4 * d);
        // The stroke is one dp in whole pixels, never thinner than 1px.
        frame.setStroke(Math.max(1, (int) d), getCurrentTextColor());
        setBackground(frame);
    }
}
