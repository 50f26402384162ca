/*
 * Carries an exam's details for an administrator view: name, total and pass scores, credit, time
 * limit, planned and actual participant counts, publishing status, the publisher, reviewing
 * teachers and review and submit flags. It has no logic; the caller fills every field.
 * checkTeacherList starts empty rather than null.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class OptExamDetailForAdminRespDTO {


    //考试id
    private long optExamId;
    private String name;

    /**
     * 试卷总分
     */
    private double totalScore;

    /**
     * 通过分数
     */
    private double passScore;

    /**
     * 获得学分
     */
    private double gainCredit;

    /**
     * 限定考试时间，单位（分钟, 0 时前台显示 -- ）
     */
    private int duration;

    /**
     * 应考人数
     */
    private int planJoinNum;
    /**
     * 实考人数
     */
    private int finishNum;

    /**
     * 发布状态 -1未发布， 0已发布， 1已结束
     */
    private int publishResultStatus;

    /**
     * 发布人id
     */
    private long releaseBy;

    /**
     * 审核老师信息
     */
    private List<CheckTeacherRespDTO> checkTeacherList = new ArrayList<>();

    /**
     * 0我审核，1他人审核 ,2自己出题不用审核
     */
    private int checkTeacherFlag;

    /**
     * 提交标志 0我已提交， 1他人已提交 （暗评用的）
     */
    private int submitFlag;

    public long getOptExamId() {
        return optExamId;
    }

    public void setOptExamId(long optExamId) {
        this.optExamId = optExamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * passScore and totalScore are independent doubles; nothing here checks that the pass score is
     * at or below the total.
     */
    public double getPassScore() {
        return passScore;
    }

    public void setPassScore(double passScore) {
        this.passScore = passScore;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * planJoinNum and finishNum are set separately; finishNum is not capped at planJoinNum.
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
     * Per its field doc, publishResultStatus here uses -1, 0 and 1, while the student-side result
     * classes use 0, 1 and 2 under the same name, so the codes cannot be copied across directly.
     */
    public int getPublishResultStatus() {
        return publishResultStatus;
    }

    public void setPublishResultStatus(int publishResultStatus) {
        this.publishResultStatus = publishResultStatus;
    }

    /**
     * releaseBy holds the publisher's account id; checkTeacherFlag is worked out from the viewer
     * elsewhere, not from this field.
     */
    public long getReleaseBy() {
        return releaseBy;
    }

    public void setReleaseBy(long releaseBy) {
        this.releaseBy = releaseBy;
    }

    /**
     * The list starts empty, so an exam with no reviewers serializes as [] unless the setter is
     * given null.
     */
    public List<CheckTeacherRespDTO> getCheckTeacherList() {
        return checkTeacherList;
    }

    public void setCheckTeacherList(List<CheckTeacherRespDTO> checkTeacherList) {
        this.checkTeacherList = checkTeacherList;
    }

    public int getCheckTeacherFlag() {
        return checkTeacherFlag;
    }

    public void setCheckTeacherFlag(int checkTeacherFlag) {
        this.checkTeacherFlag = checkTeacherFlag;
    }

    public int getSubmitFlag() {
        return submitFlag;
    }

    public void setSubmitFlag(int submitFlag) {
        this.submitFlag = submitFlag;
    }
}
