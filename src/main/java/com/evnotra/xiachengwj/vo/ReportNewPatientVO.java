/*
 * New-patient report with a totalNum and the row list; totalNum is set on its own and never
 * computed from the size of data.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class ReportNewPatientVO {
    private long totalNum;
    private List<ReportNewPatient> data;

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    public List<ReportNewPatient> getData() {
        return data;
    }

    public void setData(List<ReportNewPatient> data) {
        this.data = data;
    }
}
