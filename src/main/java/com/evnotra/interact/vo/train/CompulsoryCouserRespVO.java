/*
 * Holds one compulsory course entry: release id, name, level, a double progress, two int flags,
 * and plan start and end times kept as strings.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class CompulsoryCouserRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String courseName;
    private int level;
    /**
     * A double with no range check here; its scale is whatever the filling code uses.
     */
    private double progress;
    /**
     * The flags are ints rather than booleans, so values other than 0 and 1 can be stored; both
     * default to 0.
     */
    private int overdueFlag;
    private int readFlag;
    /**
     * The times are strings, not dates, so sorting or comparing them depends on the format the
     * caller chose.
     */
    private String planStartTime;
    private String planEndTime;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public int getOverdueFlag() { return overdueFlag; }
    public void setOverdueFlag(int overdueFlag) { this.overdueFlag = overdueFlag; }
    public int getReadFlag() { return readFlag; }
    public void setReadFlag(int readFlag) { this.readFlag = readFlag; }
    public String getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(String planStartTime) { this.planStartTime = planStartTime; }
    public String getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(String planEndTime) { this.planEndTime = planEndTime; }
}
