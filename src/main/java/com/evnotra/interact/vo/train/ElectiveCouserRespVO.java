/*
 * Holds one row of an elective course list: course and release ids, descriptive and classification
 * text, lecturer, learning progress and plan dates, display hints, and training sign-up and
 * sign-in flags. The accessors only store and return fields; nothing here derives or checks a
 * value. Unlike CouserDetailRespForAppVO, it does not implement Serializable, and it keeps
 * signUpEndTime as a String rather than a Date. All unset int flags start at 0.
 */
package com.evnotra.interact.vo.train;

import java.util.Date;

public class ElectiveCouserRespVO {
	
	private long courseId;
	private String courseName;
	private String introduction;
	private String cover;
	private int learnNum;
	/**
	 * Both classification codes default to an empty string, so comparing codes on an unset row
	 * does not hit null. The matching value fields have no default and start as null.
	 */
	private String courseClassifyCode="";
	private String courseClassifyValue;
	private String trainClassifyCode="";
	private String trainClassifyValue;
	private long releaseId;//课程发布id
	private int joinLearnFlag;//学习资格
	
	private long lecturerId;
	private String lecturerName;
	private int level;
	/**
	 * A plain double with no enforced range. The scale, whether fraction or percent, is whatever
	 * the sender uses.
	 */
	private double progress;
	private Date planStartTime;
	private Date planEndTime;
	private int readFlag;//1已经读0未读
	/**
	 * The accessors are isCheck() and setCheck, so JavaBeans-based mapping sees a property named
	 * "check", not "isCheck".
	 */
	private boolean isCheck=false;
	private int layoutType;//1 红布局 2 白布局
	
	private int trainModel;//1,查看快速注冊2,报名规则3,签到
	private String trainPlace;//培训地点
	/**
	 * A String here, while CouserDetailRespForAppVO uses a Date. Any date comparison needs parsing
	 * in the sender's format.
	 */
	private String signUpEndTime;//报名截止时间
	/**
	 * These four flags and overdueFlag rely on Java's default of 0 when no value is set, which
	 * matches the "default 0" noted beside each.
	 */
	private int needSign;//默认为0,是否要签到（0：不签到；1：签到）
	private int signFlag;//默认为0,是否已签到（0：未；1：已）
	private int needSignUp;//默认为0,是否要报名（0：不报名；1：报名）
	private int signUpFlag;//默认为0,是否已报名（0：未报名；1：已报名）
	private int overdueFlag;//默认为0 报名是否开始 1 开始 0没开始
	
	
	

	public long getReleaseId() {
		return releaseId;
	}
	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public double getProgress() {
		return progress;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public Date getPlanStartTime() {
		return planStartTime;
	}
	public void setPlanStartTime(Date planStartTime) {
		this.planStartTime = planStartTime;
	}
	public Date getPlanEndTime() {
		return planEndTime;
	}
	public void setPlanEndTime(Date planEndTime) {
		this.planEndTime = planEndTime;
	}
	public int getLearnNum() {
		return learnNum;
	}
	public void setLearnNum(int learnNum) {
		this.learnNum = learnNum;
	}
	public long getLecturerId() {
		return lecturerId;
	}
	public void setLecturerId(long lecturerId) {
		this.lecturerId = lecturerId;
	}
	public String getLecturerName() {
		return lecturerName;
	}
	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}
	public String getTrainClassifyCode() {
		return trainClassifyCode;
	}
	public void setTrainClassifyCode(String trainClassifyCode) {
		this.trainClassifyCode = trainClassifyCode;
	}
	public String getTrainClassifyValue() {
		return trainClassifyValue;
	}
	public void setTrainClassifyValue(String trainClassifyValue) {
		this.trainClassifyValue = trainClassifyValue;
	}
	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	public String getCourseClassifyCode() {
		return courseClassifyCode;
	}
	public void setCourseClassifyCode(String courseClassifyCode) {
		this.courseClassifyCode = courseClassifyCode;
	}
	public String getCourseClassifyValue() {
		return courseClassifyValue;
	}
	public void setCourseClassifyValue(String courseClassifyValue) {
		this.courseClassifyValue = courseClassifyValue;
	}
	public int getLayoutType() {
		return layoutType;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getJoinLearnFlag() {
		return joinLearnFlag;
	}
	public void setJoinLearnFlag(int joinLearnFlag) {
		this.joinLearnFlag = joinLearnFlag;
	}
	public boolean isCheck() {
		return isCheck;
	}
	/**
	 * The parameter shadows the field, so the explicit this. is what makes the assignment reach
	 * the field.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public int getTrainModel() {
		return trainModel;
	}
	public void setTrainModel(int trainModel) {
		this.trainModel = trainModel;
	}
	public String getTrainPlace() {
		return trainPlace;
	}
	public void setTrainPlace(String trainPlace) {
		this.trainPlace = trainPlace;
	}
	public String getSignUpEndTime() {
		return signUpEndTime;
	}
	public void setSignUpEndTime(String signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}
	public int getNeedSign() {
		return needSign;
	}
	public void setNeedSign(int needSign) {
		this.needSign = needSign;
	}
	public int getSignFlag() {
		return signFlag;
	}
	public void setSignFlag(int signFlag) {
		this.signFlag = signFlag;
	}
	public int getNeedSignUp() {
		return needSignUp;
	}
	public void setNeedSignUp(int needSignUp) {
		this.needSignUp = needSignUp;
	}
	public int getSignUpFlag() {
		return signUpFlag;
	}
	public void setSignUpFlag(int signUpFlag) {
		this.signUpFlag = signUpFlag;
	}
	public int getOverdueFlag() {
		return overdueFlag;
	}
	public void setOverdueFlag(int overdueFlag) {
		this.overdueFlag = overdueFlag;
	}
	
	
}
