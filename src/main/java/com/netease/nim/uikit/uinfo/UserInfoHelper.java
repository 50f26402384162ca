// Stand-in for the NIM UIKit user name helper.
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {
    public static String getUserTitleName(String account, SessionTypeEnum type) {
        // Returns the account unchanged, whatever the session type; no name lookup takes place.
        return account;
    }
}
