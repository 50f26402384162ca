/*
 * Holds an overall readRate with a list of ReportSurveyVO rows; the overall rate is stored as
 * given and not computed from the list here.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;
import java.util.List;

public class ReportReadingRateVO implements Serializable {
    private double readRate;
    private List<ReportSurveyVO> readRateList;

    public double getReadRate() {
        return readRate;
    }

    public void setReadRate(double readRate) {
        this.readRate = readRate;
    }

    public List<ReportSurveyVO> getReadRateList() {
        return readRateList;
    }

    public void setReadRateList(List<ReportSurveyVO> readRateList) {
        this.readRateList = readRateList;
    }


}
