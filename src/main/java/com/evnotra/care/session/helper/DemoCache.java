/*
 * Keeps the logged-in account and one notification config in static fields shared by the whole
 * process; the account stays null until setAccount runs.
 */
package com.evnotra.care.session.helper;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信登录后的账号与状态栏提醒配置
 */
public class DemoCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        // Created on the first request and reused after that, so changes made to it are seen by
        // later callers.
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
