// Stand-in for the NetEase NIM SDK: a pending answer (see InvocationFuture).
package com.netease.nimlib.sdk;

/**
 * There is no abort() here, unlike the NIM SDK's AbortableFuture.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
