/*
 * Holds a patient's account id and patient id as read from the server; patientId is a Long and may
 * be null.
 */
package com.evnotra.care.session.vo;

/**
 * 患者的云信账号（patient/account/getAttributes）
 */
public class Attributes {
    private String accountId;
    private Long patientId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }
}
