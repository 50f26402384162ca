/*
 * Carries one exam paper to the client: paper settings such as duration, total and pass scores,
 * the question list, the timing of one attempt, and the ids and token that link the attempt to a
 * release. Most members are plain accessors, but two getters derive their result.
 * getExamQuestionRespList falls back to exerciseList when the exam list is empty, so the same
 * questions can be served either as an exam or as an exercise set. getUseTime recomputes the
 * elapsed time from doStartTime and doEndTime on each call, replacing whatever setUseTime stored.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPaperRespVO implements Serializable{
	private long id;
	private long serialNum;
	/**
	 * Defaults to the exam label, so a paper whose name is never set still shows a title.
	 */
	private String name="考试";
	private int duration;
	private int totalNum;
	private int totalScore;
	private int passScore;
	private int passNum;
	private String validFlag="";
	/**
	 * Starts as an empty list rather than null; while it stays empty, the getter returns
	 * exerciseList instead.
	 */
	private List<ExamQuestionRespVO> examQuestionRespList = new ArrayList<ExamQuestionRespVO>();
	private Date doStartTime;
	private Date doEndTime;
	//考试用时
	private int useTime;
	private int leaveTime;
	//发布表ID
	private long releasePaperId;
	//签到表ID
	private long releaseStudentId;
	private String token;
	//试卷发布成绩类型
	private int publishResultType;
	//发布练习题目列表
	private List<ExamQuestionRespVO> exerciseList =new ArrayList<ExamQuestionRespVO>();
	//当前题目
	private int currentPosition=0;
	//考试发布状态
	private int publishResultStatus;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(long serialNum) {
		this.serialNum = serialNum;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	public int getPassScore() {
		return passScore;
	}
	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getPassNum() {
		return passNum;
	}
	public void setPassNum(int passNum) {
		this.passNum = passNum;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	/**
	 * When the exam list is empty, the field is pointed at exerciseList itself, not at a copy.
	 * From then on both getters return the same list object, so a change made through one shows
	 * through the other.
	 */
	public List<ExamQuestionRespVO> getExamQuestionRespList() {
		if (BaseUtil.isEmpty(examQuestionRespList)) {
			examQuestionRespList = exerciseList;
		}
		return examQuestionRespList;
	}
	public void setExamQuestionRespList(List<ExamQuestionRespVO> examQuestionRespList) {
		this.examQuestionRespList = examQuestionRespList;
	}
	public Date getDoStartTime() {
		return doStartTime;
	}
	public void setDoStartTime(Date doStartTime) {
		this.doStartTime = doStartTime;
	}
	public Date getDoEndTime() {
		return doEndTime;
	}
	public void setDoEndTime(Date doEndTime) {
		this.doEndTime = doEndTime;
	}
	/**
	 * Gives the elapsed time in seconds: the millisecond difference is cast to int and then
	 * divided by 1000, truncating, so a start and end 90,500 ms apart give 90. If either date is
	 * missing, the stored value is used instead. Any result of zero or less becomes 20, which
	 * covers an end before the start and a value that was never set.
	 */
	public int getUseTime() {
		if (doStartTime != null && doEndTime != null) {
			useTime = (int) (doEndTime.getTime() - doStartTime.getTime()) / 1000;
		}
		if (useTime <= 0) {
			useTime = 20;
		}
		return useTime;
	}
	public int getLeaveTime() {
		return leaveTime;
	}
	public void setLeaveTime(int leaveTime) {
		this.leaveTime = leaveTime;
	}
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	public long getReleasePaperId() {
		return releasePaperId;
	}
	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}
	public long getReleaseStudentId() {
		return releaseStudentId;
	}
	public void setReleaseStudentId(long releaseStudentId) {
		this.releaseStudentId = releaseStudentId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getPublishResultType() {
		return publishResultType;
	}
	public void setPublishResultType(int publishResultType) {
		this.publishResultType = publishResultType;
	}
	public List<ExamQuestionRespVO> getExerciseList() {
		return exerciseList;
	}
	public void setExerciseList(List<ExamQuestionRespVO> exerciseList) {
		this.exerciseList = exerciseList;
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}
}
