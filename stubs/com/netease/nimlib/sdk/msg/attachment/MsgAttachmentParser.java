// Stand-in for the NetEase NIM SDK: a custom attachment parser (NIMClient keeps the registered one; nothing arrives to parse).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
