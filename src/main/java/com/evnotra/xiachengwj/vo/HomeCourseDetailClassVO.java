/*
 * Per-class values for a course detail screen: class and version ids, a collect flag with its
 * count, the creator name and a read count. The numeric fields are primitive longs, so an unset
 * value reads as 0 rather than null, and the flag reads as false.
 */
package com.evnotra.xiachengwj.vo;

public class HomeCourseDetailClassVO {
    private long classId;
    private long classVersionId;
    /**
     * Stored apart from collectNum; nothing here keeps the flag and the count consistent, so
     * callers set both.
     */
    private boolean collectFlag;
    private long collectNum;
    private String createName;
    private long readNum;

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

    public boolean getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getReadNum() {
        return readNum;
    }

    public void setReadNum(long readNum) {
        this.readNum = readNum;
    }
}
