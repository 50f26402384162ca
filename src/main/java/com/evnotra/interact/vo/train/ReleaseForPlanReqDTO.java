/*
 * Carries the settings for publishing a training or exam release: scoring and retake rules, result
 * visibility, sign-in and sign-out windows with their picture-code numbers, a place and a list of
 * exam rooms. Accessors read and write fields directly with no validation, so relations such as
 * the pass score staying within the total score, or each window's start preceding its end, are not
 * checked in this class. Switches are int codes rather than booleans; five of them are explicitly
 * initialized to 0, the same value Java would give them, and every other field starts at 0, 0.0 or
 * null.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 发布考试请求DTO
 *
 */
public class ReleaseForPlanReqDTO implements Serializable {

    /**
     * 0-培训 1-考核 2-考试 3-预约/预告 4-统测 5-结业考试 6-结业考核 7-理论考核
     */
    private int courseType;

    /**
     * 项目id
     */
    private int groupId;

    /**
     * 项目名称
     */
    private String groupName;

    /**
     * 护士层级
     */
    private int level;
    /**
     * 用时
     */
    private int duration;

    /**
     * 考试前几分钟提示
     */
    private int examReminder;

    /**
     * 考试分数
     */
    private double totalScore;

    /**
     * 及格分数
     */
    private double passScore;

    /**
     * 考试重考次数
     */
    private int retakeTime;
    /**
     * 课程获得学分
     */
    private double gainCredit;

    /**
     * 是否查看答案 1查看
     */
    private int viewAnswer;

    /**
     * 是否查看结果 1查看成绩作答
     */
    private int viewResult;

    /**
     * 是否查看排名 1查看排行
     */
    private int viewRank;

    /**
     * An int with no unit or range defined in this class; it reads 0 when unset and is passed
     * through unchanged.
     */
    private int leaveTime;

    /**
     * 发布结果类型 1主动发布 2系统发布
     */
    private int publishResultType;

    /**
     * 扫地址签到：1,考试
     */
    private int scanSignIn = 0;

    /**
     * Kept as a String, unlike the sign-in and sign-out times, which are Dates, so no parsing or
     * format check happens here and producer and consumer must agree on the text format.
     */
    private String homeWorkEndTime;

    /**
     * 1:显示 0：隐藏
     */
    private int showFlag;

    /**
     * 是否开启签到：1，开启
     */
    private int needSign = 0;

    /**
     * 是否开启签退：1，开启
     */
    private int needSignOut = 0;

    /**
     * 是否允许手机报名：1，允许
     */
    private int needSignUp = 0;

    /**
     * 签到开始时间
     */
    private Date signStartTime;

    /**
     * 签到结束时间
     */
    private Date signEndTime;

    /**
     * 签退开始时间
     */
    private Date signOutStartTime;

    /**
     * 签退结束时间
     */
    private Date signOutEndTime;

    /**
     * 培训地点
     */
    private String trainPlace;

    /**
     * 0:无需暗号 1:使用图片暗号
     */
    private int signCodeType;

    /**
     * 图片暗号编号（签到开始时间）
     */
    private String signStartNum;

    /**
     * 图片暗号编号（签到结束时间）
     */
    private String signEndNum;

    /**
     * 图片暗号编号（签退开始时间）
     */
    private String signOutStartNum;

    /**
     * 图片暗号编号（签退结束时间）
     */
    private String signOutEndNum;

    /**
     * 考场列表
     */
    private List<OptExamRoomAddReqDTO> addNtExamRoomReqDTOList;

    /**
     * Boxed Long, unlike the other numeric fields, so it is null when unset; unboxing it into a
     * long without a null check throws NullPointerException.
     */
    private Long trainPlanLibId;

    /**
     * 是否需要报名核分， 1：是，其他不是
     */
    private int needScore = 0;

    /**
     * An int code passed through unchanged; reads 0 when never set.
     */
    private int trainBusiness;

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

    /**
     * groupId is an int while trainPlanLibId is a Long, so the two ids differ in range and in
     * whether null is possible.
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getExamReminder() {
        return examReminder;
    }

    /**
     * Stored as given; it is not compared with duration, so a reminder longer than the exam is
     * accepted.
     */
    public void setExamReminder(int examReminder) {
        this.examReminder = examReminder;
    }

    public double getTotalScore() {
        return totalScore;
    }

    /**
     * A double, so fractional totals such as 99.5 are kept as given.
     */
    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getPassScore() {
        return passScore;
    }

    /**
     * No check against totalScore: a pass score above the total, or a negative one, is stored as
     * given.
     */
    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public int getRetakeTime() {
        return retakeTime;
    }

    /**
     * Accepts any int, including negative values; no bound is applied here.
     */
    public void setRetakeTime(int retakeTime) {
        this.retakeTime = retakeTime;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    public int getViewAnswer() {
        return viewAnswer;
    }

    public void setViewAnswer(int viewAnswer) {
        this.viewAnswer = viewAnswer;
    }

    public int getViewResult() {
        return viewResult;
    }

    public void setViewResult(int viewResult) {
        this.viewResult = viewResult;
    }

    public int getViewRank() {
        return viewRank;
    }

    public void setViewRank(int viewRank) {
        this.viewRank = viewRank;
    }

    public int getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(int leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getPublishResultType() {
        return publishResultType;
    }

    public void setPublishResultType(int publishResultType) {
        this.publishResultType = publishResultType;
    }

    public int getScanSignIn() {
        return scanSignIn;
    }

    public void setScanSignIn(int scanSignIn) {
        this.scanSignIn = scanSignIn;
    }

    public String getHomeWorkEndTime() {
        return homeWorkEndTime;
    }

    public void setHomeWorkEndTime(String homeWorkEndTime) {
        this.homeWorkEndTime = homeWorkEndTime;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public int getNeedSignOut() {
        return needSignOut;
    }

    public void setNeedSignOut(int needSignOut) {
        this.needSignOut = needSignOut;
    }

    public int getNeedSignUp() {
        return needSignUp;
    }

    public void setNeedSignUp(int needSignUp) {
        this.needSignUp = needSignUp;
    }

    public Date getSignStartTime() {
        return signStartTime;
    }

    /**
     * Stores the caller's Date object itself rather than a copy, so later changes to that object
     * show through in this request.
     */
    public void setSignStartTime(Date signStartTime) {
        this.signStartTime = signStartTime;
    }

    public Date getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(Date signEndTime) {
        this.signEndTime = signEndTime;
    }

    public Date getSignOutStartTime() {
        return signOutStartTime;
    }

    /**
     * No ordering against signOutEndTime or the sign-in window is checked; any combination of
     * Dates, including null, is accepted.
     */
    public void setSignOutStartTime(Date signOutStartTime) {
        this.signOutStartTime = signOutStartTime;
    }

    public Date getSignOutEndTime() {
        return signOutEndTime;
    }

    public void setSignOutEndTime(Date signOutEndTime) {
        this.signOutEndTime = signOutEndTime;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public int getSignCodeType() {
        return signCodeType;
    }

    /**
     * Stores any int; the field comment describes 0 and 1, but other values are not rejected.
     */
    public void setSignCodeType(int signCodeType) {
        this.signCodeType = signCodeType;
    }

    public String getSignStartNum() {
        return signStartNum;
    }

    public void setSignStartNum(String signStartNum) {
        this.signStartNum = signStartNum;
    }

    public String getSignEndNum() {
        return signEndNum;
    }

    public void setSignEndNum(String signEndNum) {
        this.signEndNum = signEndNum;
    }

    public String getSignOutStartNum() {
        return signOutStartNum;
    }

    public void setSignOutStartNum(String signOutStartNum) {
        this.signOutStartNum = signOutStartNum;
    }

    public String getSignOutEndNum() {
        return signOutEndNum;
    }

    public void setSignOutEndNum(String signOutEndNum) {
        this.signOutEndNum = signOutEndNum;
    }

    /**
     * Returns null if no rooms were set, and otherwise the stored list itself, so edits made
     * through the returned list change this request.
     */
    public List<OptExamRoomAddReqDTO> getAddNtExamRoomReqDTOList() {
        return addNtExamRoomReqDTOList;
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later additions or removals on that
     * list also change this request.
     */
    public void setAddNtExamRoomReqDTOList(List<OptExamRoomAddReqDTO> addNtExamRoomReqDTOList) {
        this.addNtExamRoomReqDTOList = addNtExamRoomReqDTOList;
    }

    public Long getTrainPlanLibId() {
        return trainPlanLibId;
    }

    public void setTrainPlanLibId(Long trainPlanLibId) {
        this.trainPlanLibId = trainPlanLibId;
    }

    public int getNeedScore() {
        return needScore;
    }

    public void setNeedScore(int needScore) {
        this.needScore = needScore;
    }
}
