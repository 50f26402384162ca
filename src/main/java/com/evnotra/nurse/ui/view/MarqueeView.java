/*
 * A ViewFlipper filled with one single-line TextView per string. startWithList rebuilds the
 * children and, when there is more than one text, sets slide animations and starts automatic
 * flipping. Each click handler captures its item's index and view, and reads the listener only at
 * click time, so setOnItemClickListener works whether it is called before or after startWithList.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** One-line news ticker: the texts roll up one after another every 3 seconds; a tap reports which. */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startWithList(List<String> texts) {
        // Stopping and clearing first means a repeated call replaces the old texts instead of
        // adding to them.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, tv);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single text stays still with no animation, and an empty list leaves the view empty.
        if (texts.size() > 1) {
            // The incoming text slides up from one own height below into place, and the outgoing
            // text moves up by its own height, so the lines roll upward.
            TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
            in.setDuration(500);
            out.setDuration(500);
            setInAnimation(in);
            setOutAnimation(out);
            // Each text stays for 3000 ms between flips, and each slide takes 500 ms.
            setFlipInterval(3000);
            startFlipping();
        }
    }
}
