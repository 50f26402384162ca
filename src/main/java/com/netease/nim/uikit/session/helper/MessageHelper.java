// Stand-in for the NIM UIKit message helper: a revoked message needs no local notice without a chat screen.
package com.netease.nim.uikit.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHelper {
    /**
     * One instance, built eagerly and shared by every caller.
     */
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Has an empty body: the message is neither read nor changed.
     */
    public void onRevokeMessage(IMMessage message) {
    }
}
