/*
 * Carries three balances, flowers, points and gold, as strings, so callers must parse them before
 * any arithmetic, and a null means the value was absent.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class PointCountAndGoldCount implements Serializable {

    /**
     * A fixed id lets stored instances still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 花朵数
     */
    private String flowerCount;
    /**
     * 积分数
     */
    private String pointCount;
    /**
     * 金币数
     */
    private String goldCount;

    public String getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(String flowerCount) {
        this.flowerCount = flowerCount;
    }

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(String goldCount) {
        this.goldCount = goldCount;
    }
}
