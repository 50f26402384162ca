// Stand-in for the NetEase NIM SDK: a team notification attachment (marker type).
package com.netease.nimlib.sdk.msg.attachment;

public interface NotificationAttachment extends MsgAttachment {
}
