/*
 * Carries one group study or exam record back to a caller as a flat bean: each field is a private
 * primitive, String or Date reached only through its getter and setter, with no validation or
 * derived values. The only state set at construction is systemTime, stamped with the instant the
 * object is created. Every other field keeps its Java default until a setter runs.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes that value, and bytes written under the old shape then fail
 * to deserialize.
 */
public class AppGroupStudyRecordRespDTO implements Serializable {

    /**
     * id
     */
    private int id;

    /**
     * 小组id
     */
    private int groupId;

    /**
     * 考点id
     */
    private long pointId;

    /**
     * 状态 0未考试 1已考试 2考试中
     */
    private int status;

    /**
     * 考试名称
     */
    private String title;

    /**
     * 学习模式 1线下 2线上闭卷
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
     * 成绩
     */
    private double score;

    /**
     * 及格分
     */
    private double passScore;

    /**
     * 地址
     */
    private String place;

    /**
     * 是否公开 0不公开 1公开
     */
    private int isDisclose;

    /**
     * 服务器当前时间
     */
    private Date systemTime = new Date();

    /**
     * 关联id
     */
    private long sourceId;

    /**
     * 发布人id
     */
    private long releaseStudentId;

    /**
     * 是否限时
     */
    private int timeControll;

    /**
     * 公布结果类型 6:题目 7:开考后立即公布
     */
    private int publishResultType;

    /**
     * 公布结果状态
     */
    private int publishResultStatus;

    /**
     * 1-进入考试 2-申请考试 3-结束考试 4-查看试卷 5-开始考试
     */
    private int hasTest;

    /**
     * 1:结束考试后立即进入详情页 2：可从设定时间自由进入详情页
     */
    private int viewResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
     * Returns 0 when setStatus was never called, which is the same as the first listed code, so an
     * unset record cannot be told apart from one set to that code.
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
     * Returns the stored Date itself, not a copy, so a caller that mutates it with setTime also
     * changes this record; it is null until setStartTime runs, and the same holds for endTime.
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Both score and passScore are plain doubles that default to 0.0, and no comparison between
     * them is made here, so any pass or fail decision belongs to the caller.
     */
    public double getPassScore() {
        return passScore;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getIsDisclose() {
        return isDisclose;
    }

    public void setIsDisclose(int isDisclose) {
        this.isDisclose = isDisclose;
    }

    /**
     * Holds the construction instant: an object built at 10:00:00 and read at 10:00:05 still
     * reports 10:00:00. After Java deserialization it keeps the value that was written, because
     * the field initializer of a Serializable class does not rerun.
     */
    public Date getSystemTime() {
        return systemTime;
    }

    /**
     * Replaces the construction-time stamp outright and accepts null, after which getSystemTime
     * returns null.
     */
    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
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

    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
    }

    public int getPublishResultType() {
        return publishResultType;
    }

    public void setPublishResultType(int publishResultType) {
        this.publishResultType = publishResultType;
    }

    public int getPublishResultStatus() {
        return publishResultStatus;
    }

    public void setPublishResultStatus(int publishResultStatus) {
        this.publishResultStatus = publishResultStatus;
    }

    /**
     * Unlike status, the listed codes here start at 1, so the default 0 matches none of them and
     * marks a record whose hasTest was never set.
     */
    public int getHasTest() {
        return hasTest;
    }

    public void setHasTest(int hasTest) {
        this.hasTest = hasTest;
    }

    public int getViewResult() {
        return viewResult;
    }

    public void setViewResult(int viewResult) {
        this.viewResult = viewResult;
    }
}
