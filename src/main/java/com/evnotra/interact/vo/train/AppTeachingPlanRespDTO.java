/*
 * Summarises one teaching plan for display: id, title, content text and publisher, an int year and
 * level, and four int counters. The counters are independent fields and nothing here keeps them
 * consistent with each other. Any relation, such as the unfinished count not exceeding the total,
 * depends on the code that sets them.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppTeachingPlanRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long planId;
    private String planTitle;
    private String planContent;
    private String publisher;
    /**
     * A plain int, not a date type, and no range check is made.
     */
    private int year;
    private int level;
    /**
     * Counts are split into total and unfinished items and into finished and unfinished schedules.
     * Each defaults to 0, so a plan whose counts were never filled looks the same as an empty one.
     */
    private int totalNum;
    private int unfinishNum;
    private int finishScheduleNum;
    private int unfinishScheduleNum;
    public long getPlanId() { return planId; }
    public void setPlanId(long planId) { this.planId = planId; }
    public String getPlanTitle() { return planTitle; }
    public void setPlanTitle(String planTitle) { this.planTitle = planTitle; }
    public String getPlanContent() { return planContent; }
    public void setPlanContent(String planContent) { this.planContent = planContent; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public int getUnfinishNum() { return unfinishNum; }
    public void setUnfinishNum(int unfinishNum) { this.unfinishNum = unfinishNum; }
    public int getFinishScheduleNum() { return finishScheduleNum; }
    public void setFinishScheduleNum(int finishScheduleNum) { this.finishScheduleNum = finishScheduleNum; }
    public int getUnfinishScheduleNum() { return unfinishScheduleNum; }
    public void setUnfinishScheduleNum(int unfinishScheduleNum) { this.unfinishScheduleNum = unfinishScheduleNum; }
}
