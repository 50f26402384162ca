// Stand-in for the NIM UIKit team notification text.
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class TeamNotificationHelper {
    public static String getTeamNotificationText(String tid, String fromAccount, NotificationAttachment attachment) {
        // Returns the same fixed text for every team, sender and attachment; none of the arguments
        // is read.
        return "[群通知]";
    }
}
