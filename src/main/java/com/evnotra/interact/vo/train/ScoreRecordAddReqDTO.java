/*
 * Request body for adding a score record, holding a student relation id, a time used and the list
 * of item records.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class ScoreRecordAddReqDTO {

	private long relOptStudentId;
	private int useTime;
	/**
	 * Created empty, so the getter returns a non-null list until setItemList replaces it, and
	 * items can be added straight to the returned list.
	 */
	private List<ScoreItemRecordAddReqDTO> itemList = new ArrayList<>();

	public long getRelOptStudentId() {
		return relOptStudentId;
	}

	public void setRelOptStudentId(long relOptStudentId) {
		this.relOptStudentId = relOptStudentId;
	}

	public int getUseTime() {
		return useTime;
	}

	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	public List<ScoreItemRecordAddReqDTO> getItemList() {
		return itemList;
	}

	public void setItemList(List<ScoreItemRecordAddReqDTO> itemList) {
		this.itemList = itemList;
	}
}
