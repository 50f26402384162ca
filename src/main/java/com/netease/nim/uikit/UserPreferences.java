// Stand-in for the NIM UIKit user preferences: the logged-in nurse and the server prefix, read from the app's caches.
package com.netease.nim.uikit;

import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;

public class UserPreferences {
    public static String getNurseId() {
        // Each getter reads the app's cache afresh, so its value tracks the current login.
        return CommonCacheUtil.getUserId();
    }

    /** the patient of the open chat; the stand-in has no chat screen */
    public static String getPatientId() {
        // Always an empty string and never null, so callers can compare or concatenate it without
        // a null check.
        return "";
    }

    public static String getUserAccount() {
        return CommonCacheUtil.getUserAccount();
    }

    public static String getUserToken() {
        return CommonCacheUtil.getUserToken();
    }

    public static String gethttpRequestPrefix() {
        // Fetched from the support object that StaticHolder holds, on every call.
        return StaticHolder.getSupport().getHttpRequestPrefix();
    }
}
