/*
 * Pairs a total flower count with a list of ReportFlowerDataVO records; the list stays null until
 * setFlowerList is called.
 */
package com.evnotra.interact.vo.me;

import java.util.List;

public class ReportFlowerVO {
    private long totalFlowerNum;
    private List<ReportFlowerDataVO> flowerList;



    /**
     * totalFlowerNum is set on its own and is not summed from flowerList.
     */
    public long getTotalFlowerNum() {
        return totalFlowerNum;
    }

    public void setTotalFlowerNum(long totalFlowerNum) {
        this.totalFlowerNum = totalFlowerNum;
    }


    public List<ReportFlowerDataVO> getFlowerList() {
        return flowerList;
    }

    public void setFlowerList(List<ReportFlowerDataVO> flowerList) {
        this.flowerList = flowerList;
    }
}
