/*
 * Draws the text itself from the TextView's layout, line by line. Justified lines are drawn one
 * character at a time with an even extra gap between characters.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView whose lines (all but the last of each paragraph) are spread to the full width. */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Without a layout nothing has been measured yet, so the normal TextView drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // The drawable state is copied so that state-dependent text colours apply.
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i), end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = getCompoundPaddingTop() + layout.getLineBaseline(i);
            // A line that ends in a newline ends a paragraph and, like the final line, is drawn
            // without stretching.
            boolean last = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            float x = getCompoundPaddingLeft();
            if (last || line.length() < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // The spare width is shared over the gaps between characters: a width of 300 px, text
            // of 240 px and 7 characters give 60 / 6 = 10 px per gap. Lines under 2 characters are
            // drawn plainly above, so this never divides by zero.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
