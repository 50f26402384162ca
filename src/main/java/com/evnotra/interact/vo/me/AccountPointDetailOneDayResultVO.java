/*
 * Holds one day's account point details: a day label plus the list of detail records for that day.
 * The data is plain and serializable, with getters and setters and no logic of its own.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户资产当日信息
 * 
 * 
 */
public class AccountPointDetailOneDayResultVO implements Serializable {
	private static final long serialVersionUID = 115465465415768L;
	
	private String dayTime;
	public String getDayTime() {
		return dayTime;
	}
	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	
	
	/**
	 * The list starts empty rather than null, so callers can add to it right away; the setter
	 * swaps in the caller's list reference instead of copying it.
	 */
	private List<AccountPointDetail> accountPointDetailList = new ArrayList<AccountPointDetail>();


	public List<AccountPointDetail> getAccountPointDetailList() {
		return accountPointDetailList;
	}


	public void setAccountPointDetailList(
			List<AccountPointDetail> accountPointDetailList) {
		this.accountPointDetailList = accountPointDetailList;
	}

	

}
