/*
 * Holds one user's organizational profile: branch, department, ward, position and title ids with
 * their names, plus mobile, avatar, role and level data, all moved through plain getters and
 * setters. Four fields are not blank on creation: nurseId, operationName, hospitalId and
 * hospitalName are read from CommonCacheUtil when the object is built, so each instance carries a
 * snapshot of the cached user at that moment. Setting any of them afterwards replaces that
 * snapshot. Because the class is Serializable, an instance rebuilt by Java deserialization keeps
 * the serialized values and does not run those initializers again.
 */
package com.evnotra.interact.vo.me;

import com.evnotra.nurse.utils.CommonCacheUtil;

import java.io.Serializable;

//用户组织信息
public class OrganizeUserRespDTO implements Serializable{
    private String name;
    private String level;
    /**
     * The long ids default to 0 until set, so a 0 cannot be told apart from an id that was never
     * filled.
     */
    private long branchCourtsId;
    private long deptId;
    /**
     * positionId and professionalTitleId are strings here, while the branch, department, user and
     * ward ids are longs.
     */
    private String positionId;
    private String professionalTitleId;
    private long userId;
    private long wardId;
    private String mobile;
    private String avatarFileId;
    /**
     * role is a plain int with no checked range; any value passed to setRole is kept as is.
     */
    private int role;
    /**
     * The Sid fields are strings kept beside the numeric ids of the same branch and department;
     * nothing here keeps each pair in step.
     */
    private String branchCourtsSid;
    private String deptSid;
    private String branchCourtsName;
    private String deptName;
    private String wardName;
    private String positionName;
    private String professionalTitleName;
    /**
     * Field initializers run in declaration order on every construction, so each new instance
     * makes these cache calls; the chained calls need getUserInfo and its getHospital to return
     * objects for construction to complete.
     */
    private String nurseId= CommonCacheUtil.getUserId();
    private String operationName = CommonCacheUtil.getUserInfo().getName();
    private String hospitalId=CommonCacheUtil.getHospitalId();
    /**
     * levelValue is stored separately from level and is not derived from it here.
     */
    private String levelValue;
    private String hospitalName = CommonCacheUtil.getUserInfo().getHospital().getName();

    /**
     * Returns the hospital name captured at construction, unless setHospitalName has replaced it.
     */
    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getProfessionalTitleId() {
        return professionalTitleId;
    }

    public void setProfessionalTitleId(String professionalTitleId) {
        this.professionalTitleId = professionalTitleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBranchCourtsSid() {
        return branchCourtsSid;
    }

    public void setBranchCourtsSid(String branchCourtsSid) {
        this.branchCourtsSid = branchCourtsSid;
    }

    public String getDeptSid() {
        return deptSid;
    }

    public void setDeptSid(String deptSid) {
        this.deptSid = deptSid;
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

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getProfessionalTitleName() {
        return professionalTitleName;
    }

    public void setProfessionalTitleName(String professionalTitleName) {
        this.professionalTitleName = professionalTitleName;
    }

    /**
     * Returns the id read from the cache at construction, or the value last passed to setNurseId.
     */
    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }
}
