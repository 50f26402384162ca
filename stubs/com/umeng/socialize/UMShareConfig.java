// Stand-in for the Umeng share SDK: share settings (not read here).
package com.umeng.socialize;

public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
