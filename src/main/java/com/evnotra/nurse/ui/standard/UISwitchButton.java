/*
 * Turns a Button into a two-state switch drawn by hand. init clears the button's background and
 * text, and onDraw paints the track and knob from the checked flag. performClick flips the flag,
 * redraws and notifies OnChangedListener before the normal click handling. setCheck changes the
 * state without notifying anyone.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap toggles it and tells the
 * OnChangedListener (the OnClickListener, if any, runs as well).
 */
public class UISwitchButton extends Button {
    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnChangedListener {
        void OnChanged(android.view.View v, boolean checkState);
    }

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // onDraw never calls super, so the background and text would not be drawn anyway. Clearing
        // them keeps the button from reserving space or padding for them.
        setBackground(null);
        setText("");
        float d = getResources().getDisplayMetrics().density;
        // TextView's min width and View's minimum width both limit measuring, so both are set to
        // 50x30dp.
        setMinWidth((int) (50 * d));
        setMinHeight((int) (30 * d));
        setMinimumWidth((int) (50 * d));
        setMinimumHeight((int) (30 * d));
    }

    /**
     * Silent: the listener is not called, unlike a tap.
     */
    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public boolean isChoose() {
        return checked;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The flag flips before both the listener and super.performClick run, so both see the new
        // state.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The corner radius is half the height, so the track ends are semicircles.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xDD, 0xDD, 0xDD));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when checked and at the left end otherwise. Its radius
        // leaves a 2dp rim; e.g. 60px height at density 2 gives a 26px radius.
        canvas.drawCircle(checked ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
