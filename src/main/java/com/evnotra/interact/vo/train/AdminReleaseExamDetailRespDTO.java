/*
 * Serializable detail of one released exam: planned start and end times, name, duration, total and
 * pass scores, credit gained, retake count, planned and finished participant counts, and two int
 * result-publishing selectors. Accessors only store and return values.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AdminReleaseExamDetailRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Start and end are plain longs kept as given; nothing converts them or checks that the end
     * falls after the start.
     */
    private long planStartTime;
    private long planEndTime;
    private String name;
    private int duration;
    /**
     * Scores and credit are doubles while the counts are ints. Pass or fail is not judged here, so
     * comparing a score with passScore is up to callers.
     */
    private double totalScore;
    private double passScore;
    private double gainCredit;
    private int retakeTime;
    /**
     * finishNum is stored apart from planJoinNum, so callers compute any ratio. With 12 finished
     * of 40 planned, int division gives 0, so divide as doubles to get 0.3.
     */
    private int planJoinNum;
    private int finishNum;
    private int publishResultStatus;
    private int publishResultType;
    public long getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(long planStartTime) { this.planStartTime = planStartTime; }
    public long getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(long planEndTime) { this.planEndTime = planEndTime; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public double getTotalScore() { return totalScore; }
    public void setTotalScore(double totalScore) { this.totalScore = totalScore; }
    public double getPassScore() { return passScore; }
    public void setPassScore(double passScore) { this.passScore = passScore; }
    public double getGainCredit() { return gainCredit; }
    public void setGainCredit(double gainCredit) { this.gainCredit = gainCredit; }
    public int getRetakeTime() { return retakeTime; }
    public void setRetakeTime(int retakeTime) { this.retakeTime = retakeTime; }
    public int getPlanJoinNum() { return planJoinNum; }
    public void setPlanJoinNum(int planJoinNum) { this.planJoinNum = planJoinNum; }
    public int getFinishNum() { return finishNum; }
    public void setFinishNum(int finishNum) { this.finishNum = finishNum; }
    public int getPublishResultStatus() { return publishResultStatus; }
    public void setPublishResultStatus(int publishResultStatus) { this.publishResultStatus = publishResultStatus; }
    public int getPublishResultType() { return publishResultType; }
    public void setPublishResultType(int publishResultType) { this.publishResultType = publishResultType; }
}
