/*
 * One row of the personal data report: a nurse's id and name, department and ward names, a
 * hospital id, a personal count and creator and updater ids. ReportMyDataVO keeps a list of these
 * rows in its data field. Unlike several other beans in this package, it is not Serializable.
 */
package com.evnotra.interact.vo.me;

public class ReportMyDataListVO {
    /**
     * personalNum is a plain long set from outside; 0 is both the default and a possible real
     * value.
     */
    private long personalNum;
    private long hospitalId;
    private String nurseName;
    private long nurseId;
    private String deptName;
    private String wardName;
    private long updateId;
    private long createId;

    public long getUpdateId() {
        return updateId;
    }

    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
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

    public long getPersonalNum() {
        return personalNum;
    }

    public void setPersonalNum(long personalNum) {
        this.personalNum = personalNum;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }
}
