/*
 * Profile data for a nurse: name, avatar file id, department, title, skill and two counters.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.nurse.vo.Department;

public class NurseInfoVo {
    private String name;
    private String avatarFileId;
    /**
     * Held by reference, so changing the returned Department also changes what this object
     * reports.
     */
    private Department dept;
    private String title;
    private String skill;
    /**
     * flowerCount and patientTotal are strings, not numbers; callers must parse them before
     * arithmetic and may receive null or text that does not parse.
     */
    private String flowerCount;
    private String patientTotal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public Department getDept() {
        return dept;
    }

    public void setDept(Department dept) {
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getPatientTotal() {
        return patientTotal;
    }

    public void setPatientTotal(String patientTotal) {
        this.patientTotal = patientTotal;
    }
}
