/*
 * Shows text in a vertical layout with a clickable hint below it. The hint appears only when the
 * text needs more than FOLDED_LINES lines, and each click flips expanded and reapplies the line
 * limit through show.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Text folded to 3 lines with a "展开"/"收起" toggle under it when it is longer. */
public class StretchyTextView extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public StretchyTextView(Context context) {
        this(context, null);
    }

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        toggle = new TextView(context);
        toggle.setTextColor(Color.rgb(0x33, 0x99, 0xFF));
        toggle.setGravity(Gravity.END);
        toggle.setVisibility(GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                show();
            }
        });
    }

    public void setContent(String text) {
        content.setText(text);
        expanded = false;
        // Lines are unlimited before layout so that the count read in show is the full one. The
        // posted run waits for the layout that measures the new text, since getLineCount has no
        // lines to count before that layout.
        content.setMaxLines(Integer.MAX_VALUE);
        content.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        content.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        // A text of 5 lines shows 3 with the hint; a 2-line text hides the hint in either state.
        boolean longText = content.getLineCount() > FOLDED_LINES;
        toggle.setVisibility(longText ? VISIBLE : GONE);
        toggle.setText(expanded ? "收起" : "展开");
    }
}
