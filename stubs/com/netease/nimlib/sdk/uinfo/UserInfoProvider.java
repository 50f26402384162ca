// Stand-in for the NetEase NIM SDK: the app's source of user names/avatars.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);

    int getDefaultIconResId();

    interface UserInfo {
        String getAvatar();
    }
}
