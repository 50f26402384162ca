/*
 * Serializable row for one patient in a batch push list: an inpatient id, name, bed name, day
 * count, bind status and a selected flag. Accessors only store and return values, so nothing is
 * checked or derived.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class BatchPushPatientVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long patientInhospitalId;
    private String name;
    private String bedName;
    private int inhospitalDay;
    private String patientBindStatus;
    /**
     * Starts false on every new instance and is not tied to any other field, so clearing a
     * selection means calling setSelected(false) on each row.
     */
    private boolean selected;
    public long getPatientInhospitalId() { return patientInhospitalId; }
    public void setPatientInhospitalId(long patientInhospitalId) { this.patientInhospitalId = patientInhospitalId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBedName() { return bedName; }
    public void setBedName(String bedName) { this.bedName = bedName; }
    public int getInhospitalDay() { return inhospitalDay; }
    public void setInhospitalDay(int inhospitalDay) { this.inhospitalDay = inhospitalDay; }
    public String getPatientBindStatus() { return patientBindStatus; }
    public void setPatientBindStatus(String patientBindStatus) { this.patientBindStatus = patientBindStatus; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
