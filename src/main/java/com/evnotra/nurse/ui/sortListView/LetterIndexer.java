/*
 * Draws the index letters as a centred column whose cell height shrinks to fit the view. It maps a
 * touch's y position to a letter slot. setConstChar picks the letters and sizes, and onDraw and
 * onTouchEvent compute the same cell height and top offset so drawn and touched slots agree. The
 * listener hears each change of slot during a drag and the slot under the finger at release.
 */
package com.evnotra.nurse.ui.sortListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of index letters beside a grouped list; touching or dragging over it reports the
 * letter under the finger and its index.
 */
public class LetterIndexer extends View {

    /** The shape of the grouped list; the "#" slot (index 0) is shown only when isNormal(). */
    public interface IConstChar {
        boolean isOnlyOneElement();

        boolean isElement();

        boolean isNormal();
    }

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter, int index);

        void onTouchActionUp(String letter);
    }

    private String[] letters = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxCellHeight;
    /**
     * Slot under the finger, drawn highlighted; -1 when no touch is active.
     */
    private int touched = -1;
    private OnTouchLetterChangedListener listener;

    public LetterIndexer(Context context) {
        super(context);
        init();
    }

    public LetterIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        // Defaults until setConstChar runs: 14sp text and cells at most 20dp high.
        setLengths(14, 20);
    }

    /**
     * sp and dp are converted to pixels with the current display metrics.
     */
    private void setLengths(int textSizeSp, int cellDp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        maxCellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cellDp, getResources().getDisplayMetrics());
    }

    /**
     * Sets the index letters: constChar[0] is "#" and is left out unless the list has "#" rows;
     * textSize is the letter size in sp (capped to fit), cellHeight the most height (dp) a letter
     * takes.
     */
    public void setConstChar(String[] constChar, int textSize, int cellHeight, IConstChar iConstChar) {
        // The text size is capped at 14sp whatever the caller passes, but cellHeight is not
        // capped.
        setLengths(Math.min(textSize, 14), cellHeight);
        if (constChar == null || constChar.length == 0) {
            letters = new String[0];
        } else if (iConstChar != null && !iConstChar.isNormal()) {
            // Not normal means slot 0 is dropped; e.g. 27 entries become 26 letters starting from
            // constChar[1].
            letters = new String[constChar.length - 1];
            System.arraycopy(constChar, 1, letters, 0, letters.length);
        } else {
            // The array is cloned, so later edits to the caller's array do not reach the view.
            letters = constChar.clone();
        }
        invalidate();
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    private float cellHeight() {
        if (letters.length == 0) {
            return maxCellHeight;
        }
        // Example: height 400px and 27 letters give 400 / 27 ≈ 14.8px, which wins over a 20dp
        // maximum of 60px at density 3.
        return Math.min(maxCellHeight, (float) getHeight() / letters.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        // The column is centred vertically, leaving equal margins when the cells hit their maximum
        // height.
        float top = (getHeight() - cell * letters.length) / 2;
        for (int i = 0; i < letters.length; i++) {
            // A null entry keeps its slot but is not drawn.
            if (letters[i] == null) {
                continue;
            }
            paint.setColor(i == touched ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
            // Because ascent is negative, subtracting (descent + ascent) / 2 from the cell's
            // middle places the glyphs' vertical centre on it.
            canvas.drawText(letters[i], getWidth() / 2f, top + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // Returning false with no letters lets the touch go to views beneath.
            return false;
        }
        float cell = cellHeight();
        float top = (getHeight() - cell * letters.length) / 2;
        // Touches above or below the column clamp to the first or last letter; e.g. top 50, cell
        // 20 and y 95 give (95 - 50) / 20 = 2.
        int index = Math.max(0, Math.min(letters.length - 1, (int) ((event.getY() - top) / cell)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears only changes of slot, not every move event.
                if (index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.onTouchLetterChanged(letters[index], index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (listener != null) {
                    // Reports the letter under the finger at release or cancel, not the last
                    // changed one.
                    listener.onTouchActionUp(letters[index]);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
