/*
 * BedInfo extended with a per-item selection flag, which is a primitive that starts false and is
 * never null.
 */
package com.evnotra.interact.vo.care;

public class BedInfoVO extends BedInfo {

	private static final long   serialVersionUID = 1L;
	/**
	 * 是否选中
	 */
	private boolean selectFlag                   = false;

	public boolean getSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

}
