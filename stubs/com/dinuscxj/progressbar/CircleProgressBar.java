// Replacement for dinuscxj CircleProgressBar doing the real work: a determinate ProgressBar drawn
// as a ring (grey track, coloured arc for progress/max) with the percentage in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density, stroke = 4 * d;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Track, arc and text colours are fixed here, while the library takes them, with stroke
        // width and text size, from XML attributes and setters.
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        float ratio = getMax() > 0 ? (float) getProgress() / getMax() : 0;
        paint.setColor(0xFF4CAF50);
        canvas.drawArc(oval, -90, 360 * ratio, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.max(10 * d, r / 2));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        canvas.drawText(Math.round(ratio * 100) + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
