// Stand-in for the NetEase NIM SDK: an event observer (registered ones are kept, never called).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
