/*
 * Holds two strings, appLoginBackground and smsSign, each with its own getter and setter. Nothing
 * is checked or derived, and both stay null until set.
 */
package com.evnotra.xiachengwj.vo;

public class AppRenderResourceVO {
    private String appLoginBackground;
    private String smsSign;

    public String getAppLoginBackground() {
        return appLoginBackground;
    }

    public void setAppLoginBackground(String appLoginBackground) {
        this.appLoginBackground = appLoginBackground;
    }

    public String getSmsSign() {
        return smsSign;
    }

    public void setSmsSign(String smsSign) {
        this.smsSign = smsSign;
    }
}
