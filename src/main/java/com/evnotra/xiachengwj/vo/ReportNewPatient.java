/*
 * Holds one row of the new-patient report: a patient count together with the department, ward and
 * nurse it is counted under, each given as an id and a name. It is a plain bean with getters and
 * setters and no checks, so any field may be left at null or zero.
 */
package com.evnotra.xiachengwj.vo;

public class ReportNewPatient {
    private long deptId;
    /**
     * Any of the three names may be null or empty; NewPatientAdapter shows the first non-empty one
     * of nurse, ward and department.
     */
    private String deptName;
    private long wardId;
    private String wardName;
    private long nurseId;
    private String nurseName;
    /**
     * Shown with commas added by the adapter.
     */
    private long patientNum;

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getPatientNum() {
        return patientNum;
    }

    public void setPatientNum(long patientNum) {
        this.patientNum = patientNum;
    }
}
