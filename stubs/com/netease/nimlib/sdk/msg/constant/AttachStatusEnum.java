// Stand-in for the NetEase NIM SDK: attachment transfer state.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, fail
}
