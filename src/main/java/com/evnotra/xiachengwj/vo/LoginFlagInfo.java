/*
 * Carries one login error flag; as a primitive boolean it reads false until set.
 */
package com.evnotra.xiachengwj.vo;

public class LoginFlagInfo {
    private boolean loginErrorFlag;

    public boolean getLoginErrorFlag() {
        return loginErrorFlag;
    }

    public void setLoginErrorFlag(boolean loginErrorFlag) {
        this.loginErrorFlag = loginErrorFlag;
    }
}
