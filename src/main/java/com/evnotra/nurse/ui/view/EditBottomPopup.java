/*
 * Wraps a bottom PopupWindow holding an input field, inflated from a layout id and field id the
 * caller gives. show restores any cached text, dims the activity to 70% and opens the keyboard
 * after 500 ms. Dismissing restores full brightness and, while isCache is true, saves the field
 * text so the next show puts it back. Callers wire buttons and the editor action through setters,
 * and setMaxEdtLength installs a filter that trims input past a limit and shows a toast.
 */
package com.evnotra.nurse.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.nurse.ui.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditBottomPopup {
    private View view;
    private PopupWindow popupView;
    private Activity activity;
    private EditText editText;
    private String edtStr = "";
    boolean isCache = true;

    public EditBottomPopup(Activity activity, int popId, int edtId) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(popId, null);
        popupView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the field can take the keyboard; ADJUST_RESIZE lets the popup's window
        // resize around the keyboard.
        popupView.setFocusable(true);
        popupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editText = (EditText) view.findViewById(edtId);

        //返回键隐藏输入框
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isDisMiss = false;
                // Back dismisses the popup and consumes the key; other keys are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupView.dismiss();
                    isDisMiss = true;
                }
                return isDisMiss;
            }
        });

        //关闭时恢复背景亮度并缓存输入内容
        popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
                // With caching off, nothing is saved on dismiss, but edtStr still holds whatever
                // setEdtStr or an earlier dismiss left there.
                if (isCache) {
                    edtStr = editText.getText().toString();
                }
            }
        });
    }

    public void setCacheStr(boolean isCache) {
        this.isCache = isCache;
    }

    public PopupWindow getPopupWindow() {
        return popupView;
    }

    public EditText getEditTextView() {
        return editText;
    }

    public String getEditTextStr() {
        // Reads the live field, not the cached copy.
        return editText.getText().toString();
    }

    public void setMaxEdtLength(int length, String toastStr) {
        editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(length, toastStr)});
    }

    public void setPopOnClickListener(int viewId, View.OnClickListener onClickListener) {
        view.findViewById(viewId).setOnClickListener(onClickListener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setEdtStr(String str) {
        this.edtStr = str;
    }

    public void show() {

        // A cached value replaces the field text and puts the cursor at its end. An empty cache
        // leaves the current text as it is and puts the cursor at the start.
        if (edtStr.length() != 0) {
            editText.setText(edtStr);
            editText.setSelection(edtStr.length());
        } else {
            editText.setSelection(0);
        }

        popupView.setAnimationStyle(R.style.popupWindowAnimationToDown);
        // Anchored to the first child of the activity's content view, so the activity must already
        // have its layout set.
        popupView.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // The keyboard request waits 500 ms on a Timer thread so the popup window is attached
        // first; each show creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 500);
    }

    public void dismiss() {
        popupView.dismiss();
    }

    class MaxTextLengthFilter implements InputFilter {
        int mMaxLength;
        Toast toast;

        MaxTextLengthFilter(int max, String toastStr) {
            mMaxLength = max;
            toast = Toast.makeText(activity, toastStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. With limit 10, a field
            // holding 8, no selection and 5 chars pasted, keep = 10 − 8 = 2 < 5, so the toast
            // shows and only the first 2 chars are inserted. Returning null accepts the input
            // unchanged, and an empty string rejects it.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start)) {
                toast.show();
            }
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
