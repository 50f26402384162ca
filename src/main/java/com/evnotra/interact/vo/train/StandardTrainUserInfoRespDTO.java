/*
 * One person in a standard training user list, pairing account and staff ids with flags for
 * whether the entry is selected and whether it repeats one already added; a Serializable bean with
 * no logic.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class StandardTrainUserInfoRespDTO implements Serializable {
	private long accountId; //账号id
	private String accountName;
	private long createId;  //人员id
	private long studentInfoId;
	private String jobNum;
	private long updateId;  //更新id
	/**
	 * Because of the is prefix the accessors are isSel/setSel and isRepeat/setRepeat, so JavaBeans
	 * tools see properties named sel and repeat.
	 */
	private boolean isSel; //是否被选择
	private boolean isRepeat;  //添加人员的时候是否重复

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public long getCreateId() {
		return createId;
	}

	public void setCreateId(long createId) {
		this.createId = createId;
	}

	public long getStudentInfoId() {
		return studentInfoId;
	}

	public void setStudentInfoId(long studentInfoId) {
		this.studentInfoId = studentInfoId;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public long getUpdateId() {
		return updateId;
	}

	public void setUpdateId(long updateId) {
		this.updateId = updateId;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean sel) {
		isSel = sel;
	}

	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean repeat) {
		isRepeat = repeat;
	}
}
