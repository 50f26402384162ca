/*
 * Holds an Alipay account's bound mobile number and holder name as two plain strings in a
 * serializable value object. It has only getters and setters and applies no checks.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class AlipayAccountVO implements Serializable {
    private String alipayMobile; //支付宝手机号

    private String alipayName; //支付宝姓名

    public String getAlipayName() {
        return alipayName;
    }
    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }
    public String getAlipayMobile() {
        return alipayMobile;
    }
    public void setAlipayMobile(String alipayMobile) {
        this.alipayMobile = alipayMobile;
    }
}
