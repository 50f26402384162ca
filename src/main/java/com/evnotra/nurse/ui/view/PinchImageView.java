/*
 * Keeps two transforms. The fit matrix is recomputed from the drawable and view sizes on every
 * apply, and the user's zoom and pan are held in outer, which is applied after it. The scale
 * detector and one-finger drags change outer and scale, and size or image changes call apply or
 * reset; apply writes the combined matrix to the view.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** ImageView that fits its image to the view; two fingers zoom (1x to 4x), one finger moves it. */
public class PinchImageView extends ImageView {
    private final Matrix outer = new Matrix();
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector detector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The total zoom is clamped to 1..4 and the step is whatever remains: at scale
                // 3.5, a gesture factor of 1.5 would give 5.25, which is clamped to 4, so the step
                // is 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                // Scaling about the gesture's focus point keeps the spot between the fingers in
                // place.
                outer.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
    }

    /** Back to the image fitted and centred, not zoomed. */
    public void reset() {
        outer.reset();
        scale = 1f;
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable before this class's field
        // initialisers run, while outer is still null.
        if (outer != null) {
            reset();
        }
    }

    private void apply() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(outer);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs a zoomed image and is skipped while a pinch is running. lastX and
                // lastY are updated either way, so the next move does not jump.
                if (event.getPointerCount() == 1 && !detector.isInProgress() && scale > 1f) {
                    outer.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point is taken from a finger that stays down, so
                // continuing the drag with it does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        return true;
    }
}
