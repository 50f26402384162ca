// Stand-in for the NetEase NIM SDK: builds simple in-memory outgoing messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createCustomMessage(final String sessionId, SessionTypeEnum type, final MsgAttachment attachment) {
        return new IMMessage() {
            public String getSessionId() { return sessionId; }
            // Always empty here; in the NIM SDK an outgoing message carries the logged-in account.
            public String getFromAccount() { return ""; }
            public MsgDirectionEnum getDirect() { return MsgDirectionEnum.Out; }
            public MsgTypeEnum getMsgType() { return MsgTypeEnum.custom; }
            public AttachStatusEnum getAttachStatus() { return AttachStatusEnum.def; }
            public MsgAttachment getAttachment() { return attachment; }
            public String getContent() { return ""; }
        };
    }
}
