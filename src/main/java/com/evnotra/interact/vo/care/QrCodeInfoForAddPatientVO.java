/*
 * Serializable bundle of patient details tied to a code: name, record number, bed number, a
 * codeAddress string, an int bind status and a list of disease names, all stored exactly as set.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;
import java.util.List;

public class QrCodeInfoForAddPatientVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String patientName;
    private String medicalRecordNumber;
    private String bedNum;
    private String codeAddress;
    /**
     * Held as an int here, while the batch push and inpatient row types keep patientBindStatus as
     * a String.
     */
    private int patientBindStatus;
    /**
     * The getter hands back the stored list itself, and the field is null until a list is set.
     */
    private List<String> diseaseNames;
    public String getPatientName() { return patientName; }
    public void setPatientName(String patientName) { this.patientName = patientName; }
    public String getMedicalRecordNumber() { return medicalRecordNumber; }
    public void setMedicalRecordNumber(String medicalRecordNumber) { this.medicalRecordNumber = medicalRecordNumber; }
    public String getBedNum() { return bedNum; }
    public void setBedNum(String bedNum) { this.bedNum = bedNum; }
    public String getCodeAddress() { return codeAddress; }
    public void setCodeAddress(String codeAddress) { this.codeAddress = codeAddress; }
    public int getPatientBindStatus() { return patientBindStatus; }
    public void setPatientBindStatus(int patientBindStatus) { this.patientBindStatus = patientBindStatus; }
    public List<String> getDiseaseNames() { return diseaseNames; }
    public void setDiseaseNames(List<String> diseaseNames) { this.diseaseNames = diseaseNames; }
}
