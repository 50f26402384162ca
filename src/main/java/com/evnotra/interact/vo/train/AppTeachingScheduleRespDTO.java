/*
 * Describes one teaching-schedule entry of a training plan. It holds the ids linking release,
 * schedule, content and relation, along with credit and hours, timing and place. It also holds the
 * learner's status and progress, sign-up flags and an optional nested exam result. It is a plain
 * Serializable bean whose accessors store and return values unchanged. The plan times are long
 * numbers and the exam start and last-learn times are Strings, with no Date used, so any
 * conversion happens in callers.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class shape, and any field change
 * stops data written before it from being read. The nested examRespDTO must also be Serializable
 * whenever it is non-null, or writing fails.
 */
public class AppTeachingScheduleRespDTO implements Serializable {

    /**
     *教学计划id
     */
    private long releaseId;
    /**
     *教学安排id
     */
    private long scheduleId;
    /**
     *教学安排名称
     */
    private String scheduleName;
    /**
     *培训内容id
     */
    private long contentId;
    /**
     *培训内容名称
     */
    private String contentName;
    /**
     *学时
     */
    private double qualityHours;
    /**
     *学分
     */
    private double credit;
    /**
     * 授课老师
     */
    private String lecturer;

    /**
     * 计划开始时间
     */
    private long planStartTime;

    /**
     * 计划结束时间
     */
    private long planEndTime;

    /**
     * 培训地点
     */
    private String trainPlace;

    private String monthQuarter;

    private int trainModel;

    /**
     * 字符串
     */
    private String monthQuarterStr;
    /**
     * 学习状态 1:未参加 2:学习中 3:学习完成
     */
    private int status;
    /**
     * 考核老师
     */
    private String checkTeacher;

    /**
     * 考试开始时间
     */
    private String examStartTime;

    /**
     * 最后学习时间
     */
    private String lastLearnTime;

    /**
     * 进度条
     */
    private double process;
    /**
     * 是否需要报名 0-否 1-是
     */
    private int needSignUp;
    /**
     * 报名标识
     */
    private int signUpFlag;

    private long relationId;

    /**
     * Null until setExamRespDTO runs, so code reading the nested exam data must check for null
     * first.
     */
    private AccountExamRespDTO examRespDTO;

    /**
     * The explicit 0 equals the int default; the field has no description in the code and changes
     * only through setSignOutEndNum.
     */
    private int signOutEndNum = 0;

    public AccountExamRespDTO getExamRespDTO() {
        return examRespDTO;
    }

    public void setExamRespDTO(AccountExamRespDTO examRespDTO) {
        this.examRespDTO = examRespDTO;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getMonthQuarter() {
        return monthQuarter;
    }

    public void setMonthQuarter(String monthQuarter) {
        this.monthQuarter = monthQuarter;
    }

    public String getLecturer() {
        return lecturer;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getQualityHours() {
        return qualityHours;
    }

    public void setQualityHours(double qualityHours) {
        this.qualityHours = qualityHours;
    }

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    /**
     * Returned as a raw long with no unit fixed by this class. planStartTime and planEndTime both
     * default to 0, and nothing here checks that the start is not after the end.
     */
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

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * The listed codes start at 1, so 0 means setStatus was never called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A double with no bounds enforced by the setter, so any value is stored as given; it reads
     * 0.0 until set.
     */
    public double getProcess() {
        return process;
    }

    public void setProcess(double process) {
        this.process = process;
    }

    /**
     * Stored independently of monthQuarter, so setting one never updates the other, and a caller
     * that reads both must set both.
     */
    public String getMonthQuarterStr() {
        return monthQuarterStr;
    }

    public void setMonthQuarterStr(String monthQuarterStr) {
        this.monthQuarterStr = monthQuarterStr;
    }

    public String getCheckTeacher() {
        return checkTeacher;
    }

    public void setCheckTeacher(String checkTeacher) {
        this.checkTeacher = checkTeacher;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(String examStartTime) {
        this.examStartTime = examStartTime;
    }

    public String getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(String lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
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

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public int getSignOutEndNum() {
        return signOutEndNum;
    }

    public void setSignOutEndNum(int signOutEndNum) {
        this.signOutEndNum = signOutEndNum;
    }
}
