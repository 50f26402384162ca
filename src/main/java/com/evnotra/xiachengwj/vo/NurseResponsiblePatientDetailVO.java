/*
 * One in-hospital patient in a nurse's responsible list: the stay id, patient name, bed, medical
 * record number, admission date as text, a day count and inorout. The primitive numeric fields
 * read as 0 when unset.
 */
package com.evnotra.xiachengwj.vo;

public class NurseResponsiblePatientDetailVO {
    private long patientInhospitalId;
    private String patientInfoName;
    private String bedName;
    private String medicalRecordNo;
    /**
     * Kept as a ready-made string, so this class does no date formatting; inhospitalDay is stored
     * separately and is never computed from it.
     */
    private String inhospitalDateStr;
    private long inhospitalDay;
    /**
     * Plain int; no values are checked here.
     */
    private int inorout;

    public long getPatientInhospitalId() {
        return patientInhospitalId;
    }

    public void setPatientInhospitalId(long patientInhospitalId) {
        this.patientInhospitalId = patientInhospitalId;
    }

    public String getPatientInfoName() {
        return patientInfoName;
    }

    public void setPatientInfoName(String patientInfoName) {
        this.patientInfoName = patientInfoName;
    }

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getMedicalRecordNo() {
        return medicalRecordNo;
    }

    public void setMedicalRecordNo(String medicalRecordNo) {
        this.medicalRecordNo = medicalRecordNo;
    }

    public String getInhospitalDateStr() {
        return inhospitalDateStr;
    }

    public void setInhospitalDateStr(String inhospitalDateStr) {
        this.inhospitalDateStr = inhospitalDateStr;
    }

    public long getInhospitalDay() {
        return inhospitalDay;
    }

    public void setInhospitalDay(long inhospitalDay) {
        this.inhospitalDay = inhospitalDay;
    }

    public int getInorout() {
        return inorout;
    }

    public void setInorout(int inorout) {
        this.inorout = inorout;
    }
}
