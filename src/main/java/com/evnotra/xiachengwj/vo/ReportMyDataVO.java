/*
 * Personal report summary: three long totals for sends, patients and flowers, three matching text
 * fields, and per-row data as ReportMyDataListVO items. Each total and its text field are set
 * independently; the class derives neither from the other.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class ReportMyDataVO {
    private long mySendNum;
    private long myPatientNum;
    private long myFlowerNum;
    /**
     * Strings, not numbers, so callers get text, possibly null, and must parse it before
     * comparing.
     */
    private String sendTop;
    private String patientTop;
    private String flowerTop;
    /**
     * List reference stored as given; may be null.
     */
    private List<ReportMyDataListVO> data;

    public long getMySendNum() {
        return mySendNum;
    }

    public void setMySendNum(long mySendNum) {
        this.mySendNum = mySendNum;
    }

    public long getMyPatientNum() {
        return myPatientNum;
    }

    public void setMyPatientNum(long myPatientNum) {
        this.myPatientNum = myPatientNum;
    }

    public long getMyFlowerNum() {
        return myFlowerNum;
    }

    public void setMyFlowerNum(long myFlowerNum) {
        this.myFlowerNum = myFlowerNum;
    }

    public String getSendTop() {
        return sendTop;
    }

    public void setSendTop(String sendTop) {
        this.sendTop = sendTop;
    }

    public String getPatientTop() {
        return patientTop;
    }

    public void setPatientTop(String patientTop) {
        this.patientTop = patientTop;
    }

    public String getFlowerTop() {
        return flowerTop;
    }

    public void setFlowerTop(String flowerTop) {
        this.flowerTop = flowerTop;
    }

    public List<ReportMyDataListVO> getData() {
        return data;
    }

    public void setData(List<ReportMyDataListVO> data) {
        this.data = data;
    }
}
