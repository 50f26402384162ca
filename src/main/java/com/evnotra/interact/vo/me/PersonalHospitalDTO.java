/*
 * Describes where the current person sits in a hospital: hospital name, branch, department, ward,
 * professional title, position and level, mostly as an id paired with a display name. It is a
 * plain Serializable bean with no logic, so every getter returns exactly what its setter last
 * stored. Unlike OrganizeUserRespDTO, nothing is read from a cache at construction; all fields
 * start at 0 or null.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

//个人所属医院信息
public class PersonalHospitalDTO implements Serializable {
    private String name;
    /**
     * The long ids default to 0 until set, so a 0 here may mean the field was never filled.
     */
    private long branchCourtsId;
    private long deptId;
    /**
     * nurseId is a long here, whereas OrganizeUserRespDTO keeps its nurseId as a string, so moving
     * the value between them needs a conversion.
     */
    private long nurseId;
    /**
     * branchCourtsSid and deptSid are string identifiers held beside the numeric branch and
     * department ids; this class does not check that each pair matches.
     */
    private String branchCourtsSid;
    private String deptSid;
    private String branchCourtsName;
    private String deptName;
    private long wardId;
    private String wardName;
    /**
     * professionalTitleId and positionId are longs here but strings in OrganizeUserRespDTO.
     */
    private long professionalTitleId;
    private String professionalTitleName;
    private long positionId;
    private String positionName;
    /**
     * level is free text with no range or value check.
     */
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getBranchCourtsName() {
        return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
        this.branchCourtsName = branchCourtsName;
    }

    public long getBranchCourtsId() {
        return branchCourtsId;
    }

    public void setBranchCourtsId(long branchCourtsId) {
        this.branchCourtsId = branchCourtsId;
    }

    public String getBranchCourtsSid() {
        return branchCourtsSid;
    }

    public void setBranchCourtsSid(String branchCourtsSid) {
        this.branchCourtsSid = branchCourtsSid;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptSid() {
        return deptSid;
    }

    public void setDeptSid(String deptSid) {
        this.deptSid = deptSid;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getProfessionalTitleName() {
        return professionalTitleName;
    }

    public void setProfessionalTitleName(String professionalTitleName) {
        this.professionalTitleName = professionalTitleName;
    }

    public long getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(long professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
