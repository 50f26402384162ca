// Replacement for lvfq PickerView's TimePickerView doing the real work: an android.app.Dialog with
// one NumberPicker per field of the chosen Type; "确定" hands the picked Date to the listener.
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lvfq.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A plain class around an android.app.Dialog. The PickerView library's TimePickerView extends
 * BasePickerView and adds its panel to the activity's decor view, sliding it up from the bottom.
 */
public class TimePickerView {

    /** Which fields are shown: year, month, day, hour, minute. */
    public enum Type {
        ALL(true, true, true, true, true), YEAR_MONTH_DAY(true, true, true, false, false),
        HOURS_MINS(false, false, false, true, true), MONTH_DAY_HOUR_MIN(false, true, true, true, true),
        YEAR_MONTH(true, true, false, false, false), YEAR(true, false, false, false, false);

        final boolean[] shown;

        Type(boolean... shown) {
            this.shown = shown;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final TextView title;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1900, endYear = 2100;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Date date = getTime();
            dismiss();
            if (timeSelectListener != null) timeSelectListener.onTimeSelect(date);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 5; i++) {
            if (!type.shown[i]) continue;
            // A framework NumberPicker per field, where the library draws its own WheelView
            // wheels.
            pickers[i] = new NumberPicker(context);
            pickers[i].setOnValueChangedListener((p, o, n) -> updateDayRange());
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismiss(TimePickerView.this);
        });
        setTime(null);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        setTime(time.getTime());
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            if (pickers[i] == null) continue;
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            pickers[i].setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDayRange();
    }

    /** The shown fields as picked; the others as last set. */
    public Date getTime() {
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 5; i++) {
            if (pickers[i] != null) c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (pickers[2] == null) {
            c.set(Calendar.DAY_OF_MONTH, Math.min(time.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c.getTime();
    }

    private void updateDayRange() {
        if (pickers[2] == null) return;
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) c.set(Calendar.YEAR, pickers[0].getValue());
        if (pickers[1] != null) c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker p : pickers) if (p != null) p.setWrapSelectorWheel(cyclic);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public TimePickerView setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
