/*
 * Draws a score ring: a full background circle, then an arc that starts at the top and runs
 * clockwise for the share score / totalScore, with the score and grade centred inside. setScore
 * stores all three values and invalidates, so the next onDraw shows them; the size defaults to 160
 * dp.
 */
package com.evnotra.train.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc is score / totalScore, with the score and the grade written in its middle.
 */
public class RingProgressView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float totalScore, score;
	private String grade = "";

	public RingProgressView(Context context) {
		this(context, null);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(10 * density);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#333333"));
	}

	public void setScore(float totalScore, float score, String grade) {
		this.totalScore = totalScore;
		this.score = score;
		this.grade = grade == null ? "" : grade;
		invalidate();
	}

	/** The share of the ring drawn, 0..1; an empty total draws nothing. */
	private float getProgress() {
		// Example: score 75 of 100 gives 0.75, drawn as 270 degrees; 120 of 100 is clamped to 1,
		// and a total of 0 skips the division.
		return totalScore <= 0 ? 0 : Math.max(0, Math.min(1, score / totalScore));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (160 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = ringPaint.getStrokeWidth();
		// Example: a 320 px square with a 20 px stroke gives d = 280 and left = 20; the stroke
		// straddles the oval, so it stays 10 px inside the edge.
		float d = Math.min(getWidth(), getHeight()) - 2 * half;
		float left = (getWidth() - d) / 2, top = (getHeight() - d) / 2;
		oval.set(left, top, left + d, top + d);
		ringPaint.setColor(Color.parseColor("#E5E5E5"));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.parseColor("#3A8EE6"));
		canvas.drawArc(oval, -90, 360 * getProgress(), false, ringPaint);
		// With d = 280 the score text is 56 px and the grade text about 31 px, drawn d / 6 below
		// the centre.
		textPaint.setTextSize(d / 5);
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.drawText(String.format("%.1f", score), cx, cy, textPaint);
		textPaint.setTextSize(d / 9);
		canvas.drawText(grade, cx, cy + d / 6, textPaint);
	}
}
