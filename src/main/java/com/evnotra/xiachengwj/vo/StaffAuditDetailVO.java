/*
 * Serializable record of one staff application under audit, with an integer audit state, display
 * texts for the hospital, branch, dept, ward, position and title, a join date and an operator,
 * plus the matching ids. Every property is a plain field with a getter and setter. Nothing derives
 * a name from its id or the reverse, so the two stay in step only if whoever fills the object sets
 * both. Names and ids can therefore disagree, and readers choose which one they trust.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

/**
 * A join-hospital application as the admin's audit message holds it (names), and as GET_REGISTER_MESSAGE
 * gives the applicant's own one under audit, with the ids the form posts (level is the level's key).
 */
public class StaffAuditDetailVO implements Serializable {
    /**
     * Integer state code, 0 until set, so an object that was never filled looks the same as one
     * whose state really is 0.
     */
    private int auditState;
    private String userName;
    private String hospitalName;
    private String branchCourtsName;
    private String deptName;
    private String wardName;
    /**
     * The position, level and title texts are free Strings; nothing here limits them to a fixed
     * set.
     */
    private String position;
    private String level;
    private String professionalTitle;
    /**
     * Kept as text: nothing here parses it or checks its format, so it holds whatever string was
     * set.
     */
    private String joinDate;
    private String operator;
    /**
     * The four location ids are primitive longs and read 0 when unset, whereas the matching name
     * fields read null.
     */
    private long hospitalId;
    private long branchCourtsId;
    private long deptId;
    private long wardId;
    /**
     * These two ids are Strings, unlike the long location ids, so an absent one reads null rather
     * than 0.
     */
    private String professionalTitleId;
    private String positionId;

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getBranchCourtsName() {
        return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
        this.branchCourtsName = branchCourtsName;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getBranchCourtsId() {
        return branchCourtsId;
    }

    public void setBranchCourtsId(long branchCourtsId) {
        this.branchCourtsId = branchCourtsId;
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

    public String getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(String professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
