package com.evnotra.interact.vo.me;

import java.io.Serializable;

/**
 * One row of the hospital report's flower tab: a department, ward or nurse (whichever the scope lists)
 * and the flowers it received in the chosen period. Unset ids read as 0.
 */
public class ReportFlowerDataVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long deptId;
    private String deptName;
    private long wardId;
    private String wardName;
    private long nurseId;
    private String nurseName;
    private long flowerNum;

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public String getNurseName() {
        return nurseName;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public long getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(long flowerNum) {
        this.flowerNum = flowerNum;
    }
}
