/*
 * One row of a clinical category list: the category id and name, a url, creator and updater ids,
 * and an increment count. It is a Serializable bean with no logic; the numbers default to 0 and
 * the strings to null until set.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

//临床分类列表
public class ReportHsptClassDataListVO implements Serializable {
    private long classId;
    private long updateId;
    private long createId;
    /**
     * incrementCnt is an int while the ids are longs; no range is checked here.
     */
    private int incrementCnt;
    private String className;
    private String url;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public int getIncrementCnt() {
        return incrementCnt;
    }

    public void setIncrementCnt(int incrementCnt) {
        this.incrementCnt = incrementCnt;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
