// Stand-in for the NetEase NIM SDK: a request's pending answer, handed to the callback on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
