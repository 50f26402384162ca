/*
 * Sums up the user's own report: four counts (sent, flowers, reads, patients), a matching top
 * value for each, and a list of ReportMyDataListVO rows. The counts and top values are independent
 * fields; nothing here compares or ranks them.
 */
package com.evnotra.interact.vo.me;

import java.util.ArrayList;
import java.util.List;

//我的数据
public class ReportMyDataVO {
    private long mySendNum;
    private long myFlowerNum;
    private long myReadNum;
    private long myPatientNum;
    private long sendTop;
    private long flowerTop;
    private long readTop;
    private long patientTop;
    /**
     * Public and pre-filled with an empty ArrayList, so getData returns an empty list rather than
     * null until setData replaces it; setData(null) makes it null. Because the field is public,
     * callers can also assign or change it directly without the setter.
     */
    public List<ReportMyDataListVO> data = new ArrayList<>();

    public long getMyFlowerNum() {
        return myFlowerNum;
    }

    public void setMyFlowerNum(long myFlowerNum) {
        this.myFlowerNum = myFlowerNum;
    }

    public long getMyPatientNum() {
        return myPatientNum;
    }

    public void setMyPatientNum(long myPatientNum) {
        this.myPatientNum = myPatientNum;
    }

    public long getMyReadNum() {
        return myReadNum;
    }

    public void setMyReadNum(long myReadNum) {
        this.myReadNum = myReadNum;
    }

    public long getMySendNum() {
        return mySendNum;
    }

    public void setMySendNum(long mySendNum) {
        this.mySendNum = mySendNum;
    }

    public List<ReportMyDataListVO> getData() {
        return data;
    }

    public void setData(List<ReportMyDataListVO> data) {
        this.data = data;
    }

    public long getFlowerTop() {
        return flowerTop;
    }

    public void setFlowerTop(long flowerTop) {
        this.flowerTop = flowerTop;
    }

    public long getPatientTop() {
        return patientTop;
    }

    public void setPatientTop(long patientTop) {
        this.patientTop = patientTop;
    }

    public long getReadTop() {
        return readTop;
    }

    public void setReadTop(long readTop) {
        this.readTop = readTop;
    }

    public long getSendTop() {
        return sendTop;
    }

    public void setSendTop(long sendTop) {
        this.sendTop = sendTop;
    }
}
