/*
 * Reports a user's funds: a fund type, a cash balance held as a double, and frozen, used,
 * available and total amounts held as longs. No arithmetic happens here, so nothing ties the total
 * to the other amounts. Whoever fills the object sets each value separately.
 */
package com.evnotra.interact.vo.pay;

public class FindFundsRespDTO {

    /**
     * 用户资金类型
     */
    private int fundType;

    /**
     * 现金余额
     */
    private double balanceFee;

    /**
     * 系统赠送的冻结余额
     */
    private long freezenFee;

    /**
     * 已使用金额
     */
    private long useAmount;

    /**
     * 可用余额
     */
    private long cashAmount;

    /**
     * 总金额
     */
    private long totalAmount;

    /**
     * Does nothing beyond Object's constructor, so every field starts at zero.
     */
    public FindFundsRespDTO() {
        super();
    }

    public int getFundType() {
        return fundType;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public double getBalanceFee() {
        return balanceFee;
    }

    public void setBalanceFee(double balanceFee) {
        this.balanceFee = balanceFee;
    }

    public long getFreezenFee() {
        return freezenFee;
    }

    public void setFreezenFee(long freezenFee) {
        this.freezenFee = freezenFee;
    }

    public long getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(long useAmount) {
        this.useAmount = useAmount;
    }

    public long getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(long cashAmount) {
        this.cashAmount = cashAmount;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
