/*
 * Serializable view model for one inpatient row. It mixes data such as ids, bed, name, record
 * number, stay length, reading progress, counts and bind status with screen state flags that
 * callers flip while listing, selecting, editing and confirming. Every accessor only stores or
 * returns a field, and no value is derived from another, so callers must set related fields
 * together. Primitive fields start at 0 or false, and strings start at null.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class PatientInhospitalInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long patientInhospitalId;
    private long bedId;
    private String bedName;
    private String name;
    private String medicalRecordNumber;
    /**
     * The day count and the date string below are independent copies, so changing one leaves the
     * other as it was.
     */
    private int inhospitalDay;
    private String inhospitalDateStr;
    private int inpatientStatus;
    private int inorout;
    /**
     * progress and progressPercent are not linked: setProgress(50) leaves progressPercent null
     * until it is set separately.
     */
    private int progress;
    private String progressPercent;
    /**
     * The three counts are stored independently, and none is computed from the others or from
     * progress.
     */
    private int totalClassCount;
    private int readCount;
    private int questionCount;
    private String patientBindStatus;
    private String firstVisit;
    /**
     * An int flag stored as given; this class gives its values no meaning.
     */
    private int outHospitalButtonShowFlag;
    /**
     * From here down, each boolean starts false on a new instance and changes only through its
     * setter.
     */
    private boolean systemDockingFlag;
    private boolean empty;
    /**
     * selected and check are separate flags, and setting one never changes the other, so a screen
     * that uses both must keep them in step itself.
     */
    private boolean selected;
    private boolean check;
    /**
     * inEditMode, showConfirmIn and showConfirmOut are held per row, so switching a whole list
     * into or out of edit mode means setting the flag on each element.
     */
    private boolean inEditMode;
    private boolean showConfirmIn;
    private boolean showConfirmOut;
    public long getPatientInhospitalId() { return patientInhospitalId; }
    public void setPatientInhospitalId(long patientInhospitalId) { this.patientInhospitalId = patientInhospitalId; }
    public long getBedId() { return bedId; }
    public void setBedId(long bedId) { this.bedId = bedId; }
    public String getBedName() { return bedName; }
    public void setBedName(String bedName) { this.bedName = bedName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMedicalRecordNumber() { return medicalRecordNumber; }
    public void setMedicalRecordNumber(String medicalRecordNumber) { this.medicalRecordNumber = medicalRecordNumber; }
    public int getInhospitalDay() { return inhospitalDay; }
    public void setInhospitalDay(int inhospitalDay) { this.inhospitalDay = inhospitalDay; }
    public String getInhospitalDateStr() { return inhospitalDateStr; }
    public void setInhospitalDateStr(String inhospitalDateStr) { this.inhospitalDateStr = inhospitalDateStr; }
    public int getInpatientStatus() { return inpatientStatus; }
    public void setInpatientStatus(int inpatientStatus) { this.inpatientStatus = inpatientStatus; }
    public int getInorout() { return inorout; }
    public void setInorout(int inorout) { this.inorout = inorout; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getProgressPercent() { return progressPercent; }
    public void setProgressPercent(String progressPercent) { this.progressPercent = progressPercent; }
    public int getTotalClassCount() { return totalClassCount; }
    public void setTotalClassCount(int totalClassCount) { this.totalClassCount = totalClassCount; }
    public int getReadCount() { return readCount; }
    public void setReadCount(int readCount) { this.readCount = readCount; }
    public int getQuestionCount() { return questionCount; }
    public void setQuestionCount(int questionCount) { this.questionCount = questionCount; }
    public String getPatientBindStatus() { return patientBindStatus; }
    public void setPatientBindStatus(String patientBindStatus) { this.patientBindStatus = patientBindStatus; }
    public String getFirstVisit() { return firstVisit; }
    public void setFirstVisit(String firstVisit) { this.firstVisit = firstVisit; }
    public int getOutHospitalButtonShowFlag() { return outHospitalButtonShowFlag; }
    public void setOutHospitalButtonShowFlag(int outHospitalButtonShowFlag) { this.outHospitalButtonShowFlag = outHospitalButtonShowFlag; }
    public boolean isSystemDockingFlag() { return systemDockingFlag; }
    public void setSystemDockingFlag(boolean systemDockingFlag) { this.systemDockingFlag = systemDockingFlag; }
    public boolean isEmpty() { return empty; }
    public void setIsEmpty(boolean empty) { this.empty = empty; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isInEditMode() { return inEditMode; }
    public void setInEditMode(boolean inEditMode) { this.inEditMode = inEditMode; }
    public boolean isShowConfirmIn() { return showConfirmIn; }
    public void setShowConfirmIn(boolean showConfirmIn) { this.showConfirmIn = showConfirmIn; }
    public boolean isShowConfirmOut() { return showConfirmOut; }
    public void setShowConfirmOut(boolean showConfirmOut) { this.showConfirmOut = showConfirmOut; }
}
