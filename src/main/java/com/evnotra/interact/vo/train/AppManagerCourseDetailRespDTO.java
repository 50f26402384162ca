/*
 * Holds a manager's detail view of one released course, together with attendance counts, a
 * lecturer list and a per-student study list, and can be written with Java serialization. Every
 * member is a private field behind a plain getter and setter. Nothing is computed, validated or
 * cross-checked, so counts such as signNum, signUpNum and planJoinNum are exactly what the caller
 * set. The two lists start empty and are replaced through their setters or changed in place
 * through their getters.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppManagerCourseDetailRespDTO implements Serializable {

    /**
     * Pinning the version to 1 keeps old serialized data readable after fields are added or
     * removed, with missing fields left at their defaults. Without it the JVM would derive a value
     * from the class shape, and any such change would reject old data.
     */
    private static final long serialVersionUID = 1L;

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
     * 授课老师
     */
    private String lecturerName;

    /**
     * 授课老师职称
     */
    private String lecturerPost;

    /**
     * 报名人数
     */
    private int signUpNum;

    /**
     *签到人数
     */
    private int signNum;

    /**
     * 计划学习人数 总人数-应该学习的（标准）
     */
    private int planJoinNum;

    /**
     * 必修已学习人数
     */
    private int obligatoryLearnNum;

    /**
     * 选修已学习人数
     */
    private int electiveLearnNum = 0;

    /**
     * 选修计划培训人数
     */
    private int electiveJoinNum = 0;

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
     * 培训方式 0:未指定 1:线下 2:线上闭卷 3:线上开卷 4:线上音频 5:线上视频
     */
    private int trainModel;

    /**
     * 培训地点
     */
    private String trainPlace;

    /**
     * 是否限时
     */
    private int timeControll;

    /**
     * Elements must themselves be Serializable when the list is non-empty, otherwise writing this
     * object throws NotSerializableException; an empty list serializes without touching the
     * element type.
     */
    private List<LecturerRespDTO> lecturerRespDTOList = new ArrayList<>();

    /**
     * The same serialization rule applies to its AppStudentStudyRespDTO elements, and starting
     * empty keeps the getter from returning null on a fresh instance.
     */
    private List<AppStudentStudyRespDTO> appStudentStudyRespDTOList = new ArrayList<>();

    /**
     * 0 is both the int default and the first listed code, so an instance whose training mode was
     * never set reports that same code.
     */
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

    /**
     * Returns the stored Date reference, so mutating it in the caller changes this object; null is
     * returned until setPlanStartTime runs.
     */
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

    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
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
     * lecturerName and lecturerPost are single strings held beside lecturerRespDTOList. Setting
     * either of them does not update the list, and setting the list does not update them.
     */
    public String getLecturerName() {
        return lecturerName;
    }

    public void setLecturerName(String lecturerName) {
        this.lecturerName = lecturerName;
    }

    public String getLecturerPost() {
        return lecturerPost;
    }

    public void setLecturerPost(String lecturerPost) {
        this.lecturerPost = lecturerPost;
    }

    public int getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(int signUpNum) {
        this.signUpNum = signUpNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getPlanJoinNum() {
        return planJoinNum;
    }

    public void setPlanJoinNum(int planJoinNum) {
        this.planJoinNum = planJoinNum;
    }

    public int getObligatoryLearnNum() {
        return obligatoryLearnNum;
    }

    public void setObligatoryLearnNum(int obligatoryLearnNum) {
        this.obligatoryLearnNum = obligatoryLearnNum;
    }

    /**
     * The explicit 0 initializers on the two elective counts equal Java's int default, so an
     * instance where they were never set reports 0 for both, just as the obligatory count does.
     */
    public int getElectiveLearnNum() {
        return electiveLearnNum;
    }

    public void setElectiveLearnNum(int electiveLearnNum) {
        this.electiveLearnNum = electiveLearnNum;
    }

    public int getElectiveJoinNum() {
        return electiveJoinNum;
    }

    public void setElectiveJoinNum(int electiveJoinNum) {
        this.electiveJoinNum = electiveJoinNum;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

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

    public List<LecturerRespDTO> getLecturerRespDTOList() {
        return lecturerRespDTOList;
    }

    public void setLecturerRespDTOList(List<LecturerRespDTO> lecturerRespDTOList) {
        this.lecturerRespDTOList = lecturerRespDTOList;
    }

    /**
     * Returns the live list, so callers can append students in place.
     * setAppStudentStudyRespDTOList stores the given reference without copying and accepts null.
     */
    public List<AppStudentStudyRespDTO> getAppStudentStudyRespDTOList() {
        return appStudentStudyRespDTOList;
    }

    public void setAppStudentStudyRespDTOList(List<AppStudentStudyRespDTO> appStudentStudyRespDTOList) {
        this.appStudentStudyRespDTOList = appStudentStudyRespDTOList;
    }
}
