/*
 * Serializable wrapper around a single accountId string, which is null until setAccountId is
 * called.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class SocketAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    private String accountId;
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
}
