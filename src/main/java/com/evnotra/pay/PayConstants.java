/*
 * Payment constants: the request and result codes share the value 888, alongside two string keys.
 */
package com.evnotra.pay;

public class PayConstants {

    public static final int PAY_REQUEST_CODE = 888;
    public static final int PAY_RESULT_CODE = 888;
    public static final String PAY_FRAGMENT = "PAY_FRAGMENT";
    public static final String RELOAD_ORDER_STATE ="RELOAD_ORDER_STATE";

}
