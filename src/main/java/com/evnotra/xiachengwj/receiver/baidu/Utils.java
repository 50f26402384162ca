/*
 * Reads a string from the application's manifest meta-data. It returns null for a null context or
 * key, an unknown package name, an application without meta-data, or a key that is missing or not
 * a string.
 */
package com.evnotra.xiachengwj.receiver.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Helpers of the Baidu push setup.
 */
public class Utils {

    /** a meta-data value of the manifest's application element, or null */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
