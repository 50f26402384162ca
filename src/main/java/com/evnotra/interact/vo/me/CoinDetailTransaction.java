/*
 * Holds a point account summary: points spent, points earned and the total, all as Strings. It is
 * serializable and does no arithmetic, so callers must parse the values before doing any sums.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class CoinDetailTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String costPoint;
	private String incomePoint;
	private String totalPoint;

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
