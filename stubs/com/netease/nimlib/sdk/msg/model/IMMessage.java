// Stand-in for the NetEase NIM SDK: a chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Only these getters; the NIM SDK's IMMessage has many more.
 */
public interface IMMessage {
    String getSessionId();

    String getFromAccount();

    MsgDirectionEnum getDirect();

    MsgTypeEnum getMsgType();

    AttachStatusEnum getAttachStatus();

    MsgAttachment getAttachment();

    String getContent();
}
