// Stand-in for the NIM UIKit time helper.
package com.netease.nim.uikit.common.util.sys;

public class TimeUtil {
    /** seconds as "mm:ss", or "hh:mm:ss" from one hour */
    public static String secToTime(int seconds) {
        // Example: 3725 gives h=1, m=2, s=5 and prints "01:02:05"; 125 gives h=0 and prints
        // "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
