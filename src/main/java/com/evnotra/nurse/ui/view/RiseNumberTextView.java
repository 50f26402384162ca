/*
 * Animates a TextView's text from 0 up to a stored target. withNumber picks the target and whether
 * it counts in whole numbers or with two decimals, and setDuration sets the time, 1000 ms by
 * default. start builds a fresh animator from those settings, so they must be set before it is
 * called; the optional end listener fires when the animator ends.
 */
package com.evnotra.nurse.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/** TextView that counts up from 0 to the given number over the given duration. */
public class RiseNumberTextView extends TextView implements RiseNumberBase {
    private float number;
    private boolean isInt;
    private long duration = 1000;
    private EndListener endListener;

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        final DecimalFormat fmt = new DecimalFormat("0.00");
        // The int form goes through ofInt so every frame shows a whole number; the cast is exact
        // because withNumber(int) stored an int.
        ValueAnimator animator = isInt ? ValueAnimator.ofInt(0, (int) number) : ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                Object v = a.getAnimatedValue();
                // Float frames are formatted with two decimals, so a target of 12.5 shows 0.00
                // first and 12.50 last.
                setText(isInt ? String.valueOf(v) : fmt.format(v));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
