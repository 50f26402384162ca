/*
 * Bundles a web account with the wards and departments tied to it, returned as one user-centre
 * result. Both lists start empty rather than null, so a reader can loop over them before any
 * setter runs. A setter can still replace either list with null.
 */
package com.evnotra.interact.vo.me;

import com.evnotra.nurse.vo.Department;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.nurse.vo.WebAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的中心信息.(病区和科室信息)
 */

public class WebUserCenterInfo {

    private static final long serialVersionUID = 1L;
    private WebAccount webAccount;
    /**
     * The getters return these list objects themselves, not copies, so anything a caller adds to a
     * returned list changes this object.
     */
    private List<HospitalWard> wardList = new ArrayList<>();
    private List<Department> deptList = new ArrayList<>();

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<HospitalWard> getWardList() {
        return wardList;
    }

    public void setWardList(List<HospitalWard> wardList) {
        this.wardList = wardList;
    }

    public List<Department> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<Department> deptList) {
        this.deptList = deptList;
    }

    public WebAccount getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(WebAccount webAccount) {
        this.webAccount = webAccount;
    }
}
