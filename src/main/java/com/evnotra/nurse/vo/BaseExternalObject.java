/*
 * Serializable holder for two ints with getters and setters: addPointNum, which starts at 0, and
 * pointType, which stays 1 until it is set.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class BaseExternalObject implements Serializable {
    private static final long serialVersionUID = 10000L;
    private int addPointNum; // 增加度米个数
    private int pointType = 1; // 度米类型 ：1 默认

    public int getAddPointNum() {
        return addPointNum;
    }

    public void setAddPointNum(int addPointNum) {
        this.addPointNum = addPointNum;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

}
