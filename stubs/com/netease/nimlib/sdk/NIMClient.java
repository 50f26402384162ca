// Stand-in for the NetEase NIM SDK entry point: in-memory services answering "not logged in / no messages"; observers are kept, never called.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    /** The code every request but a query fails with: there is no IM service here. */
    public static final int CODE_NO_SERVICE = 1000;
    /** Registered observers, kept only. */
    public static final List<Object> OBSERVERS = new CopyOnWriteArrayList<>();
    /** The custom attachment parser registered last. */
    public static MsgAttachmentParser attachmentParser;
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.computeIfAbsent(type,
                t -> Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, NIMClient::answer)));
    }

    /**
     * Empty here, unlike the NIM SDK, where this turns its status-bar message notifications on or
     * off.
     */
    public static void toggleNotification(boolean on) {
    }

    /**
     * The config is ignored here; the NIM SDK applies it to its status-bar notifications.
     */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    // Observers are kept or dropped; the attachment parser is kept; queries give empty lists; other requests fail with CODE_NO_SERVICE; the rest does nothing.
    private static Object answer(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == a[0];
            case "toString": return "NIM stand-in " + m.getDeclaringClass().getSimpleName();
        }
        if (a != null && a.length == 2 && a[0] instanceof Observer) {
            if ((Boolean) a[1]) OBSERVERS.add(a[0]); else OBSERVERS.remove(a[0]);
            return null;
        }
        if (a != null && a.length == 1 && a[0] instanceof MsgAttachmentParser) {
            attachmentParser = (MsgAttachmentParser) a[0];
            return null;
        }
        if (m.getReturnType() == List.class) return new ArrayList<>();
        if (InvocationFuture.class.isAssignableFrom(m.getReturnType())) {
            boolean query = m.getName().startsWith("query");
            return (AbortableFuture<Object>) callback -> {
                if (callback != null) new Handler(Looper.getMainLooper()).post(() -> {
                    if (query) callback.onSuccess(new ArrayList<>()); else callback.onFailed(CODE_NO_SERVICE);
                });
            };
        }
        return null;
    }
}
