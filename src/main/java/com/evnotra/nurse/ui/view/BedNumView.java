/*
 * Draws a bed number as TextView text over a filled circle, with an optional arc on the circle's
 * rim. The setters store a colour or angle and invalidate, so onDraw repaints with the new value.
 * BedNumView2 writes the protected colour fields directly.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Bed number in a filled circle of the back colour, with an arc of sweepAngle degrees round it. */
public class BedNumView extends TextView {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();
    protected int backColor = Color.rgb(0xEE, 0xEE, 0xEE);
    protected int arcColor = Color.rgb(0x33, 0x99, 0xFF);
    protected int sweepAngle;

    public BedNumView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public BedNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        // The radius leaves one stroke width of margin so the arc fits inside the view: a 60x60 px
        // view at density 2 has a stroke of 6 and r of 24.
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (sweepAngle > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(arcColor);
            rect.set(cx - r, cy - r, cx + r, cy + r);
            // A start angle of -90 is the top of the circle. The arc runs clockwise from there,
            // and 360 closes the ring; a sweepAngle of 0 or less draws no arc.
            canvas.drawArc(rect, -90, sweepAngle, false, paint);
        }
        // The text is drawn last so it sits on top of the circle and the arc.
        super.onDraw(canvas);
    }
}
