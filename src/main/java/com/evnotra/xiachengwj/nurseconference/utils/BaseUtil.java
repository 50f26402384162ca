/*
 * Static helpers: a null-or-empty list test, a network check delegated to CommonUtil, and the
 * screen width in pixels from the context's display metrics.
 */
package com.evnotra.xiachengwj.nurseconference.utils;

import android.content.Context;

import com.evnotra.nurse.utils.CommonUtil;

import java.util.List;

/**
 * 护理大会用的小工具
 */
public class BaseUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNetworkOpened() {
        return CommonUtil.isNetworkOpened();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
