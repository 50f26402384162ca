/*
 * Row data for a pushed class: class id and name, push id and status, a display time string, a
 * showDate flag and a PushClassReadStatus. The class only stores these values; when showDate is
 * set and how timeStr is formatted depend on the code that fills it.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.interact.vo.care.enums.PushClassReadStatus;

public class NursePushClassDetailVO {
    /**
     * classId is a String while pushClassId is a primitive long, so the two kinds of id are not
     * interchangeable.
     */
    private String classId;
    private int type;
    private String timeStr;
    private boolean showDate;
    private PushClassReadStatus readStatus;
    private String className;
    private long pushClassId;
    /**
     * Boxed Integer, unlike the int type field, so it is null when no status was set; unboxing
     * that null throws NullPointerException.
     */
    private Integer pushStatus;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getPushClassId() {
        return pushClassId;
    }

    public void setPushClassId(long pushClassId) {
        this.pushClassId = pushClassId;
    }

    public Integer getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(Integer pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public PushClassReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(PushClassReadStatus readStatus) {
        this.readStatus = readStatus;
    }
}
