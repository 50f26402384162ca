/*
 * Carries only the mobile number returned for a bound user; it is null until set.
 */
package com.evnotra.xiachengwj.vo;

public class UserBindRespVO {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
