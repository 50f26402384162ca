/*
 * Groups the AccountPointDetail entries that belong to one day under its dayTime label. The list
 * starts empty rather than null, so callers can iterate at once; the setter replaces it with the
 * given reference, which may be null.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountPointDetailOneDayResultVO implements Serializable {
	private static final long serialVersionUID = 115465465415768L;
	private String dayTime;
	private List<AccountPointDetail> accountPointDetailList = new ArrayList<AccountPointDetail>();
	public String getDayTime() {
		return dayTime;
	}
	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}
	public List<AccountPointDetail> getAccountPointDetailList() {
		return accountPointDetailList;
	}
	public void setAccountPointDetailList(List<AccountPointDetail> accountPointDetailList) {
		this.accountPointDetailList = accountPointDetailList;
	}
}
