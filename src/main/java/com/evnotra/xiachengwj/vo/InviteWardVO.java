/*
 * Leaf of the invite tree, listed in InviteDeptVO children; being Serializable lets the parent
 * department serialize together with its wards.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class InviteWardVO implements Serializable {
    private String wardId;
    private String wardName;

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
