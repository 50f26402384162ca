// Stand-in for the NetEase NIM SDK: a message attachment (marker type).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
