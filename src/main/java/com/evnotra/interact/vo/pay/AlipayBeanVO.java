/*
 * Serializable pair of strings, order_info and third_pary_sign, each null until set and returned
 * unchanged. Nothing here builds, signs or checks them.
 */
package com.evnotra.interact.vo.pay;

import java.io.Serializable;

public class AlipayBeanVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String order_info;
    private String third_pary_sign;
    public String getOrder_info() { return order_info; }
    public void setOrder_info(String order_info) { this.order_info = order_info; }
    public String getThird_pary_sign() { return third_pary_sign; }
    public void setThird_pary_sign(String third_pary_sign) { this.third_pary_sign = third_pary_sign; }
}
