/*
 * Draws a translucent white circle that grows from each touch-down point until its radius equals
 * the view's diagonal, then vanishes. A touch stores the point and starts a 400 ms animator whose
 * updates set radius and redraw; onDraw paints only while radius is positive.
 */
package com.evnotra.nurse.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** View that draws a spreading light circle from where it is touched. */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;
    private ValueAnimator animator;

    public RippleView(Context context) {
        super(context);
        // Alpha 0x40 out of 0xFF makes a white at about a quarter opacity.
        paint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            // A new touch cancels the running ripple so only one animator writes radius.
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    radius = (Float) a.getAnimatedValue();
                    // The last frame forces radius back to 0, erasing the finished circle instead
                    // of leaving it on screen.
                    if (a.getAnimatedFraction() >= 1f) {
                        radius = 0;
                    }
                    invalidate();
                }
            });
            animator.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
