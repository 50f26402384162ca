/*
 * Carries a VIP display flag and the VIP expiry time for the account screen, as plain serializable
 * fields with getters and setters.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;
import java.util.Date;

public class AccountVipFlagShowRespDTO implements Serializable {
    private int showFlag;
    private Date vipExpireTime;

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public Date getVipExpireTime() {
        return vipExpireTime;
    }

    /**
     * Stores the caller's Date reference as given, so later changes to that Date object show
     * through this DTO.
     */
    public void setVipExpireTime(Date vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }
}
