/*
 * Holds a teacher's account id and name, department name and role id.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class TeacherInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both ids are primitive longs, so unset values read 0, not null.
     */
    private long accountId;
    private String accountName;
    /**
     * The department is carried as a name only, with no department id.
     */
    private String deptName;
    private long roleId;
    public long getAccountId() { return accountId; }
    public void setAccountId(long accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public long getRoleId() { return roleId; }
    public void setRoleId(long roleId) { this.roleId = roleId; }
}
