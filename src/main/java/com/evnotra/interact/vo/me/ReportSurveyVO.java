/*
 * One row of a push and read survey, keyed by hospital, department, ward and nurse ids and names,
 * with counts of pushes, reads, inpatients, new patients and missions and two rates.
 * ReportReadingRateVO collects these rows in readRateList. It has no logic; each getter returns
 * what its setter stored, with 0 for unset numbers and null for unset names.
 */
package com.evnotra.interact.vo.me;

public class ReportSurveyVO {
    private long hospitalId;
    private long wardId;
    private long deptId;
    private String hospitalName;
    private String wardName;
    private String deptName;
    /**
     * Counts are longs with no check that readAmount stays at or below pushAmount.
     */
    private long pushAmount;
    private long readAmount;
    /**
     * readRate is stored as given and is not computed from readAmount and pushAmount here; this
     * class does not fix whether it is a fraction or a percentage.
     */
    private double readRate;
    private long nurseId;
    private long inpatientAmount;
    private String nurseName;
    private long newPatientAmount;
    private long missionAmount;
    /**
     * missionRate, like readRate, is a stored double not derived from missionAmount.
     */
    private double missionRate;

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }


    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getPushAmount() {
        return pushAmount;
    }

    public void setPushAmount(long pushAmount) {
        this.pushAmount = pushAmount;
    }

    public long getReadAmount() {
        return readAmount;
    }

    public void setReadAmount(long readAmount) {
        this.readAmount = readAmount;
    }

    public double getReadRate() {
        return readRate;
    }

    public void setReadRate(double readRate) {
        this.readRate = readRate;
    }

    public long getInpatientAmount() {
        return inpatientAmount;
    }

    public void setInpatientAmount(long inpatientAmount) {
        this.inpatientAmount = inpatientAmount;
    }

    public long getNewPatientAmount() {
        return newPatientAmount;
    }

    public void setNewPatientAmount(long newPatientAmount) {
        this.newPatientAmount = newPatientAmount;
    }

    public long getMissionAmount() {
        return missionAmount;
    }

    public void setMissionAmount(long missionAmount) {
        this.missionAmount = missionAmount;
    }

    public double getMissionRate() {
        return missionRate;
    }

    public void setMissionRate(double missionRate) {
        this.missionRate = missionRate;
    }

}
