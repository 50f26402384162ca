/*
 * Holds one training release as shown to an administrator: names, mode, place, planned start and
 * end as long timestamps, a sign-in code address, attendance and status codes, learner and sign-up
 * counts held as text, the server time, business and course type, group and level. Carrying
 * systemDate beside the plan times lets a reader place the planned window against that one clock.
 * Every accessor stores or returns its value unchanged, with no checks on range or order.
 */
package com.evnotra.interact.vo.train;

public class AdminForTrainVO {

    private String releaseName;

    private int trainModel;

    private String trainPlace;

    private String courseName;

    /**
     * release_student_id
     */
    private long releaseId;

    /**
     * 开始时间
     */
    private long planStartTime;

    /**
     * 计划结束时间
     */
    private long planEndTime;

    /**
     * 签到二维码
     */
    private String signCodeUrl;

    /**
     * 是否需要考勤
     * 0:不考勤
     * 1:考勤【默认】
     */
    private int timeControll;

    /**
     * 发布状态
     * 1: 发布
     * 2: 开始
     * 3: 结束
     */
    private int status;

    /**
     * 累计学习人数
     */
    private String learnNum;

    /**
     * 报名人数
     */
    private String signUpNum;

    /**
     * 服务器时间
     */
    private long systemDate;

    /**
     * 所属业务主题
     */
    private int trainBusiness;
    /**
     * 课程类型
     */
    private int courseType;

    /**
     * Until set, the group id reads 0 and the name reads null. The two are set independently, so
     * nothing keeps them matched.
     */
    private long groupId;

    private String groupName;
    private int level;


    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * The field note ties this id to release_student_id, not to any other release key.
     */
    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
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

    public String getSignCodeUrl() {
        return signCodeUrl;
    }

    public void setSignCodeUrl(String signCodeUrl) {
        this.signCodeUrl = signCodeUrl;
    }

    /**
     * A new instance holds 0, the no-attendance code, until setTimeControll(1) is called. The
     * default noted on the field therefore holds only if the builder sets it.
     */
    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
    }

    /**
     * A new instance holds 0, which lies outside the listed 1 to 3, until a real state is stored.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The learner and sign-up counts are strings. A caller doing arithmetic must parse them and
     * handle null, which is their value until set.
     */
    public String getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(String learnNum) {
        this.learnNum = learnNum;
    }

    public String getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(String signUpNum) {
        this.signUpNum = signUpNum;
    }

    public long getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(long systemDate) {
        this.systemDate = systemDate;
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

    /**
     * Reads this.level, the same as a plain field read. No list of levels is given here, so the
     * number passes through unchecked.
     */
    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
