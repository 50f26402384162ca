// Stand-in for the NetEase NIM SDK: login service (NIMClient answers: login fails, no IM service).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
