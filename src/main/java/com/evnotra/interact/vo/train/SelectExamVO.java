/*
 * Adds one selected flag to OptExamRoomVO so a list of exam rooms can mark chosen entries.
 */
package com.evnotra.interact.vo.train;

public class SelectExamVO extends OptExamRoomVO {
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
