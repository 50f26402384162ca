/*
 * Carries the notice shown before one exam: whether the user may take it, duration, total and pass
 * scores, retake count, credit, the plan window with a server time, and three 0/1 switches for
 * scan-code, sign-in and device checks. The class only stores these values. It makes no decisions
 * from them and does not check that passScore stays within totalScore.
 */
package com.evnotra.interact.vo.train;

public class ExamNoticeRespVO {

	private boolean canExam;
	private int duration;
	private double totalScore;//总分
	private double passScore;//及格分数
	private int retakeTime;//重考次数
	/**
	 * A String here, unlike the double gainCredit in CouserDetailRespForAppVO, so arithmetic on it
	 * needs parsing.
	 */
	private String gainCredit;//获取学分
	private int leaveTime;//考试中途的 **秒
	/**
	 * The plan window and systemDate are raw longs, not Date objects. They can only be compared
	 * meaningfully when the sender uses one unit for all three.
	 */
	private long planStartTime;
	private long planEndTime;
	private long systemDate;
	private int scanSignIn;//扫码考试控制 0:不启用扫码考试,1:启用扫码考试
	private int signIn;//签到考试控制 0:不启用签到控制,1:启用签到控制
	private int signDeviceFlag;//控制签到时是否校验设备  0:不校验,1:校验
	
	
	
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public double getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}
	public double getPassScore() {
		return passScore;
	}
	public void setPassScore(double passScore) {
		this.passScore = passScore;
	}
	public int getRetakeTime() {
		return retakeTime;
	}
	public void setRetakeTime(int retakeTime) {
		this.retakeTime = retakeTime;
	}
	public String getGainCredit() {
		return gainCredit;
	}
	public void setGainCredit(String gainCredit) {
		this.gainCredit = gainCredit;
	}
	public int getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(int leaveTime) {
		this.leaveTime = leaveTime;
	}
	/**
	 * The boolean getter uses the "is" prefix, so bean-style mapping names the property "canExam".
	 */
	public void setCanExam(boolean canExam) {
		this.canExam = canExam;
	}
	public boolean isCanExam() {
		return canExam;
	}
	public long getPlanStartTime() {
		return planStartTime;
	}
	public void setPlanStartTime(long planStartTime) {
		this.planStartTime = planStartTime;
	}
	public long getPlanEndTime() {
		return planEndTime;
	}
	public void setPlanEndTime(long planEndTime) {
		this.planEndTime = planEndTime;
	}
	public long getSystemDate() {
		return systemDate;
	}
	public void setSystemDate(long systemDate) {
		this.systemDate = systemDate;
	}
	public int getScanSignIn() {
		return scanSignIn;
	}
	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}
	public int getSignIn() {
		return signIn;
	}
	public void setSignIn(int signIn) {
		this.signIn = signIn;
	}
	public int getSignDeviceFlag() {
		return signDeviceFlag;
	}
	public void setSignDeviceFlag(int signDeviceFlag) {
		this.signDeviceFlag = signDeviceFlag;
	}
}
