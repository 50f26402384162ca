/*
 * Carries one service switch, inpatient quality control, as a boolean that is false until set.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class ServiceFlagVO implements Serializable {

    private boolean inhospitalQCFlag;

    /**
     * 是否开启 住院质控服务
     */
    public boolean isInhospitalQCFlag() {
        return inhospitalQCFlag;
    }

    public void setInhospitalQCFlag(boolean inhospitalQCFlag) {
        this.inhospitalQCFlag = inhospitalQCFlag;
    }
}
