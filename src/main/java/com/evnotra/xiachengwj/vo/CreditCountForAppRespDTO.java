/*
 * Holds creditCount and periodCount as strings, so they are shown as given and any arithmetic must
 * parse them first.
 */
package com.evnotra.xiachengwj.vo;

public class CreditCountForAppRespDTO {
    private String creditCount;
    private String periodCount;

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(String periodCount) {
        this.periodCount = periodCount;
    }
}
