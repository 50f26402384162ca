// Stand-in for the NetEase NIM SDK: status-bar notification settings (no fields are read here).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
