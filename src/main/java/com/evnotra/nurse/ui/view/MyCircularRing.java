/*
 * Draws a TextView's text and then a ring over it, centred at half the longer side with a radius
 * of 90% of that half. onLayout computes the centre and radius, onDraw applies colour and width to
 * the paint, and the setters trigger a redraw.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.nurse.ui.R;
import com.evnotra.nurse.utils.BaseUtil;

public class MyCircularRing extends TextView {
	private float mRadius;
	private float mCentre;
	/**
	 * 圆环的颜色
	 */
	private int mCircularRingColor;
	/**
	 * 圆环的宽度
	 */
	private int mCircularRingWidth;
	/**
	 * 画笔对象
	 */
	private Paint mPaint = new Paint();
	private int mHeight;
	private int mWidth;

	public MyCircularRing(Context context) {
		super(context);
	}

	public MyCircularRing(Context context, AttributeSet attrs) {
		// Only this constructor sets the ring colour, the width of 5 and the stroke style; the
		// other constructors keep the paint's defaults.
		super(context, attrs);
		mCircularRingColor = getResources().getColor(R.color.main_blue);
		mCircularRingWidth = 5;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 获取控件的宽和高
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = right - left;
		int h = bottom - top;
		// The longer side sets the centre on both axes: a 200×100 view gives centre (100, 100) and
		// radius 90.
		int l = w > h ? w : h;
		mCentre =(float) (l / 2.0);
		mRadius =(float)( mCentre*0.9);
	}

	public MyCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setCircularRingColor(int circularRingColor) {
		this.mCircularRingColor = circularRingColor;
		invalidate();
	}

	public void setCircularRingWidth(int circularRingWidth) {
		this.mCircularRingWidth = circularRingWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制圆环
		mPaint.setColor(mCircularRingColor); // 设置圆环的颜色
		// The stored width passes through BaseUtil.px2dip before it becomes the stroke width in
		// pixels.
		mPaint.setStrokeWidth(BaseUtil.px2dip(getContext(), mCircularRingWidth)); // 设置圆环的宽度

		canvas.drawCircle(mCentre, mCentre, mRadius, mPaint); // 画出圆环
	}

}
