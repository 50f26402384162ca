// Stand-in for a NIM UIKit popup menu entry.
package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Immutable entry: the constructor sets every field once, and afterwards the fields are only read.
 */
public class PopupMenuItem {
    private final Context context;
    /**
     * An integer label the caller chooses; nothing checks that it is unique.
     */
    private final int tag;
    private final String title;
    private final String sessionId;
    private final SessionTypeEnum sessionTypeEnum;

    /**
     * The parameter order differs from the field order: title comes last, after the session id and
     * type.
     */
    public PopupMenuItem(Context context, int tag, String sessionId, SessionTypeEnum sessionTypeEnum, String title) {
        this.context = context;
        this.tag = tag;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
        this.title = title;
    }

    public Context getContext() {
        return context;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }
}
