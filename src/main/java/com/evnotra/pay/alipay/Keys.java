/*
 * Holds Alipay merchant constants as public static strings: a private key, seller and partner ids,
 * and a public key stored as one string.
 */
package com.evnotra.pay.alipay;

/**
 * 商户密钥信息
 */
public class Keys {
    public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String DEFAULT_SELLER = "YOUR_ALIPAY_PID";
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PID";
}
