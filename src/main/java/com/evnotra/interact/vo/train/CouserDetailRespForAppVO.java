/*
 * Carries one course's detail as the app shows it: course and release ids, descriptive text, the
 * learner's eligibility and progress flags, the class schedule, sign-up, sign-in and sign-out
 * state, and two nested lists of exercise records and course items. It is a plain Serializable
 * holder. Every getter returns the stored field and every setter replaces it, with no checks and
 * no derived values. Some fields get defaults, so a response that never sets them still has
 * values: a placeholder introduction, an empty lecturer name, zero learners and two empty lists.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouserDetailRespForAppVO implements Serializable{

	private long courseId;
	private long releaseId;//课程发布id
	private String courseName;
	/**
	 * Defaults to a placeholder text saying no course introduction is available yet. It stays
	 * non-null unless setIntroduction is given null.
	 */
	private String introduction="暂无课程详情介绍~";
	private int level;
	private int joinLearnFlag;//学习资格
    private String cover;
    private long contentId;//报课单元发布id
    /**
     * The class never compares this time with startTime, endTime or signUpEndTime. Any such check
     * is left to the caller.
     */
    private Date systemTime;

    private int existExercise;//是否存在可以练习的习题
    private int learnedAllCourses;//是否学习完所有可以学的目录
    
    /**
     * Kept as a double here, while ExamNoticeRespVO keeps its gainCredit as a String. Convert
     * between the two when moving a value across.
     */
    private double gainCredit;//获得学分
    /**
     * Starts at 0 and the lecturer name starts as an empty string, so a response missing either
     * field shows zero and blank rather than null.
     */
    private int learnNum = 0;//学习人数
    private String lecturerName = "";//主讲人姓名
    private long lecturerId;//主讲人Id
    private String lecturerPost;//主讲人职位（头衔）
    /**
     * The remaining attempts are not stored. A caller works them out from this pair, for example
     * canExamNum 3 and hadExamNum 1 leave 2. Nothing stops hadExamNum from exceeding canExamNum.
     */
    private int canExamNum;// 考试次数
    private int hadExamNum; // 已考试次数
    
    //学习计划
    private Date startTime;//开班开始时间
    /**
     * Like startTime, this is a Date. The sign-in and sign-out windows further down are Strings,
     * in whatever format the sender supplies.
     */
    private Date endTime;//开班结束时间
    private int trainModel;//1,查看快速注冊2,报名规则3,签到
    private String trainPlace;//培训地点
    /**
     * A Date here, but ElectiveCouserRespVO holds its signUpEndTime as a String.
     */
    private Date signUpEndTime;//报名截止时间
    /**
     * Nothing keeps signUpNum at or below this limit. With a limit of 30 and signUpNum 12, a
     * caller would show 18 places left.
     */
    private int signUpLimit;//招生人数
    private int signUpNum;// 已招生人数
    private int errNum;
    
    //签到相关
    private int needSign;//签到默认为0,是否要签到（0：不签到；1：签到）
    private int signFlag;//默认为0,是否已签到（0：未；1：已）
    
  //签退信息
    private int needSignOut;//签退默认为0,是否要签退（0：不签退；1：签退）
    private int signOutFlag;//默认为0,是否已签退（0:未签退；1：已签退）
    /**
     * The sign-out window is held as two Strings, not Dates, so comparing it with systemTime means
     * parsing it first.
     */
    private String signOutStartTime;
    private String signOutEndTime;
    
    //报名相关
    private int needSignUp;//默认为0,是否要报名（0：不报名；1：报名）
    private int signUpFlag;//默认为0,是否已报名（0：未报名；1：已报名）
    /**
     * Despite sitting in the sign-up group, these hold the sign-in window, as plain Strings.
     */
    private String signStartTime;//签到开始时间
    private String signEndTime;//签到结束时间
    
  //用户课程关联ID
    private long contentStudentRelationId;
  //开班时间控制 1:开启时间控制;0:不控制时间段
    private int timeControll;
    
    /**
     * Both lists start empty, so their getters return non-null lists until a setter puts in null.
     */
    private List<ExerciseRecordRespVO> exerciseRecordRespDTOList =new ArrayList<>();
    private List<CouserDetailRespVO> couserDetailRespDTOList = new ArrayList<>();

    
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
	
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public Date getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(Date systemTime) {
		this.systemTime = systemTime;
	}
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object.
	 */
	public List<ExerciseRecordRespVO> getExerciseRecordRespDTOList() {
		return exerciseRecordRespDTOList;
	}
	/**
	 * Keeps the caller's list reference as is. Later changes the caller makes to that list show up
	 * here.
	 */
	public void setExerciseRecordRespDTOList(List<ExerciseRecordRespVO> exerciseRecordRespDTOList) {
		this.exerciseRecordRespDTOList = exerciseRecordRespDTOList;
	}
	public List<CouserDetailRespVO> getCouserDetailRespDTOList() {
		return couserDetailRespDTOList;
	}
	public void setCouserDetailRespDTOList(List<CouserDetailRespVO> couserDetailRespDTOList) {
		this.couserDetailRespDTOList = couserDetailRespDTOList;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public long getContentId() {
		return contentId;
	}
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	public long getReleaseId() {
		return releaseId;
	}
	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}
	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	public int getJoinLearnFlag() {
		return joinLearnFlag;
	}
	public void setJoinLearnFlag(int joinLearnFlag) {
		this.joinLearnFlag = joinLearnFlag;
	}
	
	public int getExistExercise() {
		return existExercise;
	}
	public void setExistExercise(int existExercise) {
		this.existExercise = existExercise;
	}
	public int getLearnedAllCourses() {
		return learnedAllCourses;
	}
	public void setLearnedAllCourses(int learnedAllCourses) {
		this.learnedAllCourses = learnedAllCourses;
	}
	public int getSignUpNum() {
		return signUpNum;
	}
	public void setSignUpNum(int signUpNum) {
		this.signUpNum = signUpNum;
	}
	public String getLecturerName() {
		return lecturerName;
	}
	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}
	public long getLecturerId() {
		return lecturerId;
	}
	public void setLecturerId(long lecturerId) {
		this.lecturerId = lecturerId;
	}
	public String getLecturerPost() {
		return lecturerPost;
	}
	public void setLecturerPost(String lecturerPost) {
		this.lecturerPost = lecturerPost;
	}
	public int getLearnNum() {
		return learnNum;
	}
	public void setLearnNum(int learnNum) {
		this.learnNum = learnNum;
	}

	public double getGainCredit() {
		return gainCredit;
	}
	public void setGainCredit(double gainCredit) {
		this.gainCredit = gainCredit;
	}
	public int getCanExamNum() {
		return canExamNum;
	}
	public void setCanExamNum(int canExamNum) {
		this.canExamNum = canExamNum;
	}
	public int getHadExamNum() {
		return hadExamNum;
	}
	public void setHadExamNum(int hadExamNum) {
		this.hadExamNum = hadExamNum;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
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
	public Date getSignUpEndTime() {
		return signUpEndTime;
	}
	public void setSignUpEndTime(Date signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}
	public int getSignUpLimit() {
		return signUpLimit;
	}
	public void setSignUpLimit(int signUpLimit) {
		this.signUpLimit = signUpLimit;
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
	public String getSignStartTime() {
		return signStartTime;
	}
	public void setSignStartTime(String signStartTime) {
		this.signStartTime = signStartTime;
	}
	public String getSignEndTime() {
		return signEndTime;
	}
	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}
	
	public int getNeedSignOut() {
		return needSignOut;
	}
	public void setNeedSignOut(int needSignOut) {
		this.needSignOut = needSignOut;
	}
	public int getSignOutFlag() {
		return signOutFlag;
	}
	public void setSignOutFlag(int signOutFlag) {
		this.signOutFlag = signOutFlag;
	}
	public String getSignOutStartTime() {
		return signOutStartTime;
	}
	public void setSignOutStartTime(String signOutStartTime) {
		this.signOutStartTime = signOutStartTime;
	}
	public String getSignOutEndTime() {
		return signOutEndTime;
	}
	public void setSignOutEndTime(String signOutEndTime) {
		this.signOutEndTime = signOutEndTime;
	}
	public int getErrNum() {
		return errNum;
	}
	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}
	
	public long getContentStudentRelationId() {
		return contentStudentRelationId;
	}
	public void setContentStudentRelationId(long contentStudentRelationId) {
		this.contentStudentRelationId = contentStudentRelationId;
	}
	public int getTimeControll() {
		return timeControll;
	}
	public void setTimeControll(int timeControll) {
		this.timeControll = timeControll;
	}
	
}
