/*
 * Department node of a two-level invite tree, holding an id, a name and its child InviteWardVO
 * entries. It implements Serializable, which holds for a whole object only while the list and its
 * elements are serializable too, as InviteWardVO is.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;
import java.util.List;

public class InviteDeptVO implements Serializable {
    private String deptId;
    private String deptName;
    private List<InviteWardVO> children;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<InviteWardVO> getChildren() {
        return children;
    }

    public void setChildren(List<InviteWardVO> children) {
        this.children = children;
    }
}
