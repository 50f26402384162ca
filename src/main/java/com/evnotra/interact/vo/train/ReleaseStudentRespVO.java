/*
 * Holds one release-student row for a released paper or training: a planned time window, testing
 * and pass state, score, sign-in state and time, result visibility codes, and exam place, type,
 * result and room. Accessors copy values straight through; times are longs and most states are int
 * codes, with isGoOn as the one boolean.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ReleaseStudentRespVO implements Serializable {

	private long id;
	
	private long releasePaperId;
	
	/**
	 * planStartTime and planEndTime are plain longs; this class applies no unit, time zone or
	 * ordering check, and both read 0 when unset.
	 */
	private long planStartTime;
	
	private long planEndTime;
	
	/**
	 * canTest and isPass below are int codes with no meanings defined in this class; both read 0
	 * when unset.
	 */
	private int canTest;
	
	private int isPass;
	
	/**
	 * A double, so fractional scores are kept; an unset score reads 0.0, the same as a real score
	 * of zero.
	 */
	private double score;
	
	private long paperRecordId;
	
	private int level;
	
	private String cover;
	
	// 是否继续作答
	private boolean isGoOn;
	
	//考试开启结果查看 1-开启 0-关闭
	private int publishResultStatus;
	
	//培训发布-签到方式 1-扫码 0-不需要签到
	private int scanSignIn;
	
	//培训发布-签到 1-已签到 0-未签到
	private int signIn;
	
	//培训发布-签到时间
	private long signInTime;
	
	// 发布结果类型
	private int publishResultType;
			
	private String releasePaperName;
	
	/**
	 * 考试地点
	 */
	private String examPlace;

	/**
	 *  考试类型
	 */
	private int examType;

	/**
	 * 1-合格，0-不合格
	 */
	private int optExamResult;

	/**
	 * 考场id
	 */
	private long roomId;

	/**
	 * 查看分数
	 */
	private int viewResult;

	public String getReleasePaperName() {
		return releasePaperName;
	}

	public void setReleasePaperName(String releasePaperName) {
		this.releasePaperName = releasePaperName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCanTest() {
		return canTest;
	}

	public void setCanTest(int canTest) {
		this.canTest = canTest;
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

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * Named getIsPass, so JavaBeans introspection sees a property called isPass, unlike isGoOn()
	 * below, which maps to goOn.
	 */
	public int getIsPass() {
		return isPass;
	}

	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}

	public long getPaperRecordId() {
		return paperRecordId;
	}

	public void setPaperRecordId(long paperRecordId) {
		this.paperRecordId = paperRecordId;
	}

	public long getReleasePaperId() {
		return releasePaperId;
	}

	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * With setGoOn, this boolean getter forms the bean property goOn, even though the field is
	 * named isGoOn.
	 */
	public boolean isGoOn() {
		return isGoOn;
	}

	public void setGoOn(boolean goOn) {
		isGoOn = goOn;
	}

	public int getPublishResultStatus() {
		return publishResultStatus;
	}

	public void setPublishResultStatus(int publishResultStatus) {
		this.publishResultStatus = publishResultStatus;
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

	/**
	 * Reads 0 when never set; it is stored apart from the signIn flag and nothing here keeps the
	 * two consistent.
	 */
	public long getSignInTime() {
		return signInTime;
	}

	public void setSignInTime(long signInTime) {
		this.signInTime = signInTime;
	}

	public int getPublishResultType() {
		return publishResultType;
	}

	public void setPublishResultType(int publishResultType) {
		this.publishResultType = publishResultType;
	}

	public String getExamPlace() {
		return examPlace;
	}

	public void setExamPlace(String examPlace) {
		this.examPlace = examPlace;
	}

	public int getExamType() {
		return examType;
	}

	public void setExamType(int examType) {
		this.examType = examType;
	}

	public int getOptExamResult() {
		return optExamResult;
	}

	public void setOptExamResult(int optExamResult) {
		this.optExamResult = optExamResult;
	}

	/**
	 * Primitive long, so a row without a room reads 0.
	 */
	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public int getViewResult() {
		return viewResult;
	}

	public void setViewResult(int viewResult) {
		this.viewResult = viewResult;
	}
}
