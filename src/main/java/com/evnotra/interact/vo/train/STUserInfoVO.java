/*
 * Pairs a result code, a type code and a finish flag with a department name and id; accessors read
 * and write each field directly, so unset ints and the id read 0 while the name reads null.
 */
package com.evnotra.interact.vo.train;

public class STUserInfoVO{
	private int result;
	private String standTrainDeptName;
	private long standTrainDeptId;
	private int type;
	private int finishFlag;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getStandTrainDeptName() {
		return standTrainDeptName;
	}

	public void setStandTrainDeptName(String standTrainDeptName) {
		this.standTrainDeptName = standTrainDeptName;
	}

	public long getStandTrainDeptId() {
		return standTrainDeptId;
	}

	public void setStandTrainDeptId(long standTrainDeptId) {
		this.standTrainDeptId = standTrainDeptId;
	}

	public int getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
