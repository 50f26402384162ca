/*
 * Shows a clear mark as the right compound drawable only while the field is focused and not empty.
 * A text watcher and the focus callback both call updateDel to keep the mark in step, and a touch
 * that ends over the mark clears the text.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** EditText with a delete mark at the right while it has focus and text; tapping it clears the text. */
public class EditTextWithDel extends EditText {
    private Drawable del;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        del = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        // Drawables passed to setCompoundDrawables need explicit bounds; these make the mark 20dp
        // square.
        del.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDel();
            }
        });
        updateDel();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDel();
    }

    private void updateDel() {
        // There is nothing to show until init has loaded the mark.
        if (del == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right one is
        // replaced.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? del : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
