/*
 * Pairs a department id and name with an integer type code, passed through unchanged.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class STRecordsDeptVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so an unset id reads 0.
     */
    private long deptId;
    private String deptName;
    private int type;
    public long getDeptId() { return deptId; }
    public void setDeptId(long deptId) { this.deptId = deptId; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
