/*
 * Describes one entry of a group's study schedule for the app. It holds ids for the entry, group,
 * detail point, topic and sign-in release, a status and task type, start and end dates, planned
 * units, place, and need/done pairs for sign-in, sign-up and sign-out. It also holds the sign-up
 * time, an attendance flag and a system time. systemTime is stamped when the object is built, so a
 * reader can compare the start and end dates against it.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class AppGroupStudyPlanRespDTO  implements Serializable {
    /**
     * 安排表id
     */
    private int id;

    /**
     * 组id
     */
    private int groupId;

    /**
     * 详情id
     */
    private long pointId;

    /**
     * 状态 1待开始 2已开始 3已结束
     */
    private int status;

    /**
     * 标题
     */
    private String title;

    /**
     * 任务类型
     */
    private int learnModel;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 计划进程数
     */
    private int numProcess;//实例: 8学时

    /**
     * 上课地点 面对面学习使用
     */
    private String place;

    /**
     * 签到数 0不要 1要
     */
    private int  needSign;

    /**
     * 0未签到 1已签到
     */
    private int  signFlag;
    /**
     * 报名 0不要 1要
     */
    private int  needSignUp;

    /**
     * 0未报名 1已报名
     */
    private int  signUpFlag;
    /**
     * 报名时间
     */
    private Date signUpTime;
    /**
     * 签退数 0不要 1要
     */
    private int needSignOut;

    /**
     * 0未签退 1已签退
     */
    private int  signOutFlag;
    /**
     * 系统时间
     */
    private Date systemTime = new Date();

    /**
     * 是否需要考勤
     * 1：考勤
     * 0：不考勤
     */
    private int timeControll;

    /**
     * 专题id
     */
    private long sourceId;

    /**
     * 签到id
     */
    private long releaseStudentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The group id is an int here, while other train DTOs in this package hold groupId as a long.
     * Values above Integer.MAX_VALUE cannot be stored here.
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    /**
     * A new entry reads 0 until set, which lies outside the listed 1 to 3.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLearnModel() {
        return learnModel;
    }

    public void setLearnModel(int learnModel) {
        this.learnModel = learnModel;
    }

    /**
     * Returns the Date object itself. Date is mutable, so calling setTime on the result changes
     * this entry too.
     */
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

    public int getNumProcess() {
        return numProcess;
    }

    public void setNumProcess(int numProcess) {
        this.numProcess = numProcess;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Pairs with signFlag. With needSign 1 and signFlag 0, sign-in is still due. With needSign 1
     * and signFlag 1, it is done. The sign-up and sign-out pairs follow the same pattern.
     */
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

    public Date getSignUpTime() {
        return signUpTime;
    }

    public void setSignUpTime(Date signUpTime) {
        this.signUpTime = signUpTime;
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

    /**
     * Returns the time this object was constructed, not the time of the read. setSystemTime
     * replaces it, and a deserialized copy keeps the value carried in the stream, because field
     * initializers do not run on deserialization.
     */
    public Date getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Reads 0 by default, which per the field note means no attendance tracking, so attendance
     * stays off unless this is set to 1.
     */
    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }
}
