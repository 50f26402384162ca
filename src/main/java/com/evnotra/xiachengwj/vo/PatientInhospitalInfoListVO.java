/*
 * Wraps a list of PatientInhospitalInfo records; the list is stored and returned by reference and
 * may be null.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.interact.vo.care.PatientInhospitalInfo;
import java.util.List;

public class PatientInhospitalInfoListVO {
    private List<PatientInhospitalInfo> list;

    public List<PatientInhospitalInfo> getList() {
        return list;
    }

    public void setList(List<PatientInhospitalInfo> list) {
        this.list = list;
    }
}
