/*
 * Builds a confirm dialog entirely in code: a white, rounded vertical panel holds the title, the
 * message, a hidden EditText and a row of two equal buttons. Both buttons start with one shared
 * listener that only dismisses. setPositive and setNegative change a button's text and, when given
 * a listener, replace that dismissal, so such a listener must close the dialog itself.
 * setDisplayMsg returns the dialog for chaining, and the getters expose the views for further
 * styling.
 */
package com.evnotra.nurse.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: title, message, an optional input box (extend) and the buttons negative and
 * positive, which dismiss the dialog unless given a listener. The (Context, true) form is a warning
 * whose positive button is red.
 */
public class AlertDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMsg;
    private EditText editText0;
    private Button btnNegative;
    private Button btnPositive;
    protected LinearLayout buttons;

    public AlertDialog(Context context) {
        this(context, false);
    }

    public AlertDialog(Context context, boolean warning) {
        super(context);
        // The no-title feature must be requested before setContentView below, or the dialog
        // framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and multiplied by the screen density: at density 2, pad is 32 px
        // and the minimum width is 560 px.
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        root.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.rgb(0x1A, 0x1A, 0x1A));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, 0);
        tvMsg = new TextView(context);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMsg.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setPadding(pad, pad, pad, 0);
        editText0 = new EditText(context);
        editText0.setVisibility(View.GONE);
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        elp.setMargins(pad, pad, pad, 0);

        buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        btnNegative = new Button(context);
        btnNegative.setText("取消");
        btnNegative.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        btnPositive = new Button(context);
        btnPositive.setText("确定");
        // A warning dialog changes only the colour of the positive text; everything else is the
        // same.
        btnPositive.setTextColor(warning ? Color.rgb(0xE6, 0x40, 0x40) : Color.rgb(0x33, 0x99, 0xFF));
        for (Button b : new Button[]{btnNegative, btnPositive}) {
            b.setBackgroundColor(Color.TRANSPARENT);
            // Width 0 with weight 1 splits the row evenly. When one button is GONE, as in
            // AlertDialogOnlyOneBtn, the other takes the full width.
            buttons.addView(b, new LinearLayout.LayoutParams(0, (int) (48 * d), 1));
        }
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnNegative.setOnClickListener(dismiss);
        btnPositive.setOnClickListener(dismiss);

        root.addView(tvTitle);
        root.addView(tvMsg);
        root.addView(editText0, elp);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) {
            // An empty GradientDrawable replaces the window's own background, so only the rounded
            // panel is visible.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    /**
     * Sets title and message; an empty one is hidden. extend shows the input box (getEditText0).
     */
    public AlertDialog setDisplayMsg(CharSequence title, String message, boolean extend) {
        // Null becomes empty text; TextUtils.isEmpty treats null and "" alike, so either one hides
        // the view.
        tvTitle.setText(title == null ? "" : title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMsg.setText(message == null ? "" : message);
        tvMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        editText0.setVisibility(extend ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setPositive(String text, View.OnClickListener listener) {
        btnPositive.setText(text);
        // With a null listener the text changes but the default dismissal stays.
        if (listener != null) {
            btnPositive.setOnClickListener(listener);
        }
    }

    public void setNegative(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        if (listener != null) {
            btnNegative.setOnClickListener(listener);
        }
    }

    /** One flag for both the back key and a touch outside. */
    public void setCancel(boolean flag) {
        // setCancelable covers the back key and setCanceledOnTouchOutside covers the outside
        // touch, so false blocks both.
        setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvMsg() {
        return tvMsg;
    }

    public EditText getEditText0() {
        return editText0;
    }

    public Button getBtnNegative() {
        return btnNegative;
    }

    public Button getBtnPositive() {
        return btnPositive;
    }
}
