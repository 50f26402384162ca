// Replacement for com.apkfuns.logutils.LogUtils: writes to android.util.Log under the tag "LogUtils".
// A message with a % is formatted with its arguments; otherwise the arguments are appended.
package com.apkfuns.logutils;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    /**
     * Always logs under the fixed tag LogUtils. The apkfuns library's getLogConfig(), which sets a
     * tag prefix or turns logging off, has no counterpart here.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void v(Object o) { Log.v(TAG, text(o)); }
    public static void d(Object o) { Log.d(TAG, text(o)); }
    public static void i(Object o) { Log.i(TAG, text(o)); }
    public static void w(Object o) { Log.w(TAG, text(o)); }
    public static void e(Object o) { Log.e(TAG, text(o)); }

    public static void v(String msg, Object... args) { Log.v(TAG, text(msg, args)); }
    public static void d(String msg, Object... args) { Log.d(TAG, text(msg, args)); }
    public static void i(String msg, Object... args) { Log.i(TAG, text(msg, args)); }
    public static void w(String msg, Object... args) { Log.w(TAG, text(msg, args)); }
    public static void e(String msg, Object... args) { Log.e(TAG, text(msg, args)); }

    private static String text(String msg, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(msg);
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object a : args) sb.append(' ').append(text(a));
        return sb.toString();
    }

    private static String text(Object o) {
        if (o instanceof Throwable) return Log.getStackTraceString((Throwable) o);
        if (o instanceof Object[]) return Arrays.deepToString((Object[]) o);
        return String.valueOf(o);
    }
}
