/*
 * Only writes the message to logcat at error level under the tag SentryUtil.
 */
package com.evnotra.core.utils;

import android.util.Log;

/**
 * Reports an unexpected state of a screen to the error log.
 */
public class SentryUtil {

    public static void sendMessage(String message) {
        Log.e("SentryUtil", message);
    }
}
