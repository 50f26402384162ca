/*
 * Carries the price of one guidance class version, identified by class id and version id. The
 * price is a String, so callers have to parse it before any arithmetic. It has getters and setters
 * only.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class GuidanceClassPriceRespDTO implements Serializable {
    private long classId;
    private long classVersionId;
    private String price;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
