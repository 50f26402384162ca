/*
 * Static helpers shared by the standard widgets.
 */
package com.evnotra.nurse.ui.standard;

import android.content.Context;

/** Small helpers of the standard widgets. */
public class UIStandardUtils {

    /** True for null, "" and the text "null". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel for positive values; e.g. 15dp at density 2.75
        // gives 41.25 + 0.5 = 41.75, which truncates to 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
