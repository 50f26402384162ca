/*
 * Draws a filled circle of 25 dp radius in the activity background colour on each of the four
 * corners, so each corner looks cut inward by a quarter circle. onSizeChanged stores the width and
 * height that onDraw uses to place the far corners.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.utils.BaseUtil;

/**
 * @desc: 内凹角筐状图LinearLayout
 */
public class ConcaveAngleLinearLayout extends LinearLayout {
    private int layoutWidth;
    private Paint mPaint = new Paint();
    private float mRadio;
    private int layoutHeight;

    public ConcaveAngleLinearLayout(Context context) {
        super(context);

        // The same paint setup is repeated in each constructor. The paint's default fill style
        // means the stroke width does not change how the circles look.
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.activity_bg));
        mPaint.setStrokeWidth(5f);
        mRadio = BaseUtil.dip2px(context, 25);
    }

    public ConcaveAngleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.activity_bg));
        mPaint.setStrokeWidth(5f);
        mRadio = BaseUtil.dip2px(context, 25);

    }

    public ConcaveAngleLinearLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.activity_bg));
        mPaint.setStrokeWidth(5f);
        mRadio = BaseUtil.dip2px(context, 25);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = w;
        layoutHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw paints the background first, so the circles land on top of it, and the
        // children are drawn afterwards over the circles. A LinearLayout runs onDraw only when it
        // draws itself, for example when it has a background.
        super.onDraw(canvas);
        canvas.drawCircle(0, 0, mRadio
                , mPaint);
        canvas.drawCircle(0, layoutHeight, mRadio
                , mPaint);
        canvas.drawCircle(layoutWidth, 0, mRadio, mPaint);
        canvas.drawCircle(layoutWidth, layoutHeight, mRadio, mPaint);

    }
}
