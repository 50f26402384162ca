// Stand-in for the NIM UIKit message list helper: there is no open message list to clear.
package com.netease.nim.uikit.session.helper;

public class MessageListPanelHelper {
    /**
     * One instance, built eagerly and returned on every call.
     */
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores sessionId and returns at once.
     */
    public void notifyClearMessages(String sessionId) {
    }
}
