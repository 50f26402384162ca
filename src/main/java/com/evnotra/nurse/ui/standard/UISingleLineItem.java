/*
 * Builds a fixed row in code: side padding 15dp, at least 48dp high, a 15sp dark grey title pinned
 * left and a grey ">" pinned right, both vertically centred. Callers set the title through
 * getTvTitle.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Standard single-line row: a title on the left and an arrow on the right; clickable. */
public class UISingleLineItem extends RelativeLayout {
    private TextView tvTitle;

    public UISingleLineItem(Context context) {
        super(context);
        init(context);
    }

    public UISingleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // dip2px turns the 15dp padding and the 48dp minimum into pixels for this display.
        int pad = UIStandardUtils.dip2px(context, 15);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(UIStandardUtils.dip2px(context, 48));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(tvTitle, lp);
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        LayoutParams alp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alp.addRule(CENTER_VERTICAL);
        alp.addRule(ALIGN_PARENT_RIGHT);
        addView(arrow, alp);
        // Clickable so the row takes taps and shows press feedback even without a click listener.
        setClickable(true);
    }

    /**
     * Exposes the title view itself; callers set its text and style directly.
     */
    public TextView getTvTitle() {
        return tvTitle;
    }
}
