/*
 * Serializable record of one hospital stay: its own id, the linked patientInfoId, a name, a record
 * number, admission and discharge dates kept as strings, and an int layoutType. Accessors pass
 * values through unchanged.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class PatientInhospitalInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long patientInfoId;
    private String name;
    /**
     * An int whose values this class does not define; it reads 0 until set.
     */
    private int layoutType;
    private String medicalRecordNumber;
    /**
     * Both dates are stored as text exactly as set, and nothing here parses or compares them, so
     * any format check is up to the caller.
     */
    private String inhospitalDate;
    private String outhospitalDate;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPatientInfoId() { return patientInfoId; }
    public void setPatientInfoId(long patientInfoId) { this.patientInfoId = patientInfoId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public String getMedicalRecordNumber() { return medicalRecordNumber; }
    public void setMedicalRecordNumber(String medicalRecordNumber) { this.medicalRecordNumber = medicalRecordNumber; }
    public String getInhospitalDate() { return inhospitalDate; }
    public void setInhospitalDate(String inhospitalDate) { this.inhospitalDate = inhospitalDate; }
    public String getOuthospitalDate() { return outhospitalDate; }
    public void setOuthospitalDate(String outhospitalDate) { this.outhospitalDate = outhospitalDate; }
}
