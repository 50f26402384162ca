/*
 * Holds counts of clinical categories, a total, a public count and a passed count, plus creator
 * and updater ids; all start at 0.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

//临床分类数目
public class ReportHsptClassNumVO implements Serializable {
    /**
     * Each count is set on its own; nothing here derives totalClassNum from the other two or
     * checks that publicClassNum and passClassNum stay at or below it.
     */
    private long totalClassNum;
    private long publicClassNum;
    private long passClassNum;
    private long updateId;
    private long createId;

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public long getPassClassNum() {
        return passClassNum;
    }

    public void setPassClassNum(long passClassNum) {
        this.passClassNum = passClassNum;
    }

    public long getPublicClassNum() {
        return publicClassNum;
    }

    public void setPublicClassNum(long publicClassNum) {
        this.publicClassNum = publicClassNum;
    }

    public long getTotalClassNum() {
        return totalClassNum;
    }

    public void setTotalClassNum(long totalClassNum) {
        this.totalClassNum = totalClassNum;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }
}
