/*
 * Pairs a nurseId string with a deptId as a Serializable bean. No equals or hashCode is defined,
 * so two instances holding equal values still compare unequal.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class CacheFirstEntryDept implements Serializable {

    /**
     * 工号
     */
    private String nurseId;

    /**
     * 部门id
     */
    private long deptId;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }
}
