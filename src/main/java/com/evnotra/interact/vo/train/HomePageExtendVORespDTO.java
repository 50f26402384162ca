/*
 * Carries extra settings for one home-page entry: several ids, a pass score, a department name, a
 * sign code, and integer flags for scan sign-in, timed sign-out, sign-up, result viewing and score
 * publishing. Every member is a plain accessor except getPassScore, which never returns null.
 * Unlike the other response classes here, it does not implement Serializable.
 */
package com.evnotra.interact.vo.train;

public class HomePageExtendVORespDTO {
	private long csId;  //签到ID
	private long rpId;
	private long rsId;
	private long rcId;
	/**
	 * Boxed, so a missing pass score can be stored as null; the getter turns null into -1.
	 */
	private Double passScore;
	private String deptName;
	private String signCode;
	private int signOutEndNum;
	private int examScorePublishType;  //成绩发布类型
	/**
	 * Like the other int flags here, it reads as 0 when never set.
	 */
	private int scanSignIn;    //1允许扫码签到
	private int timeControll; //签到后规定时间，自动签退
	private int needSignUp; //是否开启签到
	private int viewResult;   //是否允许查看解析
	private int optionType;
	private int subType;
	
	public int getOptionType() {
		return optionType;
	}
	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}
	public int getScanSignIn() {
		return scanSignIn;
	}
	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}
	public int getNeedSignUp() {
		return needSignUp;
	}
	public void setNeedSignUp(int needSignUp) {
		this.needSignUp = needSignUp;
	}
	/**
	 * A null pass score is reported as -1.0, parsed from "-1" and boxed, so callers can compare
	 * the value without a null check. Any value that was set, including 0, is returned unchanged.
	 * A caller that sets -1 cannot be told apart from one that set nothing.
	 */
	public Double getPassScore() {
		return passScore==null?Double.parseDouble("-1"):passScore;
	}
	public void setPassScore(Double passScore) {
		this.passScore = passScore;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getSignCode() {
		return signCode;
	}
	public void setSignCode(String signCode) {
		this.signCode = signCode;
	}
	public int getExamScorePublishType() {
		return examScorePublishType;
	}
	public void setExamScorePublishType(int examScorePublishType) {
		this.examScorePublishType = examScorePublishType;
	}
	public long getRpId() {
		return rpId;
	}
	public void setRpId(long rpId) {
		this.rpId = rpId;
	}
	public long getRsId() {
		return rsId;
	}
	public void setRsId(long rsId) {
		this.rsId = rsId;
	}
	
	public long getCsId() {
		return csId;
	}
	public void setCsId(long csId) {
		this.csId = csId;
	}
	public long getRcId() {
		return rcId;
	}
	public void setRcId(long rcId) {
		this.rcId = rcId;
	}
	public int getTimeControll() {
		return timeControll;
	}
	public void setTimeControll(int timeControll) {
		this.timeControll = timeControll;
	}
	public int getViewResult() {
		return viewResult;
	}
	public void setViewResult(int viewResult) {
		this.viewResult = viewResult;
	}
	public int getSignOutEndNum() {
		return signOutEndNum;
	}
	public void setSignOutEndNum(int signOutEndNum) {
		this.signOutEndNum = signOutEndNum;
	}
	public int getSubType() {
		return subType;
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	
}
