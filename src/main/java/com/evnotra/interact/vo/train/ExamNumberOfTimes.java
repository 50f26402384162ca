/*
 * Records an examTimes count for one accountId and examId pair. The account id is a String while
 * the exam id is a long, and nothing checks the count's range.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExamNumberOfTimes implements Serializable {

	private String accountId;
	private long examId;
	private int examTimes;
	public int getExamTimes() {
		return examTimes;
	}
	public void setExamTimes(int examTimes) {
		this.examTimes = examTimes;
	}
	public long getExamId() {
		return examId;
	}
	public void setExamId(long examId) {
		this.examId = examId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	
}
