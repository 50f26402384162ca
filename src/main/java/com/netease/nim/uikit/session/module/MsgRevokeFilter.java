// Stand-in for the NIM UIKit revoke filter.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgRevokeFilter {
    /**
     * Answers, for each message, whether it should be ignored; the caller decides what ignoring
     * means.
     */
    boolean shouldIgnore(IMMessage message);
}
