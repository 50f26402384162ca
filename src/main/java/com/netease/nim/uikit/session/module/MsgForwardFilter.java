// Stand-in for the NIM UIKit forward filter.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgForwardFilter {
    /**
     * Answers, for each message, whether it should be ignored; the caller decides what ignoring
     * means.
     */
    boolean shouldIgnore(IMMessage message);
}
