/*
 * Extends the inherited report row with a single long flower count that callers set and read
 * directly; nothing here computes or checks it.
 */
package com.evnotra.interact.vo.me;

import com.evnotra.xiachengwj.vo.ReportNewPatient;

/**
 * One row of the hospital report's flower tab: a department, ward or nurse (whichever the scope lists,
 * as a new-patient row names them) and the flowers it received in the chosen period. Unset ids read as 0.
 */
public class ReportFlowerDataVO extends ReportNewPatient {
    private long flowerNum;

    public long getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(long flowerNum) {
        this.flowerNum = flowerNum;
    }
}
