// Stand-in for the NetEase NIM SDK: the record of an audio/video call in a conversation.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface AVChatAttachment extends MsgAttachment {
    AVChatRecordState getState();

    AVChatType getType();

    /** In seconds. */
    int getDuration();
}
