/*
 * Shows a TimePickerView preset to a year and month given as text, and passes the chosen date to a
 * TimerPickerCallBack as a string in the caller's SimpleDateFormat pattern. The short overload
 * forwards to the long one with no dismiss listener. The long one builds, configures and shows a
 * new picker on every call, so no picker state is kept between calls.
 */
package com.evnotra.nurse.ui.timewheel;

import android.content.Context;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.listener.OnDismissListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Opens the time picker wheel and hands back the picked time as text. */
public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * Same as the full form, but with no dismiss listener.
     */
    public static void alertTimerPicker(Context context, String year, String month, TimePickerView.Type type,
                                        String format, TimerPickerCallBack callBack) {
        alertTimerPicker(context, year, month, type, format, callBack, null);
    }

    /**
     * The picker opens at the given year and month (numbers; the current ones when they are not);
     * the picked time goes to callBack formatted with format (e.g. "yyyy-MM").
     */
    public static void alertTimerPicker(Context context, String year, String month, TimePickerView.Type type,
                                        final String format, final TimerPickerCallBack callBack,
                                        OnDismissListener dismissListener) {
        TimePickerView picker = new TimePickerView(context, type);
        Calendar c = Calendar.getInstance();
        try {
            c.set(Calendar.YEAR, Integer.parseInt(year.trim()));
            // Day 1 is set before the month so that changing the month cannot roll over: on the
            // 31st, setting February would otherwise land in March. If the year parses but the
            // month does not, the new year and day 1 stay set and the month stays current. A null
            // year or month also throws a RuntimeException here, so the current values are kept.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        } catch (RuntimeException e) {
            // Not a number: keep the current year or month.
        }
        picker.setTime(c.getTime());
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callBack.onTimeSelect(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            }
        });
        if (dismissListener != null) {
            picker.setOnDismissListener(dismissListener);
        }
        picker.show();
    }
}
