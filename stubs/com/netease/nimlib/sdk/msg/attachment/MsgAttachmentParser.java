// Stand-in for the NetEase NIM SDK: a custom attachment parser (kept only; nothing arrives to parse).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
}
