/*
 * Keeps one value in tenths from 0 to maxScale and draws the ticks shifted so that value sits
 * under a fixed centre line. Drags turn into whole tenths through stepPx, and setValue clamps and
 * rounds every change.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler from 0 to maxScale in steps of 0.1; dragging moves it under the centre mark.
 * The value under the mark is reported while scrolling (onScrollResult) and when the finger lifts
 * (onEndResult), as text with one decimal.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxScale = 10;
    private float value;
    private float stepPx;
    private float lastX;
    private OnChooseResulterListener listener;

    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float d = getResources().getDisplayMetrics().density;
        stepPx = 8 * d;
        paint.setTextSize(11 * d);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxScale(int maxScale) {
        // The current value is clamped again so it never lies past a lowered maximum.
        this.maxScale = Math.max(0, maxScale);
        setValue(value);
    }

    public void setFirstScale(float firstScale) {
        setValue(firstScale);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    private void setValue(float v) {
        // Clamps to 0..maxScale, then rounds to one decimal: with maxScale 10, 3.46 becomes 34.6,
        // rounds to 35 and is stored as 3.5, while 12 becomes 10.
        value = Math.round(Math.max(0, Math.min(maxScale, v)) * 10) / 10f;
        invalidate();
    }

    private String result() {
        return String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left gives positive steps and a larger value. Only whole steps are
                // applied, and lastX moves by exactly those pixels, so the remainder carries over:
                // with stepPx 16, a 40 px drag gives 2.5, adds 0.2 and keeps 8 px pending.
                float steps = (lastX - event.getX()) / stepPx;
                if (Math.abs(steps) >= 1) {
                    lastX -= (int) steps * stepPx;
                    setValue(value + (int) steps / 10f);
                    if (listener != null) {
                        listener.onScrollResult(result());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onEndResult(result());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float h = getHeight();
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= maxScale * 10; i++) {
            // Tick i stands for i tenths, and tick value*10 falls on cx: for value 3.5, tick 35 is
            // centred and tick 36 is one step to its right.
            float x = cx + (i - value * 10) * stepPx;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Whole numbers get half-height ticks and a label, halves get a third, and other
            // tenths get a fifth.
            float len = i % 10 == 0 ? h / 2 : i % 5 == 0 ? h / 3 : h / 5;
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i / 10), x, h - paint.descent(), paint);
            }
        }
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        canvas.drawRect(cx - 1, 0, cx + 1, h / 2, paint);
    }
}
