/*
 * Describes one released exam for an administrator. It holds level, release and paper names and
 * ids, exam type, publisher, scan sign-in rule and address, the planned window, a marking-teacher
 * flag and list, finished and total student counts, a score-completion flag, and the mode,
 * business, course type and group it belongs to. The two counts give progress such as 12 of 30
 * finished, and scoreFlag and checkTeacherFlag summarise grading as 0/1 codes. Unlike the list in
 * AccountExamRespDTO, the teacher list starts empty, so it reads as null only if a setter stores
 * null.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the Java runtime derives one from the class's shape, and
 * adding or removing a member changes it.
 */
public class AdminReleaseExamRespDTO implements Serializable {

    /**
     * 级别
     */
    private int level;

    /**
     * 发布名称
     */
    private String releaseName;

    /**
     *考试试卷ID
     */
    private long releasePaperId;

    /**
     *考试试卷名称
     */
    private String releasePaperName;

    /**
     * 考试类型 签到 1、签退 2
     */
    private int examType;

    /**
     * 发布人
     */
    private long releaseBy;

    /**
     * 1:不需要扫码签到
     * 2:需要扫码签到
     */
    private int scanSignIn;

    /**
     * 地址
     */
    private String address;

    /**
     * 开始考试时间
     */
    private long planStartTime;

    /**
     * 结束考试时间
     */
    private long planEndTime;

    /**
     * 0没有阅卷老师
     * 1有阅卷老师
     */
    private int checkTeacherFlag;


    /**
     * 已完成学员人数
     */
    private int finishStudents;

    /**
     * 全部学员人数
     */
    private int totalStudents;

    /**
     * 阅卷老师列表
     */
    private List<CheckTeacherRespDTO> checkTeacherList = new ArrayList<CheckTeacherRespDTO>();

    /**
     * 是否完成所有考试成绩 0 未完成 1完成
     */
    private int scoreFlag;
    /**
     * 发布的不同学习模式
     */
    private int trainModel;
    /**
     * 发布主体id
     */
    private int trainBusiness;
    /**
     * 课程类型
     */
    private int courseType;

    private long groupId;

    private String groupName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReleasePaperName() {
        return releasePaperName;
    }

    public void setReleasePaperName(String releasePaperName) {
        this.releasePaperName = releasePaperName;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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

    /**
     * The listed codes start at 1. A new instance holding 0 therefore matches neither "no scan"
     * nor "scan required" until it is set.
     */
    public int getScanSignIn() {
        return scanSignIn;
    }

    public void setScanSignIn(int scanSignIn) {
        this.scanSignIn = scanSignIn;
    }

    public int getFinishStudents() {
        return finishStudents;
    }

    public void setFinishStudents(int finishStudents) {
        this.finishStudents = finishStudents;
    }

    /**
     * Nothing keeps finishStudents within totalStudents. A caller computing a share, such as 12 of
     * 30 as 40 percent, must guard against a total of 0, because int division by zero throws
     * ArithmeticException.
     */
    public int getTotalStudents() {
        return totalStudents;
    }

    public void setTotalStudents(int totalStudents) {
        this.totalStudents = totalStudents;
    }

    /**
     * This flag is a separate field and is not derived from checkTeacherList. If only one of them
     * is set, the two can disagree.
     */
    public int getCheckTeacherFlag() {
        return checkTeacherFlag;
    }

    public void setCheckTeacherFlag(int checkTeacherFlag) {
        this.checkTeacherFlag = checkTeacherFlag;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<CheckTeacherRespDTO> getCheckTeacherList() {
        return checkTeacherList;
    }

    public void setCheckTeacherList(List<CheckTeacherRespDTO> checkTeacherList) {
        this.checkTeacherList = checkTeacherList;
    }

    /**
     * Reads 0 until set, the "not all scores complete" code.
     */
    public int getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(int scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public long getReleaseBy() {
        return releaseBy;
    }

    public void setReleaseBy(long releaseBy) {
        this.releaseBy = releaseBy;
    }

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public int getTrainBusiness() {
        return trainBusiness;
    }

    public void setTrainBusiness(int trainBusiness) {
        this.trainBusiness = trainBusiness;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
