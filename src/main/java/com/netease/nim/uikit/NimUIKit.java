// Stand-in for the NetEase NIM UIKit entry point: keeps what the app registers; chat screens are not part of the stand-in (startChatting only logs).
package com.netease.nim.uikit;

import android.content.Context;
import android.util.Log;

import com.evnotra.nurse.utils.CommonCacheUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    /**
     * Maps each attachment class to its registered view holder class. It is a plain HashMap, so
     * registering the same class again replaces the earlier holder.
     */
    public static final Map<Class<?>, Class<?>> VIEW_HOLDERS = new HashMap<>();
    /**
     * The listener and the two filters are plain static fields: each setter overwrites the earlier
     * value and also accepts null.
     */
    public static SessionEventListener sessionListener;
    public static MsgForwardFilter msgForwardFilter;
    public static MsgRevokeFilter msgRevokeFilter;
    /**
     * A single shared provider that knows no users: it returns null for every account and gives
     * the platform's default app icon.
     */
    private static final UserInfoProvider USER_INFO = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }

        @Override
        public int getDefaultIconResId() {
            return android.R.drawable.sym_def_app_icon;
        }
    };

    public static UserInfoProvider getUserInfoProvider() {
        return USER_INFO;
    }

    public static String getAccount() {
        // Read from the app's cache on every call rather than kept here, so it follows login and
        // logout.
        return CommonCacheUtil.getUserAccount();
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        VIEW_HOLDERS.put(attach, viewHolder);
    }

    /**
     * Only writes an info log with the account and type. No screen opens, and context, nick,
     * customization and anchor go unused.
     */
    public static void startChatting(Context context, String account, String nick, SessionTypeEnum type, SessionCustomization customization, IMMessage anchor) {
        Log.i("NimUIKit", "chat with " + account + " (" + type + ") is not available in the stand-in");
    }

    public static void startChatting(Context context, String account, SessionTypeEnum type, SessionCustomization customization, Class<?> backToClass, IMMessage anchor) {
        // Drops backToClass and passes a null nick on to the other overload.
        startChatting(context, account, null, type, customization, anchor);
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }
}
