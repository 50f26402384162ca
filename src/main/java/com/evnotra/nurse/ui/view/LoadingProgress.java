/*
 * Builds the loading dialog in code: a dark, translucent, rounded column holds a ProgressBar and a
 * message view that stays hidden until setMessage gets text. Instances come only from
 * createDialog, because the constructor is private.
 */
package com.evnotra.nurse.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small dark loading dialog: a spinner and an optional message under it. */
public class LoadingProgress extends Dialog {
    private final TextView tvMsg;

    private LoadingProgress(Context context) {
        super(context);
        // This must come before setContentView, because the dialog framework requires window
        // features to be requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * d);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC keeps the panel partly see-through.
        bg.setColor(Color.argb(0xCC, 0, 0, 0));
        bg.setCornerRadius(8 * d);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setVisibility(View.GONE);
        root.addView(tvMsg);
        setContentView(root);
        if (getWindow() != null) {
            // Replaces the window's default background so only the rounded panel shows.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    public static LoadingProgress createDialog(Context context) {
        return new LoadingProgress(context);
    }

    /** An empty message hides the text. */
    public void setMessage(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
