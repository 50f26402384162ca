/*
 * Carries an account's point figures from the backend: overall total, amount spent and amount
 * earned, all as strings. Being strings, they must be parsed by callers before any arithmetic, and
 * nothing here checks that they agree with one another.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

/**
 * 说明: 后台返回的金币明细
 */
public class CoinDetailTransaction implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 总饼干
     */
    private String totalPoint;

    /**
     * 消耗饼干
     */
    private String costPoint;

    /**
     * 收入饼干
     */
    private String incomePoint;

    public String getCostPoint() {
        return costPoint;
    }

    public void setCostPoint(String costPoint) {
        this.costPoint = costPoint;
    }

    public String getIncomePoint() {
        return incomePoint;
    }

    public void setIncomePoint(String incomePoint) {
        this.incomePoint = incomePoint;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

}
