/*
 * Holds the detail view of one released course for a manager: time windows for the plan, sign-in,
 * sign-up and sign-out, participation counts, training mode and place, and a list of lecturers. It
 * is a plain getter and setter bean with no logic. Each setter stores its argument as given, and
 * each getter returns the stored value or reference. It does not implement Serializable, so it
 * cannot go through Java serialization as it stands.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppManagerCourseDetailRefactorRespDTO {
    /**
     * 课程标题
     */
    private String courseName;

    /**
     * 发布id
     */
    private long releaseId;

    /**
     * 计划学习开始时间
     */
    private Date planStartTime;

    /**
     * 计划学习结束时间
     */
    private Date planEndTime;

    /**
     * 课程简介
     */
    private String introduction;

    /**
     * 获得学分
     */
    private double gainCredit;

    /**
     * 计划学习人数 总人数-应该学习的（标准）
     */
    private int planJoinNum;

    /**
     * 已完成学习人数
     */
    private int finishNum;

    /**
     * 是否需要签到 0:否 1:是
     */
    private int needSign;

    /**
     * 签到开始时间 yyyy-MM-dd HH:mm
     */
    private Date signStartTime;

    /**
     * 签到结束时间 yyyy-MM-dd HH:mm
     */
    private Date signEndTime;

    /**
     * 是否需要报名 0-否 1-是
     */
    private int needSignUp;

    /**
     * 报名截止时间 yyyy-MM-dd HH:mm
     */
    private Date signUpEndTime;

    /**
     * 是否需要签退 0-否 1-是
     */
    private int needSignOut;

    /**
     * 签退开始时间 yyyy-MM-dd HH:mm
     */
    private Date signOutStartTime;

    /**
     * 签退结束时间 yyyy-MM-dd HH:mm
     */
    private Date signOutEndTime;

    /**
     * 是否限时
     */
    private int timeControll;

    /**
     * 开始考试标识
     */
    private int startExamFlag;

    /**
     * Starts as an empty ArrayList, so a freshly built instance returns an empty list from
     * getLecturerRespDTOList, never null; only setLecturerRespDTOList(null) can make it null.
     */
    private List<LecturerRespDTO> lecturerRespDTOList = new ArrayList<>();

    private int hadExercise;

    /**
     * 培训方式
     */
    private int trainModel;

    /**
     * 培训地点
     */
    private String trainPlace;

    private int trainBusiness;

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

    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    /**
     * Returns the live list, so adding a lecturer through the returned reference changes this
     * object directly.
     */
    public List<LecturerRespDTO> getLecturerRespDTOList() {
        return lecturerRespDTOList;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show up here too.
     */
    public void setLecturerRespDTOList(List<LecturerRespDTO> lecturerRespDTOList) {
        this.lecturerRespDTOList = lecturerRespDTOList;
    }

    /**
     * planJoinNum and finishNum are set independently, and nothing here keeps finishNum at or
     * below planJoinNum. A caller computing a completion ratio, such as 30 of 40 giving 0.75, must
     * also guard against a planJoinNum of 0.
     */
    public int getPlanJoinNum() {
        return planJoinNum;
    }

    public void setPlanJoinNum(int planJoinNum) {
        this.planJoinNum = planJoinNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    /**
     * needSign, needSignUp and needSignOut are separate int flags. Setting one does not set or
     * require its matching time window, so a window Date may stay null while its flag is 1.
     */
    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    /**
     * The field holds a full Date, so the minute-level format in its field comment is not applied
     * here; seconds and milliseconds stored through the setter are kept until something formats
     * the value.
     */
    public Date getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(Date signStartTime) {
        this.signStartTime = signStartTime;
    }

    public Date getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(Date signEndTime) {
        this.signEndTime = signEndTime;
    }

    public int getNeedSignUp() {
        return needSignUp;
    }

    public void setNeedSignUp(int needSignUp) {
        this.needSignUp = needSignUp;
    }

    public Date getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(Date signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public int getNeedSignOut() {
        return needSignOut;
    }

    public void setNeedSignOut(int needSignOut) {
        this.needSignOut = needSignOut;
    }

    public Date getSignOutStartTime() {
        return signOutStartTime;
    }

    public void setSignOutStartTime(Date signOutStartTime) {
        this.signOutStartTime = signOutStartTime;
    }

    public Date getSignOutEndTime() {
        return signOutEndTime;
    }

    public void setSignOutEndTime(Date signOutEndTime) {
        this.signOutEndTime = signOutEndTime;
    }

    public int getStartExamFlag() {
        return startExamFlag;
    }

    public void setStartExamFlag(int startExamFlag) {
        this.startExamFlag = startExamFlag;
    }

    /**
     * hadExercise has no description in the code and, as an int, reads 0 until setHadExercise
     * runs.
     */
    public int getHadExercise() {
        return hadExercise;
    }

    public void setHadExercise(int hadExercise) {
        this.hadExercise = hadExercise;
    }

    /**
     * trainBusiness likewise carries no description and reads 0 until set.
     */
    public int getTrainBusiness() {
        return trainBusiness;
    }

    public void setTrainBusiness(int trainBusiness) {
        this.trainBusiness = trainBusiness;
    }

}
