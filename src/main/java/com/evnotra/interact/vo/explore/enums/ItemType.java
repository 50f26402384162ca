/*
 * Enumerates the kinds of explore-page items, each with a fixed int code from 0 to 8 that getValue
 * returns.
 */
package com.evnotra.interact.vo.explore.enums;

public enum ItemType {

	AD_BANNER(0), MENU(1), ZHONG_WEI(2), TAG(3),EXPERT(4),EXPERT_COURSE(5),NURSE_NEWS(6)
	,NEW_COURSE(7),LIBRARY_MARKET(8);
	
	private int value;
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Stores the code given in each constant's declaration, so the int codes are set only in the
	 * constant list above.
	 */
	private ItemType(int value) {
		this.value = value;
	}
	
}
