// Replacement for xUtils3's LogUtil: writes to android.util.Log under the tag "x_log".
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String content) {
        // Logs whether or not debug mode is on.
        Log.e("x_log", String.valueOf(content));
    }
}
