/*
 * Holds the notes for one scored exam as a serializable bean: its optScoreId, name, place, planned
 * start and end times, total and pass scores, a credit value, a duration and an int answer-viewing
 * code. Every value is stored as set, with no checks between fields.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class OptExamNotesRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long optScoreId;
    private String name;
    private String examPlace;
    /**
     * The planned times are Date references kept as given; nothing checks that the start is before
     * the end.
     */
    private Date planStartTime;
    private Date planEndTime;
    /**
     * totalScore, passScore and gainCredit are independent doubles; passScore is not checked to
     * lie within totalScore.
     */
    private double totalScore;
    private double passScore;
    private double gainCredit;
    /**
     * An int with no unit fixed by this class.
     */
    private int duration;
    /**
     * An int code rather than a boolean, stored without range checks.
     */
    private int viewAnswer;
    public long getOptScoreId() { return optScoreId; }
    public void setOptScoreId(long optScoreId) { this.optScoreId = optScoreId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExamPlace() { return examPlace; }
    public void setExamPlace(String examPlace) { this.examPlace = examPlace; }
    public Date getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(Date planStartTime) { this.planStartTime = planStartTime; }
    public Date getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(Date planEndTime) { this.planEndTime = planEndTime; }
    public double getTotalScore() { return totalScore; }
    public void setTotalScore(double totalScore) { this.totalScore = totalScore; }
    public double getPassScore() { return passScore; }
    public void setPassScore(double passScore) { this.passScore = passScore; }
    public double getGainCredit() { return gainCredit; }
    public void setGainCredit(double gainCredit) { this.gainCredit = gainCredit; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getViewAnswer() { return viewAnswer; }
    public void setViewAnswer(int viewAnswer) { this.viewAnswer = viewAnswer; }
}
